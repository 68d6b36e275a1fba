/*
 * Singleton holding the in-memory list of favorite songs, keyed by song id for lookups and
 * removal. syncFavorites asks the server for the logged-in account's favorites.
 * FavoriteFetchCallback later replaces the whole list, so local adds made before the response
 * arrives are overwritten.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.utils.UserProfileUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteManager {

	public static FavoriteManager instance;
	List<SongContent> songs = new ArrayList<SongContent>();

	private FavoriteManager() {
	}

	public static synchronized FavoriteManager getInstance() {
		if (instance == null) {
			instance = new FavoriteManager();
		}
		return instance;
	}

	public void addSong(SongContent songContent) {
		songs.add(songContent);
	}

	/**
	 * Walks from the end so removing index i does not shift the entries still to check; two copies
	 * of a song both go.
	 */
	public void removeSong(SongContent songContent) {
		// Removal matches on song id, so any instance of the song removes it.
		for (int i = songs.size() - 1; i >= 0; i--) {
			if (songs.get(i).getSongId() == songContent.getSongId()) {
				songs.remove(i);
			}
		}
	}

	/**
	 * Keeps the given list object itself, so later changes through either reference are shared.
	 */
	public void setSongs(List<SongContent> songs) {
		this.songs = songs;
	}

	public boolean containsSong(long songId) {
		for (SongContent songContent : songs) {
			if (songContent.getSongId() == songId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing without login info or when the account id is not positive; otherwise the result
	 * arrives later through the callback.
	 */
	public void syncFavorites() {
		if (UserProfileUtils.getInstance().getLoginInfo() != null) {
			final long accountId = UserProfileUtils.getInstance().getLoginInfo().getUserProfile().getAccountId();
			if (accountId > 0) {
				final FavoriteFetchCallback callback = new FavoriteFetchCallback(this);
				FavoriteRequest request = new FavoriteRequest(accountId);
				request.setCallback(callback);
				RequestManager.getInstance().enqueue(request);
			}
		}
	}
}
