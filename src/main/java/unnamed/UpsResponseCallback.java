/*
 * Delivers one page of the profile list to its fragment, passing back the page and request id it
 * was built with.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.UpsContent;
import cn.weltenor.gcmusic.ui.ups.UpsFragment;

public class UpsResponseCallback implements ResponseCallback<UpsContent> {

	final UpsFragment upsFragment;
	final int page;
	final long requestId;

	public UpsResponseCallback(UpsFragment upsFragment, int page, long requestId) {
		this.upsFragment = upsFragment;
		this.page = page;
		this.requestId = requestId;
	}

	@Override
	public void onResponse(APIResponse<UpsContent> response) {
		final UpsContent upsContent = response.getContent();
		if (upsContent == null) {
			UpsFragment.onPageLoaded(upsFragment, false, 0, response.isCached());
		} else {
			// Unlike the song callbacks, nothing is stored on the fragment first; the list goes
			// straight to onDataLoaded with a zero total.
			UpsFragment.onDataLoaded(upsFragment, 0, upsContent.getUps(), page, requestId, response.isCached());
		}
	}

}
