package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import unnamed.ApiManager;
import unnamed.BitmapCallback;
import unnamed.ImageLoadListener;

/**
 * ImageView that loads its image from a URL through ApiManager's ImageLoader.
 */
public class NetImageView extends ImageView {
	/**
	 * URL of the latest setImageUrl; responses for any other URL are ignored.
	 */
	public String requestUrl;
	/**
	 * URL whose bitmap is shown now.
	 */
	public String loadedUrl;
	public boolean animateOnLoad;
	public Animation loadAnimation;

	private BitmapCallback bitmapCallback;
	private ImageLoader.ImageContainer imageContainer;

	public NetImageView(Context context) {
		super(context);
		init();
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		loadAnimation = new AlphaAnimation(0f, 1f);
		loadAnimation.setDuration(300);
	}

	/**
	 * With animate true a new bitmap fades in once and empty responses are skipped; with false
	 * the bitmap cache is skipped and every response is shown, so the same URL can be loaded
	 * again (captcha).
	 */
	public void setImageUrl(String url, boolean animate) {
		if (imageContainer != null) {
			imageContainer.cancelRequest();
			imageContainer = null;
		}
		requestUrl = url;
		animateOnLoad = animate;
		if (TextUtils.isEmpty(url)) {
			setImageDrawable(null);
			loadedUrl = null;
			return;
		}
		ImageLoader loader = animate ? ApiManager.getInstance().getImageLoader()
				: ApiManager.getInstance().getUncachedImageLoader();
		imageContainer = loader.get(url, new ImageLoadListener(this, 0, url, animate));
	}

	/**
	 * Resource 0 clears the image, so a failed load does not keep an earlier picture.
	 */
	public static void showErrorImage(NetImageView view, int errorResId) {
		view.setImageResource(errorResId);
		view.loadedUrl = null;
	}

	public static void setBitmap(NetImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
	}

	public static BitmapCallback getBitmapCallback(NetImageView view) {
		return view.bitmapCallback;
	}
}
