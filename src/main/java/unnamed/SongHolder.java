/*
 * Binds one song row: name, artist, a state icon, and a mark for the song the player currently
 * holds. A tap resets the player's list to the adapter's items and opens the song detail screen
 * with the song as an extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.store.SongsFragment;
import cn.weltenor.gcmusic.utils.viewholder.AutomaticViewHolder;
import cn.weltenor.gcmusic.utils.viewholder.Res;

public class SongHolder extends AutomaticViewHolder implements
		View.OnClickListener {

	@Res(R.id.tvName)
	private TextView tvName;

	@Res(R.id.tvArtist)
	private TextView tvArtist;

	@Res(R.id.ivState)
	private ImageView ivState;
	
	@Res(R.id.ivHilite)
	private ImageView ivHilite;

	private SongContent song;

	final SongsFragment songsFragment;

	public SongHolder(SongsFragment songsFragment, View itemView) {
		super(itemView);
		this.songsFragment = songsFragment;
		itemView.setOnClickListener(this);
	}

	public void bindSong(SongContent song) {
		this.song = song;
		tvName.setText(song.getName());
		tvArtist.setText(song.getArtist());

		// Made visible first, so a recycled row that hid the icon for an earlier song shows it
		// again.
		ivState.setVisibility(View.VISIBLE);
		// Only the lowest bit of the status matters: odd values show the state icon and even ones
		// hide it. For example, status 3 shows it and status 2 hides it.
		switch (song.getStatus() & 0x1) {
		case 1:
			ivState.setImageResource(R.drawable.ic_song_state);
			break;
		default:
			ivState.setVisibility(View.GONE);
			break;
		}
		
		// Checked against the player's current id on each bind; a row already on screen keeps its
		// mark until it is bound again.
		if (MediaPlayerManager.getInstance().getSongId() == song.getSongId()) {
			ivHilite.setVisibility(View.VISIBLE);
		} else {
			ivHilite.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the songs the list shows, every page loaded so far, into the player before opening
	 * the tapped song.
	 */
	@Override
	public void onClick(View v) {
		MediaPlayerManager.getInstance().resetPlayerList(songsFragment.getAdapter().getItems());
		Context ctx = songsFragment.getContext();
		Intent intent = new Intent(ctx, BlankActivity.class);
		intent.putExtra("layoutId", R.layout.fragment_song_detail);
		intent.putExtra("title", song.getName());
		intent.putExtra("song", song);
		songsFragment.getContext().startActivity(intent);
	}

}
