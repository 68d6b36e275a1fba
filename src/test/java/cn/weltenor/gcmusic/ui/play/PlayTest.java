/*
 * Exercises playback end to end through the store tab. Start registers three cached songs, tapSong
 * opens the first album and taps a row, and play waits until the player reports that song. The
 * player singleton is the shared state the tests poll, through waitSong, for playing state and
 * song id. Tests cover the play screen's controls and modes, likes and the favorites sync after
 * login, and the my tab's history list backed by the local database.
 */
package cn.weltenor.gcmusic.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragment;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.dao.MyDBHelper;
import cn.weltenor.gcmusic.dao.model.PlayHistory;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.service.MediaPlayerService;
import cn.weltenor.gcmusic.ui.account.LoginActivity;
import cn.weltenor.gcmusic.ui.main.MainActivity;
import cn.weltenor.gcmusic.utils.UserProfileUtils;
import unnamed.Base64Util;
import unnamed.FavoriteManager;
import unnamed.PrefsStorage;
import unnamed.StoragePaths;

/** Play a song, like and unlike, play history, and the rules they rest on. */
public class PlayTest extends AppTestCase {

	static final MediaPlayerManager PLAYER = MediaPlayerManager.getInstance();
	/**
	 * Names of songs 1 to 3 in order: index i is registered as song i + 1.
	 */
	static final String[] NAMES = {"鬼畜练习曲", "剪刀节拍", "重复重复"};
	ActivityController<MainActivity> app;
	MainActivity main;
	BlankActivity album;

	/** Closes the app, so the history list hands its database helper back before the next test. */
	@After
	public void closeApp() {
		// A test that fails before start leaves app null, so there is nothing to close.
		if (app != null) {
			app.pause().stop().destroy();
		}
	}

