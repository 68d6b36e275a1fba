/*
 * Shows the songs of one album, with the album's description and cover above the list, and hands
 * the path "api/song/song_list" to the base list fragment. The album arrives as a serializable
 * "album" extra on the hosting activity's intent and is read once the list view is ready. loadData
 * then pages a SongListRequest by that album's id and passes the reply to SongsResponseCallback.
 * An UPDATE_MUSIC broadcast redraws the rows on screen.
 */
package cn.weltenor.gcmusic.ui.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseListFragment;
import cn.weltenor.gcmusic.net.URLChooser;
import cn.weltenor.gcmusic.net.api.content.AlbumContent;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.ui.widget.NetRoundedImageView;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import java.util.List;

import unnamed.LocalBroadcastHelper;
import unnamed.ReceiverCallback;
import unnamed.SongListRequest;
import unnamed.SongHolder;
import unnamed.SongsResponseCallback;

public class SongsFragment extends BaseListFragment<SongContent> implements ReceiverCallback {

    private List<SongContent> songs;
    private AlbumContent album;

    @Res(R.id.rv_album_icon)
    private NetRoundedImageView rvAlbumIcon;

    @Res(R.id.tv_description)
    private TextView tvDescription;

    public SongsFragment() {
        super(true, R.layout.lx_music_store_song_list, "api/song/song_list");
    }

    // Accessors used by the holder and the response callback
    public static List<SongContent> getSongs(SongsFragment fragment) {
        return fragment.songs;
    }

    public static List<SongContent> setSongs(SongsFragment fragment, List<SongContent> songs) {
        fragment.songs = songs;
        return songs;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.lx_music_store_song_list_content;
    }

    @Override
    protected void onListViewReady(ListView listView) {
        super.onListViewReady(listView);
        Intent intent = getBaseActivity().getIntent();
        if (intent != null) {
            // When the intent exists, it must carry the "album" extra; without it album is null
            // and the next line throws.
            album = (AlbumContent) intent.getSerializableExtra("album");
            tvDescription.setText(album.getDescription());
            // TextUtils.isEmpty is true for a null or zero-length uri, so either case falls back
            // to getiOssUri; for example, a null getUri() with an OSS uri set shows the OSS image.
            String uri = TextUtils.isEmpty(album.getUri()) ? album.getiOssUri() : album.getUri();
            rvAlbumIcon.setImageUrl(URLChooser.resolveUrl(uri), true);
        }
        registerUserListener(this, this);
    }

    @Override
    protected void loadData(int start, int count, long loadSession) {
        // album must already have been set by onListViewReady; if the activity had no intent, it
        // is still null here.
        SongListRequest req = new SongListRequest(album.getAlbumId());
        req.setAlwaysInformCache(true);
        req.setPaging(start, count);
        request(req, new SongsResponseCallback(this, start, loadSession));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LocalBroadcastHelper.UPDATE_MUSIC.equals(intent.getAction()) && getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void bindView(Context context, View view, SongContent song, int position) {
        SongHolder holder = (SongHolder) view.getTag();
        if (holder == null) {
            holder = new SongHolder(this, view);
            view.setTag(holder);
        }
        // Unlike the chart holder, this holder gets the song but no position.
        holder.bindSong(song);
    }
}
