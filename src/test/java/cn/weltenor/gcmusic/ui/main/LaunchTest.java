/*
 * Drives a cold start from the splash screen with no saved user profile. Once main-looper time has
 * passed, the splash is finishing and hands over to the main screen, whose store list must fill
 * from the test backend. The test then checks that the my tab sends a logged-out user to login. It
 * also checks that leaving the main screen takes two back presses: the first only toasts the exit
 * hint.
 */
package cn.weltenor.gcmusic.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.ui.account.LoginActivity;
import cn.weltenor.gcmusic.ui.activity.WelcomeActivity;
import cn.weltenor.gcmusic.utils.UserProfileUtils;

public class LaunchTest extends AppTestCase {

	@Test
	public void splashOpensMainWithStoreAlbums() throws Exception {
		UserProfileUtils.getInstance().clearUserProfile();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The splash is checked as finishing only after 1.5 s of main-looper time has run under
		// the test's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(welcome.isFinishing());
		MainActivity main = startNext(welcome, MainActivity.class);
		// The list counts as loaded once its adapter holds at least one row.
		waitFor(() -> {
			ListView list = main.findViewById(R.id.keyhole_listview);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		// choosing the my tab while nobody is logged in opens login
		main.findViewById(R.id.rdoMy).performClick();
		startNext(main, LoginActivity.class);
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
