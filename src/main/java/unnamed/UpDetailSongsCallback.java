/*
 * Delivers one page of a profile's songs. It stores the list, passes the stored list to the
 * fragment with the page and request id, then updates the works count.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.SongsContent;
import cn.weltenor.gcmusic.ui.ups.UpDetailFragment;

public class UpDetailSongsCallback implements ResponseCallback<SongsContent> {

	final UpDetailFragment upDetailFragment;
	final int page;
	final long requestId;

	public UpDetailSongsCallback(UpDetailFragment upDetailFragment, int page, long requestId) {
		this.upDetailFragment = upDetailFragment;
		this.page = page;
		this.requestId = requestId;
	}

	@Override
	public void onResponse(APIResponse<SongsContent> response) {
		SongsContent songsContent = response.getContent();
		if (songsContent == null) {
			// Without content, nothing is stored and the works count is left as it was.
			UpDetailFragment.onPageLoaded(upDetailFragment, false, 0, response.isCached());
		} else {
			UpDetailFragment.setSongs(upDetailFragment, songsContent.getList());
			// Reading the list back through getSongs passes on what setSongs stored rather than
			// the raw response list.
			UpDetailFragment.onDataLoaded(upDetailFragment, 0, UpDetailFragment.getSongs(upDetailFragment), page, requestId, response.isCached());
			// The works count is the number of songs the list shows, every page loaded so far.
			UpDetailFragment.getTvWorksNumber(upDetailFragment).setText(upDetailFragment.getItemCount() + "");
		}
	}

}
