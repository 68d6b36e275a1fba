// Stand-in for the old WeChat SDK's request base (BaseReq), which IWXAPI.sendReq takes; the app
// reaches it only through SendMessageToWX.Req.
package com.tencent.mm.sdk.modelmsg;

public abstract class BaseReq {

	public String transaction;

	/**
	 * True when the request is complete enough for WeChat to take it.
	 */
	public abstract boolean checkArgs();
}
