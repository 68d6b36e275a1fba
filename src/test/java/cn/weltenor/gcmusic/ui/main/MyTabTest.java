/*
 * Covers the my tab's list segments against the test backend, with a normal login made before each
 * test. Data is seeded by plain GET requests to the backend before the main screen starts, so the
 * first load already sees it. The segment helper clicks a segment, finds its list as a child
 * fragment of the my tab and waits for an adapter. Other tests cover the tab after process death,
 * logged-out lists, and the avatar's gallery-to-crop path through a stub media provider.
 */
package cn.weltenor.gcmusic.ui.main;

import static cn.weltenor.gcmusic.ui.Lists.tapLoadMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseListFragment;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.ServiceContext;
import cn.weltenor.gcmusic.net.api.content.AccountContent.UserProfile;
import cn.weltenor.gcmusic.net.api.content.UpContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.account.LoginActivity;
import cn.weltenor.gcmusic.ui.widget.MyEditText;

import unnamed.JsonMapperHolder;
import unnamed.LocalBroadcastHelper;

public class MyTabTest extends AppTestCase {

	/**
	 * Idling after the click runs whatever the click posted to the main looper, such as fragment
	 * transactions, before the caller looks for the result.
	 */
	static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list of the my tab's segment, once its first page has arrived. */
	static BaseListFragment<?> segment(MainActivity main, int id) throws Exception {
		click(main.findViewById(id));
		// The my tab is tagged with its radio id as text and each segment list with its own, so
		// this lookup throws a null pointer if the tab was not shown first.
		BaseListFragment<?> list = (BaseListFragment<?>) main.getSupportFragmentManager()
				.findFragmentByTag(R.id.rdoMy + "").getChildFragmentManager().findFragmentByTag(id + "");
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Before
	public void loggedIn() throws Exception {
		// Logging in through the service context with a mapped profile skips the login screen;
		// account 1 is the id the seeding URLs use.
		ServiceContext.getInstance().login(ServiceContext.LoginType.NormalLoggedIn, null, JsonMapperHolder.mapper
				.readValue("{\"accountId\":1,\"userName\":\"13800000000\"}", UserProfile.class));
	}

	@Test
	public void myTabListsFavoritesAndFollowedUps() throws Exception {
		// Inserting from 12 down to 2 makes song 2 the last added, which the list shows first;
		// eleven rows mean a first page of ten plus one more.
		for (int songId = 12; songId >= 2; songId--) { // eleven favorites, song 2 the newest
			new URL(server.getBaseUrl() + "api/favorite/insert?accountId=1&songId=" + songId).openStream().close();
		}
		new URL(server.getBaseUrl() + "api/relation/add?aId=1&upId=101").openStream().close();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.rdoMy));

		BaseListFragment<?> favorites = segment(main, R.id.rdoFavorite);
		assertEquals(10, favorites.getAdapter().getCount());
		tapLoadMore(favorites.getListView());
		waitFor(() -> favorites.getAdapter().getCount() == 11);
		View song = favorites.getAdapter().getView(0, null, favorites.getListView());
		assertEquals("剪刀节拍", ((TextView) song.findViewById(R.id.txtName)).getText().toString());
		// a favorite of the first page plays, from the favorites as shown
		addAudio(2, "剪刀节拍");
		click(song);
		startNext(main, BlankActivity.class);
		waitFor(() -> MediaPlayerManager.getInstance().isPlaying() && MediaPlayerManager.getInstance().getSongId() == 2);
		// Tapping the heart on the shown row unfavorites song 2: the list drops back to ten rows,
		// and the backend no longer lists song 2 for account 1.
		click(song.findViewById(R.id.ivLike));
		waitFor(() -> favorites.getAdapter().getCount() == 10);
		assertFalse(server.getFavoriteSongIds(1).contains(2L));

