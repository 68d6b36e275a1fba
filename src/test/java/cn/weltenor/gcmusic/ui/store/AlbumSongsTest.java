/*
 * Drives an album page against the test server: a tap on the first album cell of the main screen
 * opens it, and the test checks its description and three songs, then pages on, plays a song and
 * refreshes. Load-more and refresh are checked by the requests they add to the server's log, not
 * only by the rows shown.
 */
package cn.weltenor.gcmusic.ui.store;

import static cn.weltenor.gcmusic.ui.Lists.canLoadMore;
import static cn.weltenor.gcmusic.ui.Lists.count;
import static cn.weltenor.gcmusic.ui.Lists.pullToRefresh;
import static cn.weltenor.gcmusic.ui.Lists.row;
import static cn.weltenor.gcmusic.ui.Lists.tapLoadMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.main.MainActivity;

public class AlbumSongsTest extends AppTestCase {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Looks only at requests logged from index from onward, so a request from an earlier step
	 * cannot pass; String.matches needs the whole line to fit, hence the trailing .* in the
	 * patterns.
	 */
	private boolean sentSince(int from, String request) {
		List<String> log = server.getRequestLog();
		return log.subList(from, log.size()).stream().anyMatch(r -> r.matches(request));
	}

	@Test
	public void tappingAnAlbumShowsItsHeaderAndSongsPageByPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView albums = main.findViewById(R.id.keyhole_listview);
		waitFor(() -> count(albums) > 0);
		row(albums, 0).findViewById(R.id.fyLeft).performClick();

		BlankActivity album = startNext(main, BlankActivity.class);
		assertEquals("把日常声音剪成节奏。", text(album.getWindow().getDecorView(), R.id.tv_description));
		ListView songs = album.findViewById(R.id.keyhole_listview);
		waitFor(() -> count(songs) > 0);
		assertEquals(3, count(songs));
		assertEquals("鬼畜练习曲", text(row(songs, 0), R.id.tvName));
		assertEquals("剪辑师小刀", text(row(songs, 0), R.id.tvArtist));
		assertEquals("重复重复", text(row(songs, 2), R.id.tvName));

		// load-more asks for the page after the loaded one, which comes back empty
		int sent = server.getRequestLog().size();
		tapLoadMore(songs);
		waitFor(() -> !canLoadMore(songs));
		// The lookaheads accept the three query fields in any order, and \b keeps page=10 from
		// passing as page=1.
		assertTrue(sentSince(sent, "GET /app/api/song/song_list\\?(?=.*albumId=1\\b)(?=.*page=1\\b)(?=.*pageSize=10\\b).*"));

		// a song of the first page still plays, from the songs as shown
		addAudio(1, "鬼畜练习曲");
		row(songs, 0).performClick();
		startNext(album, BlankActivity.class);
		waitFor(() -> MediaPlayerManager.getInstance().isPlaying() && MediaPlayerManager.getInstance().getSongId() == 1);

		// pull-to-refresh asks for the first page again
		int played = server.getRequestLog().size();
		pullToRefresh(songs);
		// The count is already 3 before the refresh, so waiting for the page=0 request first is
		// what shows the rows came back from a new load.
		waitFor(() -> sentSince(played, "GET /app/api/song/song_list\\?(?=.*albumId=1\\b)(?=.*page=0\\b).*"));
		waitFor(() -> count(songs) == 3);
	}
}
