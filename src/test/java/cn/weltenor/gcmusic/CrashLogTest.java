package cn.weltenor.gcmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weltenor.gcmusic.base.BlankActivity;
import unnamed.CrashHandler;

public class CrashLogTest extends AppTestCase {

	private static File[] crashLogs() {
		return Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("weltenor_"));
	}

	/** An uncaught exception is saved to the crash log, and its notice shown, before the process ends. */
	@Test
	public void uncaughtExceptionIsSavedBeforeTheProcessEnds() throws Exception {
		AtomicInteger logsAtEnd = new AtomicInteger(-1);
		// Plays the device's runtime: its own default handler, and System.exit, end the process.
		Field runtime = CrashHandler.class.getDeclaredField("defaultHandler");
		runtime.setAccessible(true);
		Object before = runtime.get(CrashHandler.getInstance());
		runtime.set(CrashHandler.getInstance(), (Thread.UncaughtExceptionHandler) (t, e) -> logsAtEnd.set(crashLogs().length));
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				logsAtEnd.set(crashLogs().length);
				throw new SecurityException("process ends");
			}
		});
		try {
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			crashing.join();
		} finally {
			System.setSecurityManager(null);
			runtime.set(CrashHandler.getInstance(), before);
		}
		assertEquals(1, logsAtEnd.get());
		assertTrue(new String(Files.readAllBytes(crashLogs()[0].toPath()), "UTF-8").contains("IllegalStateException: boom"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.crash_toast_text), ShadowToast.getTextOfLatestToast());
	}

	/** A screen whose fragment fails to set up saves the failure to the crash log and tells the user. */
	@Test
	public void failingInitDataIsSaved() throws Exception {
		// The play screen needs its song: without it PlayFragment.initData fails.
		Intent play = new Intent(RuntimeEnvironment.getApplication(), BlankActivity.class)
				.putExtra("layoutId", R.layout.activity_play);
		BlankActivity activity = Robolectric.buildActivity(BlankActivity.class, play).setup().get();
		// Its pages fail the same way; a second's log holds its last failure.
		String log = new String(Files.readAllBytes(crashLogs()[0].toPath()), "UTF-8");
		assertTrue(log.startsWith("版本：1.0\nFrom: ") && log.contains("java.lang.NullPointerException")
				&& log.contains("Fragment.initData("));
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtContent);
		assertEquals(activity.getString(R.string.error_local), message.getText().toString());
	}
}
