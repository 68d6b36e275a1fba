/*
 * Click handler for a favorite row's like icon that asks FavoriteFragment, reached through the
 * row's holder, to delete the song captured when the row was bound.
 */
package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.ui.my.FavoriteFragment;

class FavoriteLikeClickListener implements View.OnClickListener {
    final FavoriteViewHolder owner;
    /**
     * Fixed at bind time; because each bind installs a new listener, a recycled row never deletes
     * the song it showed earlier.
     */
    final SongContent song;

    FavoriteLikeClickListener(FavoriteViewHolder holder, SongContent song) {
        owner = holder;
        this.song = song;
    }

    public void onClick(View v) {
        FavoriteFragment.deleteFavorite(owner.fragment, song);
    }

}
