// Stand-in for the Umeng push service (com.umeng.message.PushAgent). It registers this device
// with a token made and kept on this machine, records the app starts it is told about, and hands
// a tapped notification to the app's click handler.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushAgent {

	private static final String TAG = "PushAgent";
	private static final String PREFS = "umeng_push";
	private static final String KEY_TOKEN = "device_token";
	private static final String KEY_STARTS = "app_starts";

	private static PushAgent instance;
	private final Context context;
	private UmengNotificationClickHandler clickHandler;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void onAppStart() {
		int starts = prefs().getInt(KEY_STARTS, 0) + 1;
		prefs().edit().putInt(KEY_STARTS, starts).apply();
		Log.i(TAG, "app start " + starts);
	}

	/**
	 * Registers on a worker thread. The first registration makes the token; later ones hand back
	 * the stored one.
	 */
	public void enable(final IUmengRegisterCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String token;
				synchronized (PushAgent.this) {
					token = prefs().getString(KEY_TOKEN, null);
					if (token == null) {
						token = UUID.randomUUID().toString().replace("-", "")
								+ Long.toHexString(System.currentTimeMillis());
						prefs().edit().putString(KEY_TOKEN, token).commit();
					}
				}
				if (callback != null) {
					callback.onRegistered(token);
				}
			}
		}, "push-register").start();
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/**
	 * The push service's side of a tapped notification: hands the message to the installed click
	 * handler, or to the default one when the app installed none.
	 */
	public void onNotificationClicked(String message) {
		UmengNotificationClickHandler handler = clickHandler != null ? clickHandler
				: new UmengNotificationClickHandler();
		handler.handleMessage(context, message);
	}
}
