/*
 * Tests that a failed list load shows its message as a toast and then ends, leaving the list able
 * to load again. pullAndWaitForToast and openAndWaitForToast read the toast count before acting. A
 * toast with the same text left over from an earlier step therefore can't satisfy the wait.
 * Failures come from stopping the server, from an up the backend doesn't know, and from a reply
 * whose content the album response can't read.
 */
package cn.weltenor.gcmusic.ui;

import static android.os.Looper.getMainLooper;
import static cn.weltenor.gcmusic.ui.Lists.count;
import static cn.weltenor.gcmusic.ui.Lists.pullToRefresh;
import static cn.weltenor.gcmusic.ui.Lists.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.AlbumsContent;
import cn.weltenor.gcmusic.net.api.content.UpContent;
import cn.weltenor.gcmusic.stub.BackendServer;
import cn.weltenor.gcmusic.ui.main.MainActivity;

import unnamed.AlbumListRequest;
import unnamed.JsonMapperHolder;
import unnamed.LocalBroadcastHelper;
import unnamed.NetworkErrorMessages;

/** A failed load shows its message and ends, so that pulling the list again loads it again. */
public class ListErrorTest extends AppTestCase {

	/** Pulls the list and waits for the toast of its failure. */
	private static void pullAndWaitForToast(ListView list, String message) throws Exception {
		// The same message may already be the latest toast, so only a count that rises proves that
		// this pull failed again.
		int shown = ShadowToast.shownToastCount();
		pullToRefresh(list);
		waitFor(() -> ShadowToast.shownToastCount() > shown && message.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void errorAnswerForTheSongsOfAnUnknownUpShowsItsMessage() throws Exception {
		// The backend has no up with id 999, so the songs request is answered with an error whose
		// message becomes the toast below.
		UpContent gone = JsonMapperHolder.mapper.readValue("{\"id\":999,\"nickname\":\"gone\"}", UpContent.class);
		Intent intent = new Intent().putExtra("layoutId", R.layout.fragment_up_detail).putExtra("profile", gone);
		BlankActivity detail = Robolectric.buildActivity(BlankActivity.class, intent).setup().get();
		ListView songs = detail.findViewById(R.id.keyhole_listview);
		waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Each of the two pulls needs a fresh toast, which happens only if the previous failed
		// load ended and let the next pull send a new request.
		pullAndWaitForToast(songs, "该用户不存在");
		pullAndWaitForToast(songs, "该用户不存在");
	}

	/** Opens the page and waits for the toast of its failed first load. */
	private static BlankActivity openAndWaitForToast(Intent intent, String message) throws Exception {
		int shown = ShadowToast.shownToastCount();
		BlankActivity page = Robolectric.buildActivity(BlankActivity.class, intent).setup().get();
		waitFor(() -> ShadowToast.shownToastCount() > shown && message.equals(ShadowToast.getTextOfLatestToast()));
		return page;
	}

	/** Delivers the update that the player service sends at each song start, play and pause. */
	private static void updateMusicLeavesOpen(BlankActivity page) {
		LocalBroadcastHelper.sendUpdateMusic(page);
		// Idling delivers the broadcast to the page's receivers before isFinishing is checked.
		shadowOf(getMainLooper()).idle();
		assertFalse(page.isFinishing());
	}

	@Test
	public void playerUpdateAfterAFailedFirstLoadLeavesThePageOpen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView albums = main.findViewById(R.id.keyhole_listview);
		waitFor(() -> count(albums) > 0);
		server.stop();
		String offline = main.getString(R.string.network_unavailable);
		// Tapping the first album's fyLeft view starts a page. With the server stopped, that
		// page's first load fails, and the page is then built from the intent it was started with.
		row(albums, 0).findViewById(R.id.fyLeft).performClick();
		updateMusicLeavesOpen(openAndWaitForToast(shadowOf(main).getNextStartedActivity(), offline));
		updateMusicLeavesOpen(openAndWaitForToast(new Intent().putExtra("layoutId", R.layout.fragment_rank), offline));

		// The server is restarted so that the up detail page gets an error answer from the
		// backend, not a network failure.
		server = BackendServer.start(BackendServer.PORT);
		UpContent gone = JsonMapperHolder.mapper.readValue("{\"id\":999,\"nickname\":\"gone\"}", UpContent.class);
		Intent detail = new Intent().putExtra("layoutId", R.layout.fragment_up_detail).putExtra("profile", gone);
		updateMusicLeavesOpen(openAndWaitForToast(detail, "该用户不存在"));
	}

	/** An answer whose content the app can't read fails as a format error, so no list gets it as empty success. */
	@Test
	public void unreadableContentIsAFormatError() throws Exception {
		APIResponse<AlbumsContent> answer = new AlbumListRequest("gc").createResponse();
		// The reply says success and carries an empty albums array, so only the form of its
		// content can make isSuccess false. The throwable it records must map to the format-error
		// string.
		answer.parse("{\"result\":\"success\",\"content\":{\"albums\":[],\"total\":0}}");
		assertFalse(answer.isSuccess());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.data_format_incorrect),
				NetworkErrorMessages.getErrorMessage(answer.getThrowable(), RuntimeEnvironment.getApplication()));
	}

	@Test
	public void failedRefreshOfTheStoreListsShowsTheMessage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView albums = main.findViewById(R.id.keyhole_listview);
		waitFor(() -> count(albums) > 0);
		((ViewGroup) main.findViewById(R.id.titlebar_left_btn_container)).getChildAt(1).performClick();
		ListView ups = startNext(main, BlankActivity.class).findViewById(R.id.keyhole_listview);
		waitFor(() -> count(ups) > 0);

		server.stop();
		String offline = main.getString(R.string.network_unavailable);
		// Both lists are pulled while offline, and each wait needs its own new toast.
		pullAndWaitForToast(albums, offline);
		pullAndWaitForToast(ups, offline);
		server = BackendServer.start(BackendServer.PORT);
		// After the restart, a fresh pull on each list must reach the backend, as the album and
		// ups paths in the request log show. That only happens if both failed refreshes ended.
		pullToRefresh(albums);
		pullToRefresh(ups);
		waitFor(() -> server.getRequestLog().stream().anyMatch(r -> r.contains("api/album/album_list"))
				&& server.getRequestLog().stream().anyMatch(r -> r.contains("api/profile/ups")));
	}
}
