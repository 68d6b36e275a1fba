/*
 * Runs when a favorite-removal request returns. It hides the fragment's loading indicator, drops
 * the song from FavoriteManager and refreshes the fragment's list, and it never reads the response
 * content.
 */
package unnamed;

import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.ui.my.FavoriteFragment;

public class FavoriteRemoveCallback implements ResponseCallback<JSONDeserializable>{
    final FavoriteFragment fragment;
    final SongContent song;

    public FavoriteRemoveCallback(FavoriteFragment self, SongContent songContent){
        fragment = self;
        song = songContent;
    }

    @Override
    public void onResponse(APIResponse<JSONDeserializable> response){
        fragment.hideLoading();
        FavoriteManager.getInstance().removeSong(song);
        FavoriteFragment.refreshList(fragment);
    }
}
