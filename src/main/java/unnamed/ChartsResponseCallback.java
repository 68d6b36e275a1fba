/*
 * Delivers one page of a chart request to its fragment. The page and request id given at
 * construction are passed back so the fragment can place the page and match it to its request.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.ChartsContent;
import cn.weltenor.gcmusic.ui.store.ChartsFragment;

public class ChartsResponseCallback implements ResponseCallback<ChartsContent> {

	final ChartsFragment chartsFragment;
	final int page;
	final long requestId;

	public ChartsResponseCallback(ChartsFragment chartsFragment, int page, long requestId) {
		this.chartsFragment = chartsFragment;
		this.page = page;
		this.requestId = requestId;
	}

	@Override
	public void onResponse(APIResponse<ChartsContent> response) {
		final ChartsContent chartsContent = response.getContent();
		// With no content, the fragment gets onPageLoaded with false and 0, and no songs are
		// stored.
		if (chartsContent == null) {
			ChartsFragment.onPageLoaded(chartsFragment, false, 0, response.isCached());
		} else {
			ChartsFragment.setSongs(chartsFragment, chartsContent.getList());
			ChartsFragment.onDataLoaded(chartsFragment, 0, chartsContent.getList(), page, requestId, response.isCached());
		}
	}

}
