/*
 * Handles a response listing followed users for AttentionFragment. It passes the list to
 * onDataLoaded with the page, timestamp and cached flag captured at construction.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.UpsContent;
import cn.weltenor.gcmusic.ui.my.AttentionFragment;

public class UpsLoadCallback implements ResponseCallback<UpsContent>{
    final AttentionFragment fragment;
    final int page;
    /**
     * Page and timestamp come from the moment the request was made and are returned unchanged with
     * the response.
     */
    final long timestamp;

    public UpsLoadCallback(AttentionFragment self, int index, long time){
        fragment = self;
        page = index;
        timestamp = time;
    }

    @Override
    public void onResponse(APIResponse<UpsContent> response){
        // The content is used as returned, with no null check before getUps.
        UpsContent upContent = response.getContent();
        // The total is unknown (0), so load-more stays on until a page comes back empty.
        AttentionFragment.onDataLoaded(fragment,
                0,
                upContent.getUps(),
                page,
                timestamp,
                response.isCached());
    }
}
