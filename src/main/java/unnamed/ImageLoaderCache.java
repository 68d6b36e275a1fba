/*
 * In-memory bitmap cache for Volley's ImageLoader, keyed by URL. It is backed by an LruBitmapCache
 * given a limit of 10 * 1024 * 1024.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

final class ImageLoaderCache implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> cache;

	public ImageLoaderCache() {
		cache = new LruBitmapCache(this, 10 * 1024 * 1024);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
