/*
 * Binds one chart entry: the song name and artist, its 1-based rank, and a mark for the song the
 * player currently holds. The first three ranks get their own colors and a larger 26dp number; the
 * rest are grey at 20dp. A tap hands the adapter's items to the player and opens the song detail
 * screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.store.ChartsFragment;
import cn.weltenor.gcmusic.utils.viewholder.AutomaticViewHolder;
import cn.weltenor.gcmusic.utils.viewholder.Res;

public class ChartSongHolder extends AutomaticViewHolder implements
		View.OnClickListener {

	@Res(R.id.txtNumber)
	private TextView txtNumber;

	@Res(R.id.txtSongInfo)
	private TextView txtSongInfo;

	@Res(R.id.ivHilite)
	private ImageView ivHilite;

	/**
	 * Set on each bind, so onClick opens the song the row shows now.
	 */
	private SongContent song;

	final ChartsFragment chartsFragment;

	public ChartSongHolder(ChartsFragment chartsFragment, View itemView) {
		super(itemView);
		this.chartsFragment = chartsFragment;
		itemView.setOnClickListener(this);
	}

	public void bindSong(SongContent song, int position) {
		this.song = song;
		txtSongInfo.setText(song.getSongName() + "--" + song.getArtist());
		// position is 0-based, so 0 to 2 are ranks 1 to 3, each with its own color. For example,
		// position 5 falls to the default case and shows 6 in grey.
		switch (position) {
		case 0:
			txtNumber.setTextColor(chartsFragment.getResources().getColor(
					R.color.song_rank_1));
			txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
			break;
		case 1:
			txtNumber.setTextColor(chartsFragment.getResources().getColor(
					R.color.song_rank_2));
			txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
			break;
		case 2:
			txtNumber.setTextColor(chartsFragment.getResources().getColor(
					R.color.song_rank_3));
			txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
			break;
		default:
			txtNumber.setTextColor(chartsFragment.getResources().getColor(
					R.color.font_grey));
			txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			break;
		}
		txtNumber.setText(String.valueOf(position + 1));
		// The highlight is set only here, so it changes on screen when the row is bound again, not
		// when playback moves on.
		if (MediaPlayerManager.getInstance().getSongId() == song.getSongId()) {
			ivHilite.setVisibility(View.VISIBLE);
		} else {
			ivHilite.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the player's list with the chart as shown, every page loaded so far, then opens
	 * the detail of the tapped song.
	 */
	@Override
	public void onClick(View v) {		
		MediaPlayerManager.getInstance().resetPlayerList(chartsFragment.getAdapter().getItems());
		Context ctx = chartsFragment.getContext();
		Intent intent = new Intent(ctx, BlankActivity.class);
		intent.putExtra("layoutId", R.layout.fragment_song_detail);
		intent.putExtra("title", song.getName());
		intent.putExtra("song", song);
		chartsFragment.getContext().startActivity(intent);
	}

}
