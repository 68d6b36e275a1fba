package cn.weltenor.gcmusic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.weltenor.gcmusic.service.MediaPlayerService;
import cn.weltenor.gcmusic.stub.BackendServer;

import unnamed.ApiManager;
import unnamed.Base64Util;
import unnamed.StoragePaths;

/**
 * Plays the host's part for the tests: a fresh stand-in backend for each test, the player service bound as the
 * system would bind it, and a wait that runs the main looper while the app's requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected BackendServer server;
	/** The player service, bound as the system binds it. */
	protected MediaPlayerService service;

	@Before
	public void startHost() throws Exception {
		server = BackendServer.start(BackendServer.PORT);
		// Each test gets a fresh application and main looper, as a new process would, so the app's request queue and
		// image loader, which post to that looper, start anew with them.
		Field apiManager = ApiManager.class.getDeclaredField("instance");
		apiManager.setAccessible(true);
		apiManager.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(MediaPlayerService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
				service.onBind(null));
	}

	/** Tells the host's media player of a song's audio, at the cache path the player service gives it. */
	protected void addAudio(long songId, String name) throws IOException {
		String path = StoragePaths.getAppFilePath(Base64Util.encodeBase64(name.getBytes()));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
				new ShadowMediaPlayer.MediaInfo(server.getAudioDurationMs(songId), 0));
	}

	@After
	public void stopHost() {
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds, failing after ten seconds. Its clock moves with the wait, since
	 * Volley hands images over after a short delay.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the given one asked for, as the system would. */
	public static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to be started, got " + next);
		}
		return Robolectric.buildActivity(type, next).setup().get();
	}
}
