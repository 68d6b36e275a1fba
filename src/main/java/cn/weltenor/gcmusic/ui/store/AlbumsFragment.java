/*
 * Shows a list of albums of one type and hands the path "api/album/album_list" to the base list
 * fragment. The type is read from the fragment arguments when the list view is ready. Each load
 * sends it in an AlbumListRequest whose reply goes to AlbumsLoadCallback. Rows are bound through a
 * per-view AlbumRowHolder, and the holder and callback share the albums list and album count
 * through the static accessors.
 */
package cn.weltenor.gcmusic.ui.store;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseListFragment;
import cn.weltenor.gcmusic.net.api.content.AlbumContent;

import java.util.List;

import unnamed.AlbumListRequest;
import unnamed.AlbumRowHolder;
import unnamed.AlbumsLoadCallback;

public class AlbumsFragment extends BaseListFragment<AlbumContent> {
    private List<AlbumContent> albums;
    private String type;
    private int albumCount;

    public AlbumsFragment() {
        super(true, R.layout.lx_music_store_albums, "api/album/album_list");
    }

    // Accessors used by the holder and the response callback
    public static List<AlbumContent> getAlbums(AlbumsFragment fragment) {
        return fragment.albums;
    }

    public static List<AlbumContent> setAlbums(AlbumsFragment fragment, List<AlbumContent> albums) {
        fragment.albums = albums;
        return albums;
    }

    public static int getAlbumCount(AlbumsFragment fragment) {
        return fragment.albumCount;
    }

    public static int setAlbumCount(AlbumsFragment fragment, int albumCount) {
        fragment.albumCount = albumCount;
        return albumCount;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.lx_music_store_albums_content;
    }

    @Override
    protected void onListViewReady(ListView listView) {
        super.onListViewReady(listView);
        // getArguments() must hold a bundle at this point; a missing "type" key leaves type null,
        // and loadData then puts that null into the request.
        type = getArguments().getString("type");
        listView.setDivider(null);
    }

    @Override
    protected void loadData(int start, int count, long loadSession) {
        // Only type goes into the request and no paging is set on it, while start and loadSession
        // go to the callback along with this fragment.
        AlbumListRequest req = new AlbumListRequest(type);
        req.setAlwaysInformCache(true);
        request(req, new AlbumsLoadCallback(this, start, loadSession));
    }

    @Override
    public void bindView(Context context, View view, AlbumContent album, int position) {
        AlbumRowHolder holder = (AlbumRowHolder) view.getTag();
        if (holder == null) {
            holder = new AlbumRowHolder(this, view);
            view.setTag(holder);
        }
        // The holder gets only the position, not the album passed to this method.
        holder.bindRow(position);
    }
}
