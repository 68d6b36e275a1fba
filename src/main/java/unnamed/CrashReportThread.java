/*
 * Background thread that reports one crash: it shows the crash toast with the handler's context,
 * then saves the log.
 */
package unnamed;

import android.os.Looper;

import cn.weltenor.gcmusic.R;

class CrashReportThread extends Thread {

	final Throwable throwable;
	final CrashHandler handler;
	CrashReportThread(CrashHandler handler, Throwable throwable) {
		super();
		this.handler = handler;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		// Gives this new thread a message queue for the toast call.
		Looper.prepare();
		ToastUtils.show(handler.context, R.string.crash_toast_text);
		handler.saveCrashLog(throwable, true);
		// Keeps the thread serving that queue; it does not return, and the process ends through
		// the handler's exit.
		Looper.loop();
	}
}
