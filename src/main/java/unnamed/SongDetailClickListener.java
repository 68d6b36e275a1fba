/*
 * Opens the detail page for one song. A click starts the generic blank activity with the song
 * detail layout id, the song name as the title and the song itself as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.ui.main.TabStoreFragment;

/**
 * 进入歌曲详情的点击事件
 *
 */
public class SongDetailClickListener implements View.OnClickListener {

    final TabStoreFragment fragment;
    final SongContent song;

    public SongDetailClickListener(TabStoreFragment fragment, SongContent song) {
        this.fragment = fragment;
        this.song = song;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), BlankActivity.class);
        intent.putExtra("layoutId", R.layout.activity_song_detail);
        intent.putExtra("title", song.getName());
        // Putting the song in as an extra compiles only because SongContent is Parcelable or
        // Serializable, as the putExtra overloads require.
        intent.putExtra("song", song);
        fragment.getContext().startActivity(intent);
    }
}
