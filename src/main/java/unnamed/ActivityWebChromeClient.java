/*
 * Forwards page-load progress and page titles from a WebView to the owning WebViewActivity, and
 * opens a system content chooser when the page asks for a file. Progress drives the activity's
 * progressBar: the bar is hidden when loading completes and shown again as soon as a new load
 * reports a lower value. Each openFileChooser overload first stores the upload callback through
 * setFileChooserCallback. It then starts the chooser with request code 1002, so the activity's
 * result handling has to pair that code with the stored callback.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.weltenor.gcmusic.base.WebViewActivity;

public class ActivityWebChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    public ActivityWebChromeClient(final WebViewActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden. Any lower value, e.g. 35 after a finished load, makes it
        // visible again before the new value is set.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            if (activity.progressBar.getVisibility() == View.GONE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Null or empty titles are ignored, so the activity keeps its previous title.
        if (!TextUtils.isEmpty(title)) {
            activity.setTitle(title);
        }
    }

    @JavascriptInterface
    public void openFileChooser(ValueCallback<Uri>  uploadMsg) {
        WebViewActivity.setFileChooserCallback(activity, uploadMsg);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        activity.startActivityForResult( Intent.createChooser( i, "File Chooser" ), 1002);
    }

    @JavascriptInterface
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        WebViewActivity.setFileChooserCallback(activity, uploadMsg);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(i,"File Browser"), 1002);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                String capture) {
        WebViewActivity.setFileChooserCallback(activity, uploadMsg);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1002);
    }
}
