package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.my.HistoryFragment;
import cn.weltenor.gcmusic.utils.viewholder.AutomaticViewHolder;
import cn.weltenor.gcmusic.utils.viewholder.Res;

/**
 * Binds one history song to a list row, with its name, its artist and a highlight when it is the
 * song now playing. Tapping the row loads the fragment's whole history list into the player and
 * opens the play screen for this song. bind must come before a click, because onClick reads the
 * song it stores.
 */
public class HistoryViewHolder extends AutomaticViewHolder implements View.OnClickListener {

    @Res(value = R.id.ivHilite)
    private ImageView ivHilite;

    @Res(value = R.id.txtName)
    private TextView txtName;

    @Res(value = R.id.txtArtist)
    private TextView txtArtist;

    /**
     * Set only by bind and read by onClick; null until the row is first bound.
     */
    private SongContent song;
    final HistoryFragment fragment;

    public HistoryViewHolder(HistoryFragment self, View root) {
        super(root);
        fragment = self;
        // Any tap on the row reaches onClick below.
        root.setOnClickListener(this);
    }

    public void bind(SongContent songContent) {
        song = songContent;
        // Highlight only when the song id matches the player's current id; INVISIBLE rather than
        // GONE keeps the row's layout stable.
        if (MediaPlayerManager.getInstance().getSongId() == songContent.getSongId()) {
            ivHilite.setVisibility(View.VISIBLE);
        } else {
            ivHilite.setVisibility(View.INVISIBLE);
        }
        txtName.setText(song.getSongName());
        txtArtist.setText("--" + song.getArtist());
    }

    public void onClick(View v) {
        // The player's list becomes the fragment's entire history list, not just the tapped song.
        MediaPlayerManager.getInstance().resetPlayerList(HistoryFragment.getSongs(fragment));
        // BlankActivity hosts the play layout named by layoutId, with this song's name and content
        // as extras.
        Intent intent = new Intent(fragment.getContext(), BlankActivity.class);
        intent.putExtra("layoutId", R.layout.activity_play);
        /*
        取音乐名称
        */
        intent.putExtra("title", song.getName());
        /*
        取歌曲内容
         */
        intent.putExtra("song", song);
        fragment.getContext().startActivity(intent);
    }
}
