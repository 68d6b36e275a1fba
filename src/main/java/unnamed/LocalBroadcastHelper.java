/*
 * Wraps a lazily created LocalBroadcastManager for in-app broadcasts and sends this app's login,
 * logout, profile and music update actions. Each event can carry an optional "event" string extra.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcastHelper {

	public static final String LOGIN = "cn.weltenor.gcmusic.action.LOGIN";
	public static final String LOGOUT = "cn.weltenor.gcmusic.action.LOGOUT";
	public static final String UPDATE_MYINFO = "cn.weltenor.gcmusic.action.UPDATE_MYINFO";
	public static final String UPDATE_MUSIC = "cn.weltenor.gcmusic.action.UPDATE_MUSIC";

	private static LocalBroadcastManager broadcastManager;
	
	/**
	 * Caches the manager on first use.
	 */
	public static LocalBroadcastManager getBroadcastManager(Context context) {
		if (broadcastManager == null) {
			broadcastManager = LocalBroadcastManager.getInstance(context);
		}
		return broadcastManager;
	}

	/**
	 * A null receiver is ignored.
	 */
	public static void unregister(Context context, BroadcastReceiver receiver) {
		if (receiver != null) {
			getBroadcastManager(context).unregisterReceiver(receiver);
		}
	}

	public static void register(Context context, BroadcastReceiver receiver,
			IntentFilter filter) {
		getBroadcastManager(context).registerReceiver(receiver, filter);
	}

	public static void sendBroadcast(Context context, Intent intent) {
		getBroadcastManager(context).sendBroadcast(intent);
	}

	/**
	 * The "event" extra is added only when non-null; the four send helpers below pass null, so
	 * their intents carry the action alone.
	 */
	public static void sendEvent(Context context, String action, String event) {
		Intent intent = new Intent(action);
		if (event != null) {
			intent.putExtra("event", event);
		}
		sendBroadcast(context, intent);
	}

	public static void sendLogin(Context context) {
		sendEvent(context, LocalBroadcastHelper.LOGIN, null);
	}

	public static void sendLogout(Context context) {
		sendEvent(context, LocalBroadcastHelper.LOGOUT, null);
	}

	public static void sendUpdateMusic(Context context) {
		sendEvent(context, LocalBroadcastHelper.UPDATE_MUSIC, null);
	}
	
	public static void sendUpdateMyInfo(Context context) {
		sendEvent(context, LocalBroadcastHelper.UPDATE_MYINFO, null);
	}
}
