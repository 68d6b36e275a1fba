// Stand-in for the WeChat app as reached through the old WeChat SDK
// (com.tencent.mm.sdk.openapi.WXAPIFactory). The stand-in plays the installed WeChat app: it takes
// a request once an app id is registered and the request is well formed, and logs what it takes.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(appId);
	}

	static class StandInWXAPI implements IWXAPI {

		private static final String TAG = "WXAPI";
		private String appId;

		StandInWXAPI(String appId) {
			this.appId = appId;
		}

		/**
		 * This stand-in is the WeChat app, so it is always there.
		 */
		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean registerApp(String appId) {
			if (TextUtils.isEmpty(appId)) {
				return false;
			}
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (TextUtils.isEmpty(appId) || req == null || !req.checkArgs()) {
				Log.w(TAG, "request refused");
				return false;
			}
			if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				Log.i(TAG, appId + " " + req.transaction + " scene " + send.scene + ": "
						+ send.message.title);
			}
			return true;
		}
	}
}
