// Stand-in for the analytics service that unnamed.StatsTracker fronts (the app reports its channel
// as UMENG_CHANNEL). It keeps the session and page timings itself and writes every record it
// would upload through unnamed.Logger.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class StatsTracker {

	private static final String TAG = "StatsTracker";

	private static boolean debugMode;
	private static boolean logEnabled;
	private static boolean trackingEnabled;
	private static final Map<String, Long> startTimes = new HashMap<String, Long>();

	public static void setDebugMode(boolean enabled) {
		debugMode = enabled;
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void setTrackingEnabled(boolean enabled) {
		trackingEnabled = enabled;
	}

	public static void onResume(Activity activity) {
		start("session:" + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		end("session:" + activity.getClass().getSimpleName());
	}

	public static void onPageStart(String pageName) {
		start("page:" + pageName);
	}

	public static void onPageEnd(String pageName) {
		end("page:" + pageName);
	}

	public static void onEvent(Context context, String eventId) {
		trackEvent(context, eventId, null);
	}

	public static void trackEvent(Context context, String eventId, Map<String, String> attributes) {
		record("event:" + eventId + (attributes == null ? "" : " " + attributes));
	}

	private static synchronized void start(String key) {
		startTimes.put(key, SystemClock.elapsedRealtime());
		if (logEnabled) {
			Logger.logErrorText(TAG, "start " + key);
		}
	}

	/**
	 * An end without a matching start is not recorded.
	 */
	private static synchronized void end(String key) {
		Long start = startTimes.remove(key);
		if (start != null) {
			record(key + " " + (SystemClock.elapsedRealtime() - start) + "ms");
		}
	}

	/**
	 * Records are written only while tracking is on; debug mode marks them as test data.
	 */
	private static void record(String line) {
		if (trackingEnabled) {
			Logger.logErrorText(TAG, (debugMode ? "[debug] " : "") + line);
		}
	}
}
