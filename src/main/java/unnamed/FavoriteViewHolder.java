/*
 * Binds one favorite song to a list row, showing its name and artist, a highlight when it is the
 * song now playing, and a like icon that deletes it. Tapping the row loads the fragment's whole
 * song list into the player and opens the play screen for this song. bind must run before a click,
 * since onClick reads the song it stores.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.my.FavoriteFragment;
import cn.weltenor.gcmusic.utils.viewholder.AutomaticViewHolder;
import cn.weltenor.gcmusic.utils.viewholder.Res;

public class FavoriteViewHolder extends AutomaticViewHolder implements View.OnClickListener{

    @Res(value = R.id.ivHilite)
    private ImageView ivHilite;

    @Res(value = R.id.txtName)
    private TextView txtName;

    @Res(value = R.id.txtArtist)
    private TextView txtArtist;

    @Res(value = R.id.ivLike)
    private ImageView ivLike;

    /**
     * Set only by bind; a click before any bind would use null here.
     */
    private SongContent song;
    final FavoriteFragment fragment;

    public FavoriteViewHolder(FavoriteFragment self, View root) {
        super(root);
        fragment = self;
        // The whole row is the click target, so onClick handles taps anywhere outside the like
        // icon.
        root.setOnClickListener(this);
    }

    public void bind(SongContent songContent) {
        song = songContent;
        txtName.setText(song.getSongName());
        txtArtist.setText("--" + song.getArtist());
        // The row is highlighted only when its song id equals the player's current id; INVISIBLE
        // keeps the highlight's space so rows stay aligned.
        if (MediaPlayerManager.getInstance().getSongId() == songContent.getSongId()) {
            ivHilite.setVisibility(View.VISIBLE);
        } else {
            ivHilite.setVisibility(View.INVISIBLE);
        }
        ivLike.setVisibility(View.VISIBLE);
        // A new listener on every bind ties the icon to the song now shown, not to one from an
        // earlier bind.
        ivLike.setOnClickListener(new FavoriteLikeClickListener(this, song));
    }

    public void onClick(View v) {
        // The player's list is replaced with the fragment's full song list before the play screen
        // opens, not just this one song.
        MediaPlayerManager.getInstance().resetPlayerList(FavoriteFragment.getSongs(fragment));
        // BlankActivity is a generic host: the layoutId extra picks the play layout, and the title
        // and song extras carry this row's song.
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
