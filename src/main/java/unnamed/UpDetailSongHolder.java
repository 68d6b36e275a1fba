/*
 * Binds one song row on a profile page, showing only the name and a mark for the player's current
 * song, with the state icon and artist hidden. A tap resets the player's list to the adapter's
 * items and opens the song detail, with an extra flag marking it as opened from here.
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
import cn.weltenor.gcmusic.ui.ups.UpDetailFragment;
import cn.weltenor.gcmusic.utils.viewholder.AutomaticViewHolder;
import cn.weltenor.gcmusic.utils.viewholder.Res;

public class UpDetailSongHolder extends AutomaticViewHolder implements
		View.OnClickListener {

	@Res(R.id.tvName)
	private TextView tvName;

	@Res(R.id.tvArtist)
	private View tvArtist;

	@Res(R.id.ivHilite)
	private ImageView ivHilite;

	@Res(R.id.ivState)
	private ImageView ivState;

	private SongContent song;

	final UpDetailFragment upDetailFragment;

	public UpDetailSongHolder(UpDetailFragment upDetailFragment, View itemView) {
		super(itemView);
		this.upDetailFragment = upDetailFragment;
		itemView.setOnClickListener(this);
	}

	public void bindSong(SongContent song, int position) {
		this.song = song;
		tvName.setText(song.getName());
		ivState.setVisibility(View.GONE);
		// INVISIBLE hides the artist but keeps its space in the layout.
		tvArtist.setVisibility(View.INVISIBLE);

		if (MediaPlayerManager.getInstance().getSongId() == song.getSongId()) {
			ivHilite.setVisibility(View.VISIBLE);
		} else {
			ivHilite.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the songs the list shows, every page loaded so far, into the player, then opens the
	 * song detail.
	 */
	@Override
	public void onClick(View v) {
		MediaPlayerManager.getInstance().resetPlayerList(upDetailFragment.getAdapter().getItems());
		// The base activity serves as the context here, whereas the chart and song rows use
		// getContext.
		Context ctx = upDetailFragment.getBaseActivity();
		Intent intent = new Intent(ctx, BlankActivity.class);
		intent.putExtra("layoutId", R.layout.fragment_song_detail);
		intent.putExtra("title", song.getName());
		intent.putExtra("song", song);
		// Only this row type adds fromUps as true; the chart and song rows leave it out.
		intent.putExtra("fromUps", true);
		upDetailFragment.getBaseActivity().startActivity(intent);
	}

}
