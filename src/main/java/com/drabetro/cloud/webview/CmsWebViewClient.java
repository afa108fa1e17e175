package com.drabetro.cloud.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;

/**
 * Engine-neutral page client of a {@link CmsWebView}: the delegate adapts the system or X5
 * callbacks onto these methods. Urls with the {@link ArticleJsBridge#SCHEME} scheme go to the
 * bridge, web urls load in place, and any other scheme (tel:, mailto:, market: ...) is handed to the
 * app that handles it. Subclasses override the page methods and call super.
 */
public class CmsWebViewClient {

    protected Context context;
    protected ArticleJsBridge jsBridge;
    protected ProgressBar progressBar;

    private PageFinishedListener pageFinishedListener;
    private WebViewListener webViewListener;
    private LinkFragment.RetryListener changeViewListener;

    /**
     * @param jsBridge    receives the page's bridge calls; may be null, then they are dropped
     * @param progressBar shown while a page loads; may be null
     */
    public CmsWebViewClient(Context context, ArticleJsBridge jsBridge, ProgressBar progressBar) {
        this.context = context;
        this.jsBridge = jsBridge;
        this.progressBar = progressBar;
    }

    /**
     * Told after each finished page.
     */
    public void setPageFinishedListener(PageFinishedListener listener) {
        this.pageFinishedListener = listener;
    }

    /**
     * Asked first about every url, and told after each finished page.
     */
    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
    }

    /**
     * Told after each finished page, so the owner can update its back and close buttons to the
     * web view's new history.
     */
    public void setChangeViewListener(LinkFragment.RetryListener listener) {
        this.changeViewListener = listener;
    }

    /**
     * @return true when the url was handled here and the web view must not load it
     */
    public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
        if (webViewListener != null && webViewListener.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (url == null) {
            return false;
        }
        if (url.startsWith(ArticleJsBridge.SCHEME)) {
            if (jsBridge != null) {
                jsBridge.handleUrl(url);
            }
            return true;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")
                || lower.startsWith("about:") || lower.startsWith("data:") || lower.startsWith("javascript:")) {
            return false;
        }
        // Another app's scheme: the web view cannot load it, so the app that handles it opens it.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app for this scheme: the link does nothing.
        }
        return true;
    }

    public void onPageStarted(CmsWebView view, String url) {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void onPageFinished(CmsWebView view, String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (pageFinishedListener != null) {
            pageFinishedListener.onPageFinished(view, url);
        }
        if (webViewListener != null) {
            webViewListener.onPageFinished(view, url);
        }
        if (changeViewListener != null) {
            changeViewListener.onRetry();
        }
    }

    /**
     * Called for errors of the main page only.
     */
    public void onReceivedError(CmsWebView view, int errorCode, String description, String failingUrl) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
