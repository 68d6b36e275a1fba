/*
 * Handles an album-list response for AlbumsFragment by storing the album count and list on the
 * fragment. It then reports a row count and a leading slice of the albums to onDataLoaded. The
 * page and timestamp fixed at construction are passed along with the response's cached flag.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.AlbumsContent;
import cn.weltenor.gcmusic.ui.store.AlbumsFragment;

public class AlbumsLoadCallback implements ResponseCallback<AlbumsContent> {
    final AlbumsFragment fragment;
    /**
     * Page index and timestamp fixed when the request was made, handed back unchanged to
     * onDataLoaded.
     */
    final int page;
    final long timestamp;

    public AlbumsLoadCallback(AlbumsFragment self, int index, long time) {
        fragment = self;
        page = index;
        timestamp = time;
    }

    @Override
    public void onResponse(APIResponse<AlbumsContent> response) {
        AlbumsContent albumsContent = response.getContent();
        // The count must be stored before the row calculation below, which reads it back through
        // getAlbumCount.
        AlbumsFragment.setAlbumCount(fragment, albumsContent.getAlbums().size());
        AlbumsFragment.setAlbums(fragment, albumsContent.getAlbums());
        // Rows of three albums each, rounded up
        int dataLength = (AlbumsFragment.getAlbumCount(fragment) + 2) / 3;
        // With 7 albums dataLength is (7+2)/3 = 3, so the first three albums are passed; since
        // (n+2)/3 never exceeds n for n ≥ 1 and is 0 for n = 0, subList stays in range.
        AlbumsFragment.onDataLoaded(fragment,
                dataLength,
                albumsContent.getAlbums().subList(0, dataLength),
                page,
                timestamp,
                response.isCached());
    }
}
