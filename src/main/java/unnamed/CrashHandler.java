/*
 * Process-wide handler for uncaught exceptions. init must run once before getInstance: it loads
 * the stored crash list, keeps the previous default handler and installs this one. On a crash, a
 * CrashReportThread shows a toast and calls saveCrashLog, which logs the stack traces and writes
 * them to a time-stamped file on external storage. The crashing thread then waits and ends the
 * process.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import cn.weltenor.gcmusic.R;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	final Context context;
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private static LinkedList<String> crashLogs;

	private CrashHandler(Context context) {
		this.context = context;
	}

	/**
	 * Throws a RuntimeException until init has run.
	 */
	public static CrashHandler getInstance(){
		if (instance == null) {
			throw new RuntimeException("The CrashHandler is not initialized.");
		}
		return instance;
	}
	
	/**
	 * Throws on a second call, so the chained defaultHandler is never replaced by this handler
	 * itself.
	 */
	public static void init(Context context) throws Exception {
		if (instance != null) {
			throw new Exception("The CrashHandler is already initialized.");
		}
		// Loads the list stored under "crash_file", or starts an empty one when nothing is stored.
		crashLogs = (LinkedList<String>) PrefsStorage.readObject(context, "crash_file");
		if (crashLogs == null) 
			crashLogs = new LinkedList<String>();
		instance = new CrashHandler(context);
		instance.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(instance);
	}

	 /**
	  * Writes content plus a newline, appending or overwriting; a null filename means log.txt at
	  * the external storage root. Any exception is swallowed.
	  */
	 public static void writeFile(String filename, String content, boolean append) {
        String sdPath = "";
        if (filename == null) {
            sdPath = Environment.getExternalStorageDirectory() + "/log.txt";
        } else {
            sdPath = filename;
        }
        try {
            FileWriter fw = new FileWriter(sdPath, append);
            // The inner try closes the writer even when write fails.
            try {
                fw.write(content + "\n");
            } finally {
                fw.close();
            }
        } catch (Exception e) {
        }
    }
	
	private boolean handleCrash(final Throwable ex) {
		if (ex != null) {
			// The report runs on its own thread; true makes uncaughtException wait for it.
			new CrashReportThread(this, ex).start();

			return true;
		}
		return false;
	}

	/**
	 * isCrash only changes the opening log line, which gets "(captured)" when false.
	 */
	public void saveCrashLog(Throwable ex, boolean isCrash) {
		Logger.logErrorText("CrashHandler", "Crash Log BEGIN"+(isCrash ? "" : "(captured)"));
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		// Walks the cause chain and prints each cause's trace in turn after the top one.
		Throwable e1 = ex.getCause();
		while (e1 != null) {
			e1.printStackTrace(printWriter);
			e1 = e1.getCause();
		}
		// The version and the device head the log, as they close the feedback mail.
		String result = context.getString(R.string.version, AppInfoUtils.getVersionName(context)) + "\n"
				+ "From: " + AppInfoUtils.getModel() + "," + AppInfoUtils.getSdkVersion() + "\n" + stringWriter.toString();
		printWriter.close();

		Logger.logErrorText("CrashHandler", result);
		try {
            // 14-digit timestamp to the second, so each crash gets its own file unless two fall in
            // one second.
            String time = DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()).toString();
			CrashHandler.writeFile(
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/weltenor_" + time +".txt",
                result, false);
		} catch (final Exception e) {
		}

		Logger.logVerbose("CrashHandler", "Crash Log END");
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// When handleCrash started a report, the process waits 2 s so the report thread can work,
		// then exits with status 1; otherwise the previous handler runs if one exists.
		if (!handleCrash(ex) && defaultHandler != null) {
			Logger.logErrorText("CrashHandler", "defaultHandler.uncaughtException");
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(2000);
			} catch (final InterruptedException e) {
				Logger.logErrorWithThrowable("CrashHandler", "Error : ", e);
			}
			System.exit(1);
		}
	}
}
