/*
 * Checks the charts list two ways. Reached from the main screen's my tab with no user profile, its
 * first three ranks get their own colours and the fourth is grey. Opened directly from its layout,
 * 14 songs arrive ten per page, an empty page turns load-more off, and a refresh starts again from
 * ten rows.
 */
package cn.weltenor.gcmusic.ui.store;

import static android.os.Looper.getMainLooper;
import static cn.weltenor.gcmusic.ui.Lists.canLoadMore;
import static cn.weltenor.gcmusic.ui.Lists.count;
import static cn.weltenor.gcmusic.ui.Lists.pullToRefresh;
import static cn.weltenor.gcmusic.ui.Lists.row;
import static cn.weltenor.gcmusic.ui.Lists.tapLoadMore;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.ui.main.MainActivity;
import cn.weltenor.gcmusic.utils.UserProfileUtils;

public class ChartsTest extends AppTestCase {

	private static TextView rank(ListView list, int i) {
		return row(list, i).findViewById(R.id.txtNumber);
	}

	@Test
	public void attentionButtonOpensChartsWithTheFirstThreeRanksColoured() throws Exception {
		UserProfileUtils.getInstance().clearUserProfile();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rdoMy).performClick();
		// Idling the main looper runs the work each click posted before the next view is looked
		// up.
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.rdoAttention).performClick();
		shadowOf(getMainLooper()).idle();
		shadowOf(main).clearNextStartedActivities(); // the login that the my tab asks for
		main.findViewById(R.id.fragment_my_attention_go_attention).performClick();

		BlankActivity charts = startNext(main, BlankActivity.class);
		ListView list = charts.findViewById(R.id.keyhole_listview);
		waitFor(() -> count(list) > 0);
		assertEquals("鬼畜练习曲--剪辑师小刀", ((TextView) row(list, 0).findViewById(R.id.txtSongInfo)).getText().toString());
		int[] colours = {R.color.song_rank_1, R.color.song_rank_2, R.color.song_rank_3, R.color.font_grey};
		for (int i = 0; i < colours.length; i++) {
			assertEquals(String.valueOf(i + 1), rank(list, i).getText().toString());
			// getColor turns the colour resource into the same int that getCurrentTextColor gives,
			// so ranks 1 to 4 are checked against song_rank_1 to song_rank_3 and then font_grey.
			assertEquals(charts.getColor(colours[i]), rank(list, i).getCurrentTextColor());
		}
	}

	@Test
	public void loadMoreAppendsPagesUntilOneIsEmptyAndRefreshStartsOver() throws Exception {
		// a finger drives the device: no item is selected, so the list stays at its top
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Intent intent = new Intent().putExtra("layoutId", R.layout.fragment_rank);
		BlankActivity charts = Robolectric.buildActivity(BlankActivity.class, intent).setup().get();
		ListView list = charts.findViewById(R.id.keyhole_listview);
		waitFor(() -> count(list) == 10);
		tapLoadMore(list); // page 1: the last 4 of the 14 songs
		waitFor(() -> count(list) == 14);
		assertEquals("14", rank(list, 13).getText().toString());
		tapLoadMore(list); // page 2 is empty: load-more turns off
		// Waiting for page=2 as the last logged request shows the empty page was asked for before
		// load-more is checked as off.
		waitFor(() -> server.getRequestLog().get(server.getRequestLog().size() - 1).contains("page=2"));
		waitFor(() -> !canLoadMore(list));
		int sent = server.getRequestLog().size();
		tapLoadMore(list);
		shadowOf(getMainLooper()).idle();
		// With load-more off, a further tap sends nothing and adds no rows.
		assertEquals(sent, server.getRequestLog().size());
		assertEquals(14, count(list));

		pullToRefresh(list);
		waitFor(() -> count(list) == 10);
		// The refresh sends exactly one request and leaves ten rows, not 24, so it replaces the
		// list rather than appending to it.
		assertEquals(sent + 1, server.getRequestLog().size());
	}
}
