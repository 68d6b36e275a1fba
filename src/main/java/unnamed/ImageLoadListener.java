package unnamed;

import android.graphics.Bitmap;

import cn.weltenor.gcmusic.ui.widget.NetImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Ties one response to the URL requested at bind time, so responses for an older URL can be told
 * apart.
 */
public class ImageLoadListener implements com.android.volley.toolbox.ImageLoader.ImageListener {
    final NetImageView view;
    final int errorResId;
    final String url;
    final boolean animate;
    public ImageLoadListener(NetImageView view, int errorResId, String url, boolean animate) {
        this.view = view;
        this.errorResId=errorResId;
        this.url=url;
        this.animate=animate;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetImageView.showErrorImage(view, errorResId);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

        // if the URL to be loaded in this view is changed, ignore this response

        if (!url.equals(view.requestUrl))
            return;

        if (response == null) {
            return;
        }

        Bitmap bitmap = response.getBitmap();

        // The request is complete, so let's update the view if there's a
        // bitmap, and possibly animate it in.
        if (animate && bitmap != null && !view.requestUrl.equals(view.loadedUrl)
                || !animate) {
            NetImageView.setBitmap(view, bitmap);
            view.invalidate();
            // Records the URL so a repeat response for the same URL is skipped when animating.
            view.loadedUrl = url;

            if (view.animateOnLoad) {
                view.startAnimation(view.loadAnimation);
            }

            if (NetImageView.getBitmapCallback(view) != null) {
                NetImageView.getBitmapCallback(view).onBitmapLoaded(bitmap, isImmediate);
            }
        }
    }
}
