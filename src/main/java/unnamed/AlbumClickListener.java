/*
 * Opens the album detail screen when a grid cell is tapped. It starts BlankActivity with the album
 * detail layout id, the album name as title and the album itself as extras, using the owning
 * fragment's context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.api.content.AlbumContent;

/*package*/ class AlbumClickListener implements View.OnClickListener {
	
	final AlbumContent album;
	final AlbumRowHolder holder;
	
	AlbumClickListener(AlbumRowHolder holder, AlbumContent album) {
		this.holder = holder;
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		Context ctx = holder.albumsFragment.getContext();
		Intent intent = new Intent(ctx, BlankActivity.class);
		intent.putExtra("layoutId", R.layout.fragment_album_detail);
		intent.putExtra("title", album.getName());
		intent.putExtra("album", album);
		holder.albumsFragment.startActivity(intent);
	}

}
