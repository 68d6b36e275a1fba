// Stand-in for the old WeChat SDK's web page attachment (com.tencent.mm.sdk.modelmsg.WXWebpageObject).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	private static final int URL_LENGTH_LIMIT = 10 * 1024;

	public String webpageUrl;

	@Override
	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= URL_LENGTH_LIMIT;
	}
}
