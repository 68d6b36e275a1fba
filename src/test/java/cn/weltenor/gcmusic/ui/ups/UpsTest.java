/*
 * Walks from the main screen's title bar to the ups ranking and into the first up's detail with
 * nobody logged in, so the detail opens login first. After a login with a phone number and
 * password, it checks the detail's name, fans and works count. It then follows and unfollows,
 * comparing the fans shown with the server's own follow state and count.
 */
package cn.weltenor.gcmusic.ui.ups;

import static cn.weltenor.gcmusic.ui.Lists.canLoadMore;
import static cn.weltenor.gcmusic.ui.Lists.count;
import static cn.weltenor.gcmusic.ui.Lists.row;
import static cn.weltenor.gcmusic.ui.Lists.tapLoadMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.ui.account.LoginActivity;
import cn.weltenor.gcmusic.ui.main.MainActivity;
import cn.weltenor.gcmusic.ui.widget.MyEditText;
import cn.weltenor.gcmusic.utils.UserProfileUtils;

public class UpsTest extends AppTestCase {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window of an activity through its decor view.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void upsListLeadsToUpDetailWhereFollowAndUnfollowKeepFansInStep() throws Exception {
		UserProfileUtils.getInstance().clearUserProfile();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.titlebar_left_btn_container)).getChildAt(1).performClick();

		BlankActivity ups = startNext(main, BlankActivity.class);
		ListView list = ups.findViewById(R.id.keyhole_listview);
		waitFor(() -> count(list) == 3);
		View top = row(list, 0);
		assertEquals("1", text(top, R.id.txtNumber));
		assertEquals("剪辑师小刀", text(top, R.id.txtSongInfo));
		assertEquals("粉丝 128", text(top, R.id.txtUpFans));
		assertEquals("翻唱阿月", text(row(list, 2), R.id.txtSongInfo));
		top.performClick();

		// nobody is logged in: the detail asks for login first
		BlankActivity detail = startNext(ups, BlankActivity.class);
		LoginActivity login = startNext(detail, LoginActivity.class);
		((MyEditText) login.findViewById(R.id.edt_phone_number)).getEditText().setText("13800000000");
		((MyEditText) ((ViewGroup) login.findViewById(R.id.edt_password)).getChildAt(0)).getEditText().setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		// The login's result code is handed to the detail by hand, with the login's intent as the
		// request it answers, so the detail goes on as logged in.
		shadowOf(detail).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);

		ImageView follow = detail.findViewById(R.id.ivAttention);
		waitFor(() -> follow.getVisibility() == View.VISIBLE);
		assertEquals(R.mipmap.lx_music_store_btn_follow_up_detail, icon(follow));
		assertEquals("剪辑师小刀", text(detail, R.id.tvNickName));
		assertEquals("128", text(detail, R.id.tvFansNumber));
		ListView songs = detail.findViewById(R.id.keyhole_listview);
		waitFor(() -> count(songs) == 6);
		assertEquals("6", text(detail, R.id.tvWorksNumber));
		// the works count counts the songs shown, not the empty page that ends them
		tapLoadMore(songs);
		waitFor(() -> !canLoadMore(songs));
		assertEquals("6", text(detail, R.id.tvWorksNumber));
		waitFor(() -> ((ImageView) detail.findViewById(R.id.ivAvatar)).getDrawable() != null);

		// The server's account id for the phone number used at login, used to check the follow
		// link to up 101.
		long me = server.getAccountId("13800000000");
		follow.performClick();
		// Following raises the fans from 128 to 129 on screen and on the server, and turns the
		// button into ic_canceltodo.
		waitFor(() -> text(detail, R.id.tvFansNumber).equals("129"));
		assertTrue(server.isFollowing(me, 101));
		assertEquals(129, server.getFans(101));
		assertEquals(R.drawable.ic_canceltodo, icon(follow));

		follow.performClick();
		// Unfollowing undoes it: 129 goes back to 128, and the button shows ic_attention, not the
		// mipmap it showed before the first tap.
		waitFor(() -> text(detail, R.id.tvFansNumber).equals("128"));
		assertFalse(server.isFollowing(me, 101));
		assertEquals(128, server.getFans(101));
		assertEquals(R.drawable.ic_attention, icon(follow));
	}
}
