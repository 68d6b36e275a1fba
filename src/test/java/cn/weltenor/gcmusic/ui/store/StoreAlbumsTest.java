package cn.weltenor.gcmusic.ui.store;

import static android.os.Looper.getMainLooper;
import static cn.weltenor.gcmusic.ui.Lists.count;
import static cn.weltenor.gcmusic.ui.Lists.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.ui.main.MainActivity;
import cn.weltenor.gcmusic.ui.main.TabStoreFragment;
import cn.weltenor.gcmusic.ui.widget.NetImageView;

public class StoreAlbumsTest extends AppTestCase {

	/** The list of the store segment checked in the title bar. */
	private static ListView albums(MainActivity main, int segment) {
		TabStoreFragment store = (TabStoreFragment) main.getSupportFragmentManager()
				.findFragmentByTag(R.id.rdoStore + "");
		return ((AlbumsFragment) store.getChildFragmentManager().findFragmentByTag(segment + "")).getListView();
	}

	private static String name(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The drawable a cell's badge shows, or 0 when the badge is hidden. */
	private static int badge(View row, int id) {
		ImageView badge = row.findViewById(id);
		return badge.getVisibility() != View.VISIBLE ? 0 : shadowOf(badge.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void segmentsShowTheirAlbumsInRowsOfThreeWithBadges() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> count(albums(main, R.id.gc)) > 0);
		// gc holds albums 1 to 4 (new, hot, none, none): two rows, the second with one cell
		ListView gc = albums(main, R.id.gc);
		assertEquals(2, count(gc));
		View first = row(gc, 0);
		assertEquals("鬼畜练习曲", name(first, R.id.tvLContent));
		assertEquals("循环播放", name(first, R.id.tvMContent));
		assertEquals("电子木鱼", name(first, R.id.tvRContent));
		assertEquals(R.drawable.ic_new, badge(first, R.id.ivState));
		// the image service's copy where the album has one
		assertTrue(((NetImageView) first.findViewById(R.id.nivLIcon)).requestUrl.endsWith("?x-oss-process=image/resize,w_200"));
		assertEquals(R.drawable.ic_hot, badge(first, R.id.ivMState));
		assertEquals(0, badge(first, R.id.ivRState));
		View last = row(gc, 1);
		assertEquals(View.VISIBLE, last.findViewById(R.id.fyLeft).getVisibility());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.fyMid).getVisibility());

		// yc holds albums 5 to 7 (new, hot, none): one full row
		main.findViewById(R.id.yc).performClick();
		shadowOf(getMainLooper()).idle();
		waitFor(() -> count(albums(main, R.id.yc)) > 0);
		assertEquals(1, count(albums(main, R.id.yc)));
		View yc = row(albums(main, R.id.yc), 0);
		assertEquals(R.drawable.ic_new, badge(yc, R.id.ivState));
		assertEquals("小城故事", name(yc, R.id.tvMContent));
		assertEquals(View.VISIBLE, yc.findViewById(R.id.fyRight).getVisibility());
	}
}
