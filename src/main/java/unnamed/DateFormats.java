/*
 * Shared date format patterns, of which formatDateTime gives the "yyy-MM-dd HH:mm:ss" form.
 */
package unnamed;

import cn.weltenor.gcmusic.GCApplication;
import cn.weltenor.gcmusic.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {
	/**
	 * Read when the class loads, so GCApplication's instance must exist before any use of this
	 * class.
	 */
	public static final String appName = GCApplication.getInstance().getString(R.string.app_name);
	private static final SimpleDateFormat dayFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat(
			appName);
	/**
	 * "yyy" still prints the full year, as SimpleDateFormat pads rather than truncates years of 3+
	 * letters.
	 */
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm:ss");
	private static final SimpleDateFormat minuteFormat = new SimpleDateFormat(
			"yyy-MM-dd HH:mm");

	public static String formatDateTime(long timeMillis) {
		return dateTimeFormat.format(new Date(timeMillis));
	}
}
