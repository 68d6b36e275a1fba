package unnamed;

import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.FavoriteContent;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.ui.my.FavoriteFragment;

import java.util.ArrayList;

/**
 * Turns a favorites response into the fragment's song list and shares that list with
 * FavoriteManager.
 */
public class FavoriteLoadCallback implements ResponseCallback<FavoriteContent> {
    final FavoriteFragment fragment;
    final int page;
    final long timestamp;

    public FavoriteLoadCallback(FavoriteFragment self, int index, long time) {
        fragment = self;
        page = index;
        timestamp = time;
    }

    @Override
    public void onResponse(APIResponse<FavoriteContent> response) {
        FavoriteContent favoriteContent = response.getContent();
        // A null content reports an empty, unsuccessful state with zero items instead of touching
        // the list.
        if (favoriteContent != null) {
            // Each response replaces the list rather than appending to it, so it holds only this
            // response's songs.
            FavoriteFragment.setSongs(fragment, new ArrayList<SongContent>());
            for (FavoriteContent.SongContent content : favoriteContent.getFavorites()) {
                SongContent song = new SongContent(content);
                FavoriteFragment.getSongs(fragment).add(song);
            }
            // The list is filled completely before FavoriteManager and the list view receive it.
            FavoriteManager.getInstance().setSongs(FavoriteFragment.getSongs(fragment));

            FavoriteFragment.onDataLoaded(fragment,
                    FavoriteFragment.getSongs(fragment).size(),
                    FavoriteFragment.getSongs(fragment),
                    page,
                    timestamp,
                    response.isCached());
            return;
        }
        FavoriteFragment.onPageLoaded(fragment, false, 0, response.isCached());
    }
}
