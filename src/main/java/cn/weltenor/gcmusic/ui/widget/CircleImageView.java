package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedDrawable;

/**
 * Round avatar: a NetImageView whose bitmap is cropped to fill a circle.
 */
public class CircleImageView extends NetImageView {

	public CircleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.FIT_XY);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, true);
	}

	/**
	 * The view stretches the drawable to its bounds (FIT_XY); the drawable itself crops the
	 * bitmap to the centre and draws it as an oval.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		setImageDrawable(bm == null ? null
				: RoundedDrawable.fromBitmap(bm).setScaleType(ScaleType.CENTER_CROP).setOval(true));
	}
}