		BaseListFragment<?> attention = segment(main, R.id.rdoAttention);
		click(attention.getAdapter().getView(0, null, attention.getListView()));
		BlankActivity up = startNext(main, BlankActivity.class);
		// The followed row opens a profile screen carrying the up's content, whose id is the 101
		// added by the relation call above.
		assertEquals(101, ((UpContent) up.getIntent().getSerializableExtra("profile")).getId());
		click(main.findViewById(R.id.fragment_my_attention_go_attention));
		// The go-follow link opens a blank activity whose layoutId extra names the rank layout; 0
		// would mean the extra is missing.
		assertEquals(R.layout.fragment_rank, startNext(main, BlankActivity.class).getIntent().getIntExtra("layoutId", 0));
	}

	/** The system ends the app's process while the my tab shows; opened again, the tab comes back. */
	@Test
	public void myTabComesBackInANewProcess() throws Exception {
		ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class).setup();
		click(before.get().findViewById(R.id.rdoMy));
		segment(before.get(), R.id.rdoHistory);
		Bundle saved = new Bundle();
		// Saving state before destroy gives the new activity the bundle a restored process would
		// get, including the my tab's fragments.
		before.saveInstanceState(saved).pause().stop().destroy();
		// A new process has no broadcast manager yet.
		for (Field held : new Field[] {LocalBroadcastHelper.class.getDeclaredField("broadcastManager"),
				LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
			held.setAccessible(true);
			held.set(null, null);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		click(main.findViewById(R.id.rdoMy));
		segment(main, R.id.rdoHistory);
	}

	@Test
	public void listsShowTheirLoginHintsUntilLogin() throws Exception {
		new URL(server.getBaseUrl() + "api/favorite/insert?accountId=1&songId=2").openStream().close();
		new URL(server.getBaseUrl() + "api/relation/add?aId=1&upId=101").openStream().close();
		// Logging out after seeding keeps the data on the backend while the app starts logged out.
		ServiceContext.getInstance().logout();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.rdoMy));
		LoginActivity login = startNext(main, LoginActivity.class);
		BaseListFragment<?>[] lists = new BaseListFragment<?>[2];
		int[] segments = {R.id.rdoFavorite, R.id.rdoAttention};
		for (int i = 0; i < 2; i++) {
			click(main.findViewById(segments[i]));
			lists[i] = (BaseListFragment<?>) main.getSupportFragmentManager().findFragmentByTag(R.id.rdoMy + "")
					.getChildFragmentManager().findFragmentByTag(segments[i] + "");
			assertEquals(View.VISIBLE, lists[i].getView().findViewById(R.id.layout_no_network).getVisibility());
		}

		((MyEditText) login.findViewById(R.id.edt_phone_number)).getEditText().setText("13800000000");
		((MyEditText) ((ViewGroup) login.findViewById(R.id.edt_password)).getChildAt(0)).getEditText().setText("123456");
		click(login.findViewById(R.id.btn_login));
		waitFor(login::isFinishing);
		for (BaseListFragment<?> list : lists) {
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
			assertEquals(View.GONE, list.getView().findViewById(R.id.layout_no_network).getVisibility());
		}
	}

	@Test
	public void avatarOpensProfileWhoseGalleryPickGoesToCrop() throws Exception {
		// Registering the stub under the media authority makes the profile's gallery lookup reach
		// Gallery below.
		ShadowContentResolver.registerProviderInternal("media", new Gallery());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.rdoMy));
		click(main.findViewById(R.id.ivAvatar));
		BlankActivity profile = startNext(main, BlankActivity.class);
		click(profile.findViewById(R.id.fragment_user_profile_imgUser_head_portrait));
		View sheet = profile.getWindow().getDecorView();
		ArrayList<View> found = new ArrayList<>();
		sheet.findViewsWithText(found, profile.getString(R.string.camera), View.FIND_VIEWS_WITH_TEXT);
		// Exactly one camera option shows the picture sheet is open; the image search then appends
		// to the same list, so the image option is at index 1.
		assertEquals(1, found.size());
		sheet.findViewsWithText(found, profile.getString(R.string.image), View.FIND_VIEWS_WITH_TEXT);
		click(found.get(1));
		IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request carries a file URI built from the path the stub cursor returned for the
		// picked image.
		assertEquals(Uri.parse("file:///sdcard/DCIM/pick.jpg"), crop.getData());
		// A pick that the gallery no longer holds is left alone.
		IntentForResult started = shadowOf(profile).peekNextStartedActivityForResult();
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/gone")));
		assertSame(started, shadowOf(profile).peekNextStartedActivityForResult());
	}

	/** The device's gallery: every image but a gone one is the one file. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (!uri.getLastPathSegment().equals("gone")) {
				cursor.addRow(new Object[] { "/sdcard/DCIM/pick.jpg" });
			}
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
