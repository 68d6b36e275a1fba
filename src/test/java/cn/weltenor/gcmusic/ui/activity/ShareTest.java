/*
 * Tests SettingShareActivity, the share panel, both when reached from the play screen and when
 * started on its own. The first test goes from the rank list to a song's play screen and taps the
 * title bar's share button. It expects the panel to stay open until the share target answers, then
 * close with the success toast. The other tests cover the remaining targets, copying the download
 * link, and closing by cancel or by a tap outside the panel.
 */
package cn.weltenor.gcmusic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;

/** NATIVE graphics: the host encodes the WeChat thumbnail as a real PNG (LEGACY writes raw pixels, over 32 KB). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTestCase {

	/** The play screen's share button opens the panel; QQ takes the share and the panel closes on its answer. */
	@Test
	public void playScreenSharesToQQ() throws Exception {
		Intent rank = new Intent(RuntimeEnvironment.getApplication(), BlankActivity.class)
				.putExtra("layoutId", R.layout.fragment_rank);
		BlankActivity charts = Robolectric.buildActivity(BlankActivity.class, rank).setup().get();
		ListView list = charts.findViewById(R.id.keyhole_listview);
		// The adapter count includes header and footer views; once songs have loaded, the view at
		// getHeaderViewsCount() is the first song's row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		BlankActivity play = startNext(charts, BlankActivity.class);
		((ViewGroup) play.findViewById(R.id.titlebar_right_btn_container)).getChildAt(0).performClick();
		SettingShareActivity share = startNext(play, SettingShareActivity.class);
		share.findViewById(R.id.share_qq_view).performClick();
		// This target answers later, so the panel is still open right after the tap and finishes
		// only when the answer comes through the looper.
		assertFalse(share.isFinishing());
		waitFor(share::isFinishing);
		assertEquals(share.getString(R.string.hint_font_shareSuc), ShadowToast.getTextOfLatestToast());
	}

	/** WeChat takes both scenes without a word; Qzone answers through the listener; copy link fills the clipboard. */
	@Test
	public void otherTargetsAndCopyLink() throws Exception {
		for (int id : new int[] {R.id.share_wechat_session_view, R.id.share_wechat_timeline_view}) {
			SettingShareActivity share = Robolectric.setupActivity(SettingShareActivity.class);
			share.findViewById(id).performClick();
			// These two targets finish the panel on the tap itself and show no toast.
			assertTrue(share.isFinishing());
			// No toast has been shown earlier in this test, so the latest toast text is null.
			assertEquals(null, ShadowToast.getTextOfLatestToast());
		}
		SettingShareActivity share = Robolectric.setupActivity(SettingShareActivity.class);
		share.findViewById(R.id.share_qzone_view).performClick();
		// This target's answer arrives through the looper, so the test waits for a toast to
		// appear.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(share.getString(R.string.hint_font_shareSuc), ShadowToast.getTextOfLatestToast());
		share = Robolectric.setupActivity(SettingShareActivity.class);
		share.findViewById(R.id.copy_link_view).performClick();
		ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying puts the download link on the clipboard as the first item of the primary clip.
		assertEquals("http://download.example/app", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(share.getString(R.string.tip_copy_link_successfully), ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	/** A tap on the panel keeps it; cancel, or a tap outside the panel, closes it. */
	@Test
	public void cancelOrOutsideTapCloses() {
		SettingShareActivity share = Robolectric.setupActivity(SettingShareActivity.class);
		// A tap on the panel itself leaves it open.
		share.findViewById(R.id.layoutDialog).performClick();
		assertFalse(share.isFinishing());
		share.findViewById(R.id.btn_cancel).performClick();
		assertTrue(share.isFinishing());
		share = Robolectric.setupActivity(SettingShareActivity.class);
		long now = SystemClock.uptimeMillis();
		// A down event at (5, 5) on the decor view falls outside the panel, which finishes the
		// activity.
		share.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(share.isFinishing());
	}
}
