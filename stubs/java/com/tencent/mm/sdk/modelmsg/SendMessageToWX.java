// Stand-in for the old WeChat SDK's send-message request (com.tencent.mm.sdk.modelmsg.SendMessageToWX).
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public boolean checkArgs() {
			return message != null && message.checkArgs()
					&& (scene == WXSceneSession || scene == WXSceneTimeline);
		}
	}
}
