package unnamed;

import android.graphics.Bitmap;

import cn.weltenor.gcmusic.GCApplication;
import cn.weltenor.gcmusic.net.JSONDeserializable;

import com.android.volley.Cache;
import com.android.volley.Listener;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Owns the app's single Volley queue (on CustomHurlStack, with its disk cache in the app's cache
 * folder) and the ImageLoader over it, and keeps the session cookies in PersistentCookieStore.
 */
public class ApiManager {

	private static ApiManager instance;

	private final RequestQueue queue;
	private final ImageLoader imageLoader;
	/** Skips the bitmap cache, for an image that changes under one URL (the captcha). */
	private final ImageLoader uncachedImageLoader;

	private ApiManager() {
		// Every HttpURLConnection of the process, API, images and downloads, shares these cookies.
		CookieHandler.setDefault(new CookieManager(PersistentCookieStore.getInstance(), CookiePolicy.ACCEPT_ALL));
		queue = new RequestQueue(new DiskBasedCache(new File(GCApplication.getInstance().getCacheDir(), "volley")),
				new BasicNetwork(new CustomHurlStack()));
		queue.start();
		imageLoader = new ImageLoader(queue, new ImageLoaderCache());
		uncachedImageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return null;
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
			}
		});
	}

	public static synchronized ApiManager getInstance() {
		if (instance == null) {
			instance = new ApiManager();
		}
		return instance;
	}

	/**
	 * Queues the request under tag; its results go to the request and then its callback.
	 */
	<T extends JSONDeserializable> void add(Object tag, ApiRequest<T> request) {
		ApiResponseListener<T> listener = new ApiResponseListener<T>(this, request);
		queue.add(new ApiVolleyRequest<T>(this, tag, request, listener));
	}

	void cancelAll(Object tag) {
		queue.cancelAll(tag);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public ImageLoader getUncachedImageLoader() {
		return uncachedImageLoader;
	}

	public Cache getCache() {
		return queue.getCache();
	}

	/**
	 * Downloads url to path on a background thread: the bytes go to path + ".tmp" while they
	 * arrive, and the file is renamed to path at the end. The listener is called on the main
	 * thread.
	 */
	public void download(String path, String url, Listener<Void> listener) {
		new Thread(new DownloadTask(path, url, listener)).start();
	}
}
