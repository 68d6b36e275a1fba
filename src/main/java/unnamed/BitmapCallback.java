/*
 * Receives a loaded bitmap and whether it arrived immediately.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onBitmapLoaded(Bitmap bm, boolean immediate);
}
