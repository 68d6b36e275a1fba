/*
 * Relays WebView navigation events to the owning WebViewActivity. Page start and finish reach the
 * activity before the base implementation runs, and the choice of whether to take over a URL load
 * is left wholly to the activity's handleUrlOverride.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.weltenor.gcmusic.base.WebViewActivity;

public class ActivityWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    public ActivityWebViewClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.logDebug("WebView", "onPageFinished: " + url);
        activity.onPageFinished(view, url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.onPageStarted(view, url, favicon);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself; the activity's answer is
        // passed through unchanged.
        return activity.handleUrlOverride(view, url);
    }
}
