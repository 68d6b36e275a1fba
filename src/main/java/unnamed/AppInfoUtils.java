/*
 * Static helpers that read this app's package details (version name and code, manifest meta-data,
 * distribution channel) and the device model and SDK level. getMetaData and getChannel take no
 * Context and go through the GCApplication instance, so they need that instance to exist. The
 * version getters and isGooglePlay build on getPackageInfo and getChannel.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import cn.weltenor.gcmusic.GCApplication;

public class AppInfoUtils {

	public static String getVersionName(Context context) {
		PackageInfo pi = getPackageInfo(context);
		return pi.versionName;
	}
	
	public static int getVersionCode(Context context) {
		PackageInfo pi = getPackageInfo(context);
		return pi.versionCode;
	}
	
	/**
	 * Reads the application's manifest meta-data bundle; a lookup failure is logged and null is
	 * returned.
	 */
	public static Bundle getMetaData() {
		Bundle metaData = null;
		try {
			metaData = GCApplication
					.getInstance()
					.getPackageManager()
					.getApplicationInfo(GCApplication.getInstance().getPackageName(),
							PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException(e);
		}
		return metaData;
	}

	/**
	 * Reads the UMENG_CHANNEL meta-data entry, falling back to "unknow" when the key is absent.
	 */
	public static String getChannel() {
		Bundle metaData = getMetaData();
		String channel = metaData.getString("UMENG_CHANNEL");
		if (channel == null)
			channel = "unknow";
		return channel;
	}

	/**
	 * Looks up this package's own PackageInfo with no extra flags; on NameNotFoundException it
	 * logs and returns null.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			Logger.logException(e);
		}
		return packageInfo;
	}

	public static boolean isGooglePlay() {
		final String channel = getChannel();
		// True only when the channel string is exactly "play.google.com".
		return "play.google.com".equals(channel);
	}

	public static String getModel(){
		return Build.MODEL;
	}
	
	/**
	 * Converts SDK_INT to a decimal string, e.g. level 21 gives "21".
	 */
	public static String getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT + "";
	}
}
