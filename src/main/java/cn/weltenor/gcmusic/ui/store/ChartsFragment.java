/*
 * Shows a paged song chart and hands the path "api/charts/query" to the base list fragment. Each
 * load sends a ChartsRequest paged by start and count, with its reply going to
 * ChartsResponseCallback, which can store the songs through setSongs. Once the list view is ready,
 * the fragment registers itself as a receiver, and an UPDATE_MUSIC broadcast redraws the rows on
 * screen.
 */
package cn.weltenor.gcmusic.ui.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseListFragment;
import cn.weltenor.gcmusic.net.api.content.SongContent;

import java.util.List;

import unnamed.ChartSongHolder;
import unnamed.ChartsRequest;
import unnamed.ChartsResponseCallback;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.ReceiverCallback;

public class ChartsFragment extends BaseListFragment<SongContent> implements ReceiverCallback {

    private List<SongContent> songs;

    public ChartsFragment() {
        super(true, R.layout.lx_music_store_charts, "api/charts/query");
    }

    // Accessor used by the response callback
    public static List<SongContent> setSongs(ChartsFragment fragment, List<SongContent> songs) {
        fragment.songs = songs;
        return songs;
    }

    @Override
    protected void onListViewReady(final ListView listView) {
        super.onListViewReady(listView);
        registerUserListener(this, this);
    }

    @Override
    protected void loadData(int start, int count, long loadSession) {
        ChartsRequest req = new ChartsRequest();
        req.setAlwaysInformCache(true);
        req.setPaging(start, count);
        request(req, new ChartsResponseCallback(this, start, loadSession));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every received action is logged here, not only UPDATE_MUSIC.
        Logger.logErrorText("ChartsFragment", "onReceive = " + intent.getAction());
        // The adapter check skips broadcasts that arrive before the adapter exists;
        // notifyDataSetChanged makes the list call bindView again for the rows on screen.
        if (LocalBroadcastHelper.UPDATE_MUSIC.equals(intent.getAction()) && getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void bindView(Context context, View view, SongContent song, int position) {
        // The holder is cached in the row's tag, so a recycled row reuses it and only the first
        // bind of a view creates one.
        ChartSongHolder holder = (ChartSongHolder) view.getTag();
        if (holder == null) {
            holder = new ChartSongHolder(this, view);
            view.setTag(holder);
        }
        holder.bindSong(song, position);
    }
}
