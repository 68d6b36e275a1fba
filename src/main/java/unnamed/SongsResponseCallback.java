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
			// Count and list are read back from the fragment after setSongs, so they match what
			// the fragment stored.
			SongsFragment.onDataLoaded(songsFragment, SongsFragment.getSongs(songsFragment).size(), SongsFragment.getSongs(songsFragment), page, requestId, response.isCached());
		}
	}

}
