/*
 * Static pass-through from activity and page lifecycle events to StatsTracker.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class StatisticsHelper {
	
	public static void onResume(Activity activity){
		StatsTracker.onResume(activity);
	}
	
	public static void onPause(Activity activity){
		StatsTracker.onPause(activity);
	}
	
	public static void startPage(String pageName){
		StatsTracker.onPageStart(pageName);
		Logger.logDebug("UM", "start:"+pageName);
	}
	
	public static void endPage(String pageName){
		StatsTracker.onPageEnd(pageName);
		Logger.logDebug("UM", "end:"+pageName);
	}
	
	/**
	 * The context argument is not used; debug mode and logging go off and tracking goes on.
	 */
	public static void initAnalytics(Context context){
		StatsTracker.setDebugMode(false);
		StatsTracker.setLogEnabled(false);
		StatsTracker.setTrackingEnabled(true);
	}
}
