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
            // The list is filled with this response's songs before the list view receives it.
            FavoriteFragment.setSongs(fragment, new ArrayList<SongContent>());
            for (FavoriteContent.SongContent content : favoriteContent.getFavorites()) {
                SongContent song = new SongContent(content);
                FavoriteFragment.getSongs(fragment).add(song);
            }

            // The total is unknown (0), so load-more stays on until a page comes back empty.
            FavoriteFragment.onDataLoaded(fragment,
                    0,
                    FavoriteFragment.getSongs(fragment),
                    page,
                    timestamp,
                    response.isCached());
            // The fragment, FavoriteManager and the player then share the songs as shown, every
            // page loaded so far. A stale first answer leaves no adapter to read them from.
            if (fragment.getAdapter() != null) {
                FavoriteFragment.setSongs(fragment, fragment.getAdapter().getItems());
                FavoriteManager.getInstance().setSongs(FavoriteFragment.getSongs(fragment));
            }
            return;
        }
        FavoriteFragment.onPageLoaded(fragment, false, 0, response.isCached());
    }
}
