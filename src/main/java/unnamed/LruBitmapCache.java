package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache behind ImageLoaderCache; maxSize is in bytes, and each bitmap counts its byte size.
 */
final class LruBitmapCache extends LruCache<String, Bitmap> {

	final ImageLoaderCache owner;

	LruBitmapCache(ImageLoaderCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
