package unnamed;

import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.SongsContent;
import cn.weltenor.gcmusic.ui.store.SongsFragment;

/**
 * Hands one songs page to the fragment, passing page and requestId back unchanged.
 */
public class SongsResponseCallback implements ResponseCallback<SongsContent> {

	final SongsFragment songsFragment;
	final int page;
	final long requestId;

	public SongsResponseCallback(SongsFragment songsFragment, int page, long requestId) {
		this.songsFragment = songsFragment;
		this.page = page;
		this.requestId = requestId;
	}

	@Override
	public void onResponse(APIResponse<SongsContent> response) {
		SongsContent songsContent = response.getContent();
		// Null content counts as a failed load with zero items.
		if (songsContent == null) {
			SongsFragment.onPageLoaded(songsFragment, false, 0, response.isCached());
		} else {
			SongsFragment.setSongs(songsFragment, songsContent.getSongs());
			// The list is read back from the fragment after setSongs, so it matches what the
			// fragment stored. The total is unknown (0), so load-more stays on while pages come.
			SongsFragment.onDataLoaded(songsFragment, 0, SongsFragment.getSongs(songsFragment), page, requestId, response.isCached());
		}
	}

}
