/*
 * Logging facade over android.util.Log. logErrorWithThrowable and logErrorText write at error
 * level, and isLoggable asks Log directly.
 */
package unnamed;

import android.util.Log;

public class Logger {

	public static void logWarning(String tag, Throwable throwable){
	}
	
	public static int logWtf(String tag, String msg, Throwable tr) {
		return 0;
	}

	public static int logTrace(String tag, String msg) {
		return 0;
	}
	
	public static void logInfo(String tag, String msg) {
	}

	public static void logDebug(String tag, String msg) {
	}
	
	public static void logVerbose(String tag, String msg) {
	}
	
	public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void logErrorText(String tag, String msg) {
		Log.e(tag, msg);
	}
	
	/**
	 * Passes a null tag to logError.
	 */
	public static void logException(Exception e) {
		logError(null, e);
	}

	public static void logError(String tag, Exception e) {
	}
	public static boolean isLoggable(String tag, int level){
		return Log.isLoggable(tag, level);
	}
}
