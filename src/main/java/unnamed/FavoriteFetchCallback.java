/*
 * Handles the favorites response: it converts each returned song into a SongContent and installs
 * the new list in the manager.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.FavoriteContent;
import cn.weltenor.gcmusic.net.api.content.SongContent;

import java.util.ArrayList;

class FavoriteFetchCallback implements ResponseCallback<FavoriteContent> {

	final FavoriteManager owner;
	FavoriteFetchCallback(FavoriteManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(APIResponse<FavoriteContent> response) {
		final FavoriteContent content = response.getContent();
		// A response without content leaves the current list in place.
		if (content != null) {
			owner.songs = new ArrayList<SongContent>();
			for (FavoriteContent.SongContent sc : content.getFavorites()) {
				owner.songs.add(new SongContent(sc));
			}
			FavoriteManager.getInstance().setSongs(owner.songs);
		}
	}
}
