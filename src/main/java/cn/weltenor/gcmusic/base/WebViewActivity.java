/*
 * Shows a web page in a WebView inside the app's base fragment activity. The static start helpers
 * chain down to startFull, which packs the link, title, share fields and flags into Intent extras.
 * initData then reads those extras back, configures the WebView, installs the clients and loads
 * the link. Both clients come from overridable factory methods, and the public page hooks do
 * nothing here, so subclasses can change behaviour by overriding them. onDestroy tears the WebView
 * down before the superclass is destroyed.
 */
package cn.weltenor.gcmusic.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.weltenor.gcmusic.R;

import unnamed.ActivityWebChromeClient;
import unnamed.ActivityWebViewClient;
import unnamed.Logger;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Plain launch with sharing off and needLoginState false.
     */
    public static void start(Context context, String link, String title,
                             String shareLink, String description, boolean showFooterbar) {
        WebViewActivity.startShareable(context, link, title, shareLink,
                description, showFooterbar, false);
    }

    public static void startShareable(Context context, String link,
                                      String title, String shareLink, String description,
                                      boolean showFooterbar, boolean enableShare) {
        WebViewActivity.startFull(context, link, title, shareLink, description,
                showFooterbar, enableShare, false);
    }

    /**
     * Every other start helper ends here, so the extra keys written below must match the ones
     * initData reads.
     */
    public static void startFull(Context context, String link, String title,
                                 String shareLink, String description, boolean showFooterbar,
                                 boolean enableShare, boolean needLoginState) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("title", title);
        i.putExtra("link", link);
        i.putExtra("shareLink", shareLink);
        // A missing description falls back to the title, so startSimple(ctx, link, "News", false)
        // stores "News" under both "title" and "description".
        if (description == null) {
            description = title;
        }
        i.putExtra("description", description);
        i.putExtra("showFooterbar", showFooterbar);
        i.putExtra("enableShare", enableShare);
        i.putExtra("needLoginState", needLoginState);
        context.startActivity(i);
    }

    public static void startSimple(Context context, String link, String title,
                                   boolean showFooterbar) {
        // Passes a null shareLink, which makes initData use the link itself as shareUrl.
        WebViewActivity.start(context, link, title, null, title, showFooterbar);
    }

    public ProgressBar progressBar;

    protected WebView webView;
    protected String title;
    protected String url;
    protected String postData;

    protected String pageTitle;
    protected String shareUrl;
    protected String shareIconUrl;
    protected String description;
    protected boolean needLoginState;
    protected boolean enableShare;
    protected boolean showFooterbar;
    protected boolean showActionShareMenu;

    protected boolean shouldCaptureLoginUrl;

    /**
     * Set only through the static setter below, which stores the callback on the given activity
     * and returns the same object.
     */
    private ValueCallback<Uri> fileChooserCallback;

    public static ValueCallback setFileChooserCallback(WebViewActivity webViewActivity, ValueCallback<Uri> fileChooserCallback) {
        webViewActivity.fileChooserCallback = fileChooserCallback;
        return webViewActivity.fileChooserCallback;

    }

    /**
     * A null or empty postData gives a plain GET. Otherwise the string's bytes, in the platform
     * default charset, are sent as the POST body to the same url.
     */
    private void loadInitialUrl() {
        if (TextUtils.isEmpty(postData)) {
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, postData.getBytes());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setBackButton();

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("link");
        // pageTitle starts as the raw extra and may be null; the title bar text comes from
        // getPageTitle instead, which supplies a default.
        pageTitle = title;
        // With no "shareLink" extra, the shared address is the page's own link.
        if (getIntent().getStringExtra("shareLink") != null) {
            shareUrl = getIntent().getStringExtra("shareLink");
        } else {
            shareUrl = url;
        }
        description = getIntent().getStringExtra("description");
        // The start helpers never put "shareIconUrl", "postData", "shouldCaptureLoginUrl" or
        // "showActionShareMenu". A launch through them leaves these null or false, and the first
        // page is then loaded with GET.
        shareIconUrl = getIntent().getStringExtra("shareIconUrl");
        postData = getIntent().getStringExtra("postData");
        needLoginState = getIntent().getBooleanExtra("needLoginState", false);
        showFooterbar = getIntent().getBooleanExtra("showFooterbar", false);
        enableShare = getIntent().getBooleanExtra("enableShare", false);
        shouldCaptureLoginUrl = getIntent().getBooleanExtra(
                "shouldCaptureLoginUrl", false);
        showActionShareMenu = getIntent().getBooleanExtra(
                "showActionShareMenu", false);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setBuiltInZoomControls(false);// 不显示缩放工具条
        webView.getSettings().setJavaScriptEnabled(true);
        // Skips the HTTP cache, so each load fetches fresh content from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Both clients are installed before the first load, so that navigation already passes
        // through them.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());

        getTitleBar().setTitle(getPageTitle());

        // Must stay last in initData, after settings, clients and url are ready.
        loadInitialUrl();

    }

    public void onPageFinished(WebView view, String url) {

    }

    public boolean onPageStarted(WebView view, String url, Bitmap favicon) {
        return false;
    }

    /**
     * Logs the url, parses its scheme and records it as the current url. A parse exception is
     * logged and leaves the field unchanged. Every path returns false.
     */
    public boolean handleUrlOverride(WebView view, String url) {
        try {
            Logger.logErrorText("WebView", "onShouldOverrideUrl: "+ url);
            Uri.parse(url).getScheme();
            this.url = url;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
        return false;
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.fragment_web_view;
    }

    /**
     * 返回页面标题，未传入时使用默认标题
     *
     * @return
     */
    public String getPageTitle() {
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = getString(R.string.detail);
        }
        return title;
    }

    protected WebChromeClient createWebChromeClient() {
        return new ActivityWebChromeClient(this);
    }

    protected WebViewClient createWebViewClient() {
        return new ActivityWebViewClient(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Hides and destroys the WebView before super.onDestroy; the view must not be touched
        // after this point.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVisibility(View.GONE);
        webView.destroy();
        super.onDestroy();
    }

}
