// Stand-in for the Umeng push SDK's notification click handler
// (com.umeng.message.UmengNotificationClickHandler). PushAgent hands a tapped notification to it.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

public class UmengNotificationClickHandler {

	/**
	 * Called on the UI thread when the user taps a push notification. By default the app is
	 * brought up at its launcher activity.
	 */
	public void handleMessage(Context context, String message) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
