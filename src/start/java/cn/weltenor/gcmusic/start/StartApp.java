/*
 * Drives the app's first launch end to end under Robolectric. WelcomeActivity is set up and drawn
 * first. The main looper's clock is then moved forward, and the MainActivity that the splash asked
 * for is built from its own intent. The test waits until the store list's first cover holds an
 * image, then draws the main screen, so the saved picture shows loaded content.
 */
package cn.weltenor.gcmusic.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.ui.activity.WelcomeActivity;
import cn.weltenor.gcmusic.ui.main.MainActivity;

/**
 * The start: runs the app under Robolectric as its host, against the stand-in backend. It launches WelcomeActivity,
 * starts the MainActivity that the splash asks for, and saves a screenshot of each screen into target/screenshots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		File folder = new File("target/screenshots").getAbsoluteFile();
		folder.mkdirs();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		save(welcome, new File(folder, "1-splash.png"));
		// Runs whatever the splash posted with a delay of up to 1.5 seconds; startNext fails
		// unless the splash has asked for MainActivity by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		MainActivity main = startNext(welcome, MainActivity.class);
		waitFor(() -> {
			ImageView cover = main.findViewById(R.id.nivLIcon);
			return cover != null && cover.getDrawable() != null;
		});
		save(main, new File(folder, "2-main-store.png"));
		System.out.println("Screenshots saved in " + folder);
	}

	private static void save(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because createBitmap throws on a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