	static ListView list(View root) throws Exception {
		ListView list = root.findViewById(R.id.keyhole_listview);
		// Waiting for more items than headers means at least one real row has arrived, not just a
		// header.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		return list;
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void waitSong(long songId) throws Exception {
		waitFor(() -> PLAYER.isPlaying() && PLAYER.getSongId() == songId);
	}

	/** Starts the app; the host's media player is told about the cached audio of the first album. */
	void start() throws Exception {
		for (int i = 0; i < NAMES.length; i++) {
			addAudio(i + 1, NAMES[i]);
		}
		app = Robolectric.buildActivity(MainActivity.class).setup();
		main = app.get();
	}

	/** From the store tab: opens the first album and taps its song at position, which hands the album's songs to the player. */
	void tapSong(int position) throws Exception {
		// Row 0 is tapped on its fyLeft view, which opens the first album.
		row(list(main.findViewById(R.id.storeContainer)), 0).findViewById(R.id.fyLeft).performClick();
		album = startNext(main, BlankActivity.class);
		row(list(album.getWindow().getDecorView()), position).performClick();
	}

	/** Taps the song at position and waits until it plays on its play screen. */
	BlankActivity play(int position) throws Exception {
		tapSong(position);
		BlankActivity play;
		// Holding the lock stalls the backend, so the avatar's state before the uploader profile
		// arrives is checked without a race.
		synchronized (server) { // the backend answers nothing until the block ends
			play = startNext(album, BlankActivity.class);
			// hidden until the uploader's profile arrives
			assertEquals(View.INVISIBLE, play.findViewById(R.id.play_rt_avatar).getVisibility());
		}
		// Album position p is song p + 1, so the first row waits for song 1.
		waitSong(position + 1);
		return play;
	}

	static EditText input(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Descends through first children until it reaches an EditText, since the login fields
		// wrap theirs at different depths; a leaf that is not an EditText fails the cast.
		while (!(view instanceof EditText)) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return (EditText) view;
	}

	static void logIn(LoginActivity login) throws Exception {
		input(login, R.id.edt_phone_number).setText("13800000000");
		input(login, R.id.edt_password).setText("123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
	}

	@Test
	public void albumSongPlaysWithPagesAndControls() throws Exception {
		start();
		BlankActivity play = play(0);
		assertTrue(server.getRequestLog().contains("GET /app/files/tone.wav"));
		assertEquals("鬼畜练习曲", text(play, R.id.titleBar_title));
		assertEquals("---剪辑师小刀---", text(play, R.id.play_tv_name));
		waitFor(() -> play.findViewById(R.id.play_rt_avatar).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, play.findViewById(R.id.play_iv_right).getVisibility());
		String lyric = new String(Files.readAllBytes(Paths.get("stubs/server/files/lyric-1.txt")), StandardCharsets.UTF_8);
		waitFor(() -> lyric.equals(text(play, R.id.play_tv_lyric)));
		SeekBar bar = play.findViewById(R.id.play_seek_bar);
		// A one-second clip gives a seek bar max of 1 and a time of 00:00/00:01.
		waitFor(() -> bar.getMax() == 1 && "00:00/00:01".equals(text(play, R.id.play_tv_time)));

		click(play, R.id.play_iv_play);
		// The play button toggles: one tap pauses and swaps in the pause icon, and the next tap
		// resumes.
		assertTrue(PLAYER.isPause());
		assertEquals(R.drawable.ic_pause, icon(play, R.id.play_iv_play));
		click(play, R.id.play_iv_play);
		assertTrue(PLAYER.isPlaying());

		// Previous from the first song wraps to the last, whose status bit 2 offers the feedback mail.
		click(play, R.id.play_iv_pre);
		waitSong(3);
		assertEquals("重复重复", text(play, R.id.titleBar_title));
		assertEquals(play.getString(R.string.play_song_none), text(play, R.id.play_tv_lyric));
		click(play, R.id.play_iv_right);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
		Intent mail = shadowOf(play).getNextStartedActivity();
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		// A device with no mail app says so.
		shadowOf(play.getApplication()).checkActivities(true);
		click(play, R.id.play_iv_right);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
		assertEquals(play.getString(R.string.no_app_to_open), ShadowToast.getTextOfLatestToast());
		// Next from the last song wraps back to song 1.
		click(play, R.id.play_iv_next);
		waitSong(1);

		click(play, R.id.play_iv_mode);
		assertEquals(play.getString(R.string.play_mode_one), ShadowToast.getTextOfLatestToast());
		click(play, R.id.play_iv_double_play);
		assertEquals(R.drawable.ic_double_play_on, icon(play, R.id.play_iv_double_play));

		// The store tab's cover spins while the song plays and reopens it.
		ViewGroup right = main.findViewById(R.id.titlebar_right_btn_container);
		// 300 ms of looper time lets the cover animation turn, so a positive rotation shows it
		// spins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(right.getChildAt(0).getRotation() > 0);
		right.getChildAt(0).performClick();
		BlankActivity again = startNext(main, BlankActivity.class);
		assertEquals("鬼畜练习曲", text(again, R.id.titleBar_title));
		waitSong(1);
	}

	@Test
	public void doublePlayOfAnUnreadableCacheStaysOff() throws Exception {
		start();
		BlankActivity play = play(0);
		// Making the encoded cache path throw on open leaves double play unable to start, so the
		// icon stays off and the local-single message shows.
		ShadowMediaPlayer.addException(DataSource.toDataSource(PLAYER.getEncodeSongPath()), new IOException("unreadable"));
		click(play, R.id.play_iv_double_play);
		assertEquals(R.drawable.ic_double_play, icon(play, R.id.play_iv_double_play));
		assertEquals(play.getString(R.string.message_local_single), ShadowToast.getTextOfLatestToast());
		// After the failed attempt the player is still playing, so the toggle pauses it.
		click(play, R.id.play_iv_play);
		assertTrue(PLAYER.isPause());
	}

	@Test
	public void toggleFromOutsideBeforeASongIsChosenIsIgnored() throws Exception {
		start();
		tapSong(0);
		// The play screen, which chooses the song, has not opened yet.
		service.onStartCommand(new Intent("cn.weltenor.gcmusic.service.meidaplayer").putExtra("flag", 2), 0, 1);
		assertEquals(3, PLAYER.getPlayerState());
	}

	/** Whether an audio download is still at work. */
	static boolean downloading() {
		// Scans every live thread's stack for a frame of unnamed.DownloadTask; any match counts as
		// a download still running.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals("unnamed.DownloadTask")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void downloadOfASongLeftBehindDoesNotTakeThePlayer() throws Exception {
		start();
		// Song 2's audio is placed where the app keeps its cache, under the Base64 of its name, so
		// it can play without a download.
		String cached = StoragePaths.getAppFilePath(Base64Util.encodeBase64(NAMES[1].getBytes()));
		Files.createDirectories(Paths.get(cached).getParent());
		Files.copy(server.getAudioFile(2).toPath(), Paths.get(cached));
		tapSong(0);
		synchronized (server) { // the first song downloads only once the cached second one was chosen
			click(startNext(album, BlankActivity.class), R.id.play_iv_next);
		}
		// Choosing next lands on cached song 2 while song 1's download is still pending or
		// running.
		waitSong(2);
		// Waiting for the download to end and idling its callbacks gives a late finish of song 1
		// its chance to replace the service's audio path.
		waitFor(() -> !downloading());
		shadowOf(Looper.getMainLooper()).idle();
		Field audioPath = MediaPlayerService.class.getDeclaredField("audioPath");
		audioPath.setAccessible(true);
		// The service's private audioPath must still be the cached file of song 2.
		assertEquals(cached, audioPath.get(service));
	}

	@Test
	public void nextAndPreviousFollowEachPlayMode() throws Exception {
		// Single loop, as chosen in an earlier run: the song repeats, next and previous keep it.
		PrefsStorage.getPrefs().edit().putInt("play_mode", 1).commit();
		start();
		BlankActivity play = play(0);
		assertEquals(R.drawable.ic_circle, icon(play, R.id.play_iv_mode));
		// 2.5 s of looper time runs past the one-second clip, so still playing means the song
		// repeated.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(PLAYER.isPlaying());
		click(play, R.id.play_iv_next);
		click(play, R.id.play_iv_pre);
		waitSong(1);

		// Shuffle: next draws another song, previous goes back to the one before.
		click(play, R.id.play_iv_mode);
		click(play, R.id.play_iv_next);
		waitFor(() -> PLAYER.isPlaying() && PLAYER.getSongId() != 1);
		click(play, R.id.play_iv_pre);
		waitSong(1);

		// List: both ends wrap.
		click(play, R.id.play_iv_mode);
		assertEquals(R.drawable.ic_all, icon(play, R.id.play_iv_mode));
		click(play, R.id.play_iv_pre);
		// Previous from song 1 wraps to song 3; next from 3 wraps to 1, then steps on to 2.
		waitSong(3);
		click(play, R.id.play_iv_next);
		waitSong(1);
		click(play, R.id.play_iv_next);
		waitSong(2);
	}

	@Test
	public void heartAsksLoginThenLikesAndUnlikes() throws Exception {
		// The account id comes from the backend, so the seeded favorite belongs to the user logIn
		// signs in as.
		long account = server.getAccountId("13800000000");
		new URL(server.getBaseUrl() + "api/favorite/insert?accountId=" + account + "&songId=3").openStream().close();
		// Clearing the saved profile starts the app logged out, so the heart opens login.
		UserProfileUtils.getInstance().clearUserProfile();
		start();
		BlankActivity play = play(0);
		click(play, R.id.play_iv_favorite);
		logIn(startNext(play, LoginActivity.class));
		// the login's favorites sync has been applied, so its answer can't undo the like that follows
		waitFor(() -> FavoriteManager.getInstance().containsSong(3));

		click(play, R.id.play_iv_favorite);
		// The like reaches the backend as song 1 for this account before the full heart is
		// checked.
		waitFor(() -> server.getFavoriteSongIds(account).contains(1L));
		waitFor(() -> icon(play, R.id.play_iv_favorite) == R.drawable.favorite_pressed);
		assertEquals(play.getString(R.string.hint_font_operationSuc), ShadowToast.getTextOfLatestToast());
		click(play, R.id.play_iv_favorite);
		waitFor(() -> icon(play, R.id.play_iv_favorite) == R.drawable.favorite_normal);
		// Unliking song 1 leaves only the seeded song 3 on the backend.
		assertEquals(Collections.singletonList(3L), server.getFavoriteSongIds(account));
	}

	@Test
	public void favoritesFollowSyncLikeAndUnlike() throws Exception {
		long account = server.getAccountId("13800000000");
		for (int songId = 1; songId <= 2; songId++) {
			new URL(server.getBaseUrl() + "api/favorite/insert?accountId=" + account + "&songId=" + songId)
					.openStream().close();
		}
		UserProfileUtils.getInstance().clearUserProfile();
		start();
		click(main, R.id.rdoMy);
		logIn(startNext(main, LoginActivity.class));
		click(main, R.id.rdoStore);
		// Login synced every favorite: both liked songs show the full heart.
		BlankActivity play = play(0);
		// ic_favorite marks a song known as liked from the sync, unlike favorite_pressed after a
		// like made on this screen.
		waitFor(() -> icon(play, R.id.play_iv_favorite) == R.drawable.ic_favorite);
		click(play, R.id.play_iv_next);
		waitSong(2);
		assertEquals(R.drawable.ic_favorite, icon(play, R.id.play_iv_favorite));
		// Unliking the synced song forgets that one only, so the next tap likes it again.
		click(play, R.id.play_iv_favorite);
		waitFor(() -> icon(play, R.id.play_iv_favorite) == R.drawable.favorite_normal);
		// After unliking, song 2 is gone on the backend, while song 1's synced like survives, as
		// its icon shows below.
		assertTrue(!server.getFavoriteSongIds(account).contains(2L));
		click(play, R.id.play_iv_pre);
		waitSong(1);
		assertEquals(R.drawable.ic_favorite, icon(play, R.id.play_iv_favorite));
		click(play, R.id.play_iv_next);
		waitSong(2);
		// Song 2 now shows ic_no_like rather than favorite_normal, yet a tap still likes it again.
		assertEquals(R.drawable.ic_no_like, icon(play, R.id.play_iv_favorite));
		click(play, R.id.play_iv_favorite);
		waitFor(() -> server.getFavoriteSongIds(account).contains(2L));
	}

	/** The my tab's history list. */
	ListView history() throws Exception {
		click(main, R.id.rdoMy);
		shadowOf(Looper.getMainLooper()).idle();
		BaseFragment my = main.findFragment(R.id.rdoMy + "");
		return list(my.getChildFragmentManager().findFragmentByTag(R.id.rdoHistory + "").getView());
	}

	static int rows(ListView list) {
		// Header and footer rows are removed, so the count is just the songs listed.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String historyRow(ListView list, int position) {
		View row = row(list, position);
		return ((TextView) row.findViewById(R.id.txtName)).getText() + ":" + row.findViewById(R.id.ivHilite).getVisibility();
	}

	@Test
	public void historyListsPlayedSongsOnceNewestFirst() throws Exception {
		start();
		BlankActivity play = play(0);
		// Playing songs 1, 2, 1, 2 leaves two distinct songs, with 2 played last.
		for (int songId : new int[] {2, 1, 2}) {
			click(play, songId == 2 ? R.id.play_iv_next : R.id.play_iv_pre);
			waitSong(songId);
		}
		ListView list = history();
		assertEquals(2, rows(list));
		assertEquals("剪刀节拍:" + View.VISIBLE, historyRow(list, 0));
		// Only the current song's row shows the highlight; song 1's row stays invisible until it
		// plays again.
		assertEquals("鬼畜练习曲:" + View.INVISIBLE, historyRow(list, 1));
		row(list, 1).performClick();
		startNext(main, BlankActivity.class);
		waitSong(1);
		assertEquals("鬼畜练习曲:" + View.VISIBLE, historyRow(list, 1));
	}

	@Test
	public void historyShowsTheLatestFortyNewestFirst() throws Exception {
		// Seeds the database directly before start, taking and then releasing a helper reference
		// so the app later opens its own.
		MyDBHelper db = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), MyDBHelper.class);
		for (int i = 1; i <= 45; i++) {
			PlayHistory played = new PlayHistory();
			played.setSongId(100 + i);
			played.setSongName("歌" + i);
			db.getPlayHistoryDao().create(new PlayHistory(new SongContent(played)));
			// A 2 ms pause keeps the entries apart in time, so their newest-first order does not
			// tie.
			Thread.sleep(2);
		}
		OpenHelperManager.releaseHelper();
		start();
		ListView list = history();
		// Of 45 entries only the latest 40 show: songs 45 down to 6, since 45 - 40 + 1 = 6.
		assertEquals(40, rows(list));
		assertEquals("歌45:" + View.INVISIBLE, historyRow(list, 0));
		assertEquals("歌6:" + View.INVISIBLE, historyRow(list, 39));
	}
}
