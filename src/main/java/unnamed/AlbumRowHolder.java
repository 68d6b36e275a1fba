/*
 * Binds one row of a three-column album grid: row n shows albums 3n, 3n+1 and 3n+2 from the
 * fragment's album list. Each filled cell gets an image, a name, a state badge and a click
 * listener that opens that album. Cells past the end of the list are hidden but keep their space.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.URLChooser;
import cn.weltenor.gcmusic.net.api.content.AlbumContent;
import cn.weltenor.gcmusic.ui.store.AlbumsFragment;
import cn.weltenor.gcmusic.ui.widget.AlbumView;
import cn.weltenor.gcmusic.ui.widget.NetImageView;
import cn.weltenor.gcmusic.utils.viewholder.AutomaticViewHolder;
import cn.weltenor.gcmusic.utils.viewholder.Res;

public class AlbumRowHolder extends AutomaticViewHolder {

	@Res(R.id.nivLIcon)
    private AlbumView nivLIcon;		

	@Res(R.id.tvLContent)
	private TextView tvLContent;
	
	@Res(R.id.ivState)
	private ImageView ivLState;

	@Res(R.id.fyLeft)
	private View fyLeft;
	
	@Res(R.id.nivMIcon)
    private  NetImageView nivMIcon;
	
	@Res(R.id.tvMContent)
	private TextView tvMContent;
	
	@Res(R.id.ivMState)
	private ImageView ivMState;
	
	@Res(R.id.fyMid)
	private View fyMid;
	
	@Res(R.id.nivRIcon)
    private NetImageView nivRIcon;
	
	@Res(R.id.tvRContent)
	private TextView tvRContent;
	
	@Res(R.id.ivRState)
	private ImageView ivRState;
	
	@Res(R.id.fyRight)
	private View fyRight;

	final AlbumsFragment albumsFragment;


	public AlbumRowHolder(AlbumsFragment albumsFragment, View itemView) {
		super(itemView);
		this.albumsFragment = albumsFragment;
	}

	/**
	 * The badge follows the album's isNew value: 1 gives the new icon, 2 gives the hot icon, and
	 * any other value hides the badge. A fresh click listener is set on each bind, so a recycled
	 * cell opens the album it now shows.
	 */
	private void bindCell(AlbumContent albumContent, View root, ImageView ivState) {
		ivState.setVisibility(View.VISIBLE);
		if (albumContent.getIsNew() == 1) {
			ivState.setImageResource(R.drawable.ic_new);
		} else if (albumContent.getIsNew() == 2) {
			ivState.setImageResource(R.drawable.ic_hot);
		} else {
			ivState.setVisibility(View.GONE);
		}
		root.setOnClickListener(new AlbumClickListener(this, albumContent));
	}

	/**
	 * The caller must pass a row whose first index exists, because the left cell is read without a
	 * bounds check. For example, with 7 albums, row 2 binds index 6 on the left and hides the
	 * middle and right cells.
	 */
	public void bindRow(int row) {
		// left cell is always filled.
		int position = row * 3;

		AlbumContent albumContent = AlbumsFragment.getAlbums(albumsFragment).get(position);
		// The iOss URI is preferred. The plain URI is used only when that one is null or empty,
		// and either one is resolved through URLChooser first.
		if (TextUtils.isEmpty(albumContent.getiOssUri())) {
			nivLIcon.setImageUrl(URLChooser.resolveUrl(albumContent.getUri()), true);
		}else {
			nivLIcon.setImageUrl(URLChooser.resolveUrl(albumContent.getiOssUri()), true);
		}
		tvLContent.setText(albumContent.getName());
		bindCell(albumContent, fyLeft, ivLState);

		position++;
		// The cell is bound only while the index is below the album count.
		if (position < AlbumsFragment.getAlbumCount(albumsFragment)) {
			albumContent = AlbumsFragment.getAlbums(albumsFragment).get(position);
			if (TextUtils.isEmpty(albumContent.getiOssUri())) {
				nivMIcon.setImageUrl(URLChooser.resolveUrl(albumContent.getUri()), true);
			}else {
				nivMIcon.setImageUrl(URLChooser.resolveUrl(albumContent.getiOssUri()), true);
			}
			
			tvMContent.setText(albumContent.getName());
			fyMid.setVisibility(View.VISIBLE);
			bindCell(albumContent, fyMid, ivMState);
		} else {
			// INVISIBLE rather than GONE keeps the cell's width, so the other cells stay in their
			// columns.
			fyMid.setVisibility(View.INVISIBLE);
		}

		position++;
		if (position < AlbumsFragment.getAlbumCount(albumsFragment)) {
			albumContent = AlbumsFragment.getAlbums(albumsFragment).get(position);
			if (TextUtils.isEmpty(albumContent.getiOssUri())) {
				nivRIcon.setImageUrl(URLChooser.resolveUrl(albumContent.getUri()), true);
				}else {
					nivRIcon.setImageUrl(URLChooser.resolveUrl(albumContent.getiOssUri()), true);
				}
			tvRContent.setText(albumContent.getName());
			fyRight.setVisibility(View.VISIBLE);
			bindCell(albumContent, fyRight, ivRState);
		} else {
			fyRight.setVisibility(View.INVISIBLE);
		}
	}
}
