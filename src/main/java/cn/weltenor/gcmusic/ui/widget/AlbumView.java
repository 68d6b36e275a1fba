package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Album cover cell of the album rows; loads its cover like NetImageView.
 */
public class AlbumView extends NetImageView {

	public AlbumView(Context context) {
		super(context);
	}

	public AlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlbumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
