/*
 * Starts the main screen and waits for the toast that reports push registration with a token of at
 * least 32 word characters. It then fires a notification click through the push agent, takes the
 * intent the application started, and builds the charts screen from it. The charts list must load
 * more than two rows, and back both finishes the charts and starts the main screen.
 */
package cn.weltenor.gcmusic.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;


import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;

public class PushTest extends AppTestCase {

	/** The main screen registers for push and shows the token; a tapped notification opens the charts, whose back opens the main screen. */
	@Test
	public void registersAndOpensChartsFromNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainActivity.class).setup();
		// String.valueOf turns a missing toast into the text null, so the pattern simply fails
		// until the toast appears.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("已注册友盟推送, DeviceToken\\{\\w{32,}\\}"));

		PushAgent.getInstance(app).onNotificationClicked("新歌上榜");
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertTrue(opened.getBooleanExtra("push", false));
		BlankActivity charts = Robolectric.buildActivity(BlankActivity.class, opened).setup().get();
		assertEquals(charts.getString(R.string.title_fragment_rank),
				((TextView) charts.findViewById(R.id.titleBar_title)).getText().toString());
		ListView list = charts.findViewById(R.id.keyhole_listview);
		waitFor(() -> list.getCount() > 2);
		charts.onBackPressed();
		assertTrue(charts.isFinishing());
		startNext(charts, MainActivity.class);
	}
}
