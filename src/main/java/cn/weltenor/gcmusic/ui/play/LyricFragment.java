/*
 * Shows the lyrics of the current song as the second play screen page. showCurrentSong either
 * writes a placeholder or starts a background thread that gets this fragment and the song, and the
 * static accessors give that loader the text view and a field to keep the lyric in.
 */
package cn.weltenor.gcmusic.ui.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import unnamed.LyricLoader;

public class LyricFragment extends BasePageFragment {

    @Res(R.id.play_tv_lyric)
    private TextView tvLyric;

    private String lyric;

    // Accessors used by the lyric loader
    public static TextView getLyricView(LyricFragment fragment) {
        return fragment.tvLyric;
    }

    public static String setLyric(LyricFragment fragment, String lyric) {
        fragment.lyric = lyric;
        return lyric;
    }

    public static String getLyric(LyricFragment fragment) {
        return fragment.lyric;
    }

    /**
     * Progress ticks leave this page unchanged.
     */
    @Override
    public void updateProgress(int current, int total) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showCurrentSong();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_lyric;
    }

    @Override
    public void showCurrentSong() {
        // Does nothing until the text view is bound.
        if (tvLyric == null) {
            return;
        }
        SongContent songInfo = MediaPlayerManager.getInstance().getSongInfo();
        // A null or empty lyric URI shows the no-lyric text and starts no loader.
        if (TextUtils.isEmpty(songInfo.getLyricUri())) {
            tvLyric.setText(getString(R.string.play_song_none));
            return;
        }
        // A new thread is started on every call, so the load runs off the main thread.
        new Thread(new LyricLoader(this, songInfo)).start();
    }
}
