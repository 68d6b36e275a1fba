/*
 * Runs on the thread that ApiManager.download starts, so the network and file work stays off the
 * main thread. The listener sees onPreExecute, then progress, then either onFinish and onSuccess
 * or onError. Only the temporary file is written during the transfer, and path is not touched
 * until the final rename.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Listener;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One run of ApiManager.download: fetches url into path + ".tmp", reporting each chunk, then
 * renames it to path. Every callback is posted to the main thread in order.
 */
final class DownloadTask implements Runnable {

	final String path;
	final String url;
	final Listener<Void> listener;
	/**
	 * Bound to the main looper rather than to the current thread's looper, so every post reaches
	 * the main thread wherever the task is built or run.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	DownloadTask(String path, String url, Listener<Void> listener) {
		this.path = path;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void run() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPreExecute();
			}
		});
		File target = new File(path);
		File tmp = new File(path + ".tmp");
		try {
			tmp.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
				}
				// The content length is -1 when the server sends none, and the listener receives
				// that -1 as the total.
				final long fileSize = connection.getContentLength();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buffer = new byte[8192];
					long downloaded = 0;
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						out.flush();
						downloaded += read;
						// A final copy is taken for each chunk because the posted runnable runs
						// later and must report this chunk's total. With full 8192-byte reads, a
						// 20000-byte file reports 8192, 16384 and 20000.
						final long downloadedSize = downloaded;
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onProgressChange(fileSize, downloadedSize);
							}
						});
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				connection.disconnect();
			}
			if (!tmp.renameTo(target)) {
				throw new IOException("Cannot rename " + tmp + " to " + target);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onFinish(path);
					listener.onSuccess(null);
				}
			});
		} catch (final IOException e) {
			Logger.logException(e);
			// A failed run, including a non-200 status or a failed rename, leaves no partial file
			// behind.
			tmp.delete();
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new VolleyError(e));
				}
			});
		}
	}
}
