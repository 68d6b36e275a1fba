// Stand-in for the QQ app as reached through the QQ Connect SDK (com.tencent.tauth.Tencent). It
// checks a share request the way the QQ app would, and answers through the listener on the main
// thread afterwards, as a return from the QQ app does.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class Tencent {

	private static final String TAG = "Tencent";
	/**
	 * The only share type the stand-in knows: a text-and-image message with a link.
	 */
	private static final int SHARE_TYPE_DEFAULT = 1;
	private static final int ERROR_PARAM = -6;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	/**
	 * Gives null without an app id or a context.
	 */
	public static Tencent createInstance(String appId, Context context) {
		if (TextUtils.isEmpty(appId) || context == null) {
			return null;
		}
		return new Tencent(appId);
	}

	/**
	 * QQ takes the image as one address.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		String error = checkParams(params);
		if (error == null && params.get("imageUrl") != null && !(params.get("imageUrl") instanceof String)) {
			error = "imageUrl must be a single address";
		}
		answer("QQ", params, error, listener);
	}

	/**
	 * Qzone takes the images as a list of addresses.
	 */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		String error = checkParams(params);
		if (error == null && params.get("imageUrl") != null && !(params.get("imageUrl") instanceof ArrayList)) {
			error = "imageUrl must be a list of addresses";
		}
		answer("Qzone", params, error, listener);
	}

	private String checkParams(Bundle params) {
		if (params == null) {
			return "no parameters";
		}
		if (params.getInt("req_type", 0) != SHARE_TYPE_DEFAULT) {
			return "unsupported req_type " + params.getInt("req_type", 0);
		}
		if (TextUtils.isEmpty(params.getString("title"))) {
			return "title is empty";
		}
		String targetUrl = params.getString("targetUrl");
		if (TextUtils.isEmpty(targetUrl)
				|| !(targetUrl.startsWith("http://") || targetUrl.startsWith("https://"))) {
			return "targetUrl is not a web address";
		}
		return null;
	}

	private void answer(final String target, final Bundle params, final String error,
			final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					Log.w(TAG, target + " share refused for " + appId + ": " + error);
					listener.onError(new UiError(ERROR_PARAM, error));
				} else {
					Log.i(TAG, target + " share for " + appId + ": " + params.getString("title")
							+ " " + params.getString("targetUrl"));
					listener.onComplete("{\"ret\":0,\"target\":\"" + target + "\"}");
				}
			}
		});
	}
}
