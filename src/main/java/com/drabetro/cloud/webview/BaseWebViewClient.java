package com.drabetro.cloud.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * System WebViewClient that a {@link BaseWebView} gets: it hands the page events on to the app's
 * {@link CmsWebViewClient}, with the owning {@link CmsWebView} in place of the inner view.
 */
public class BaseWebViewClient extends WebViewClient {

    private final CmsWebView owner;
    private final CmsWebViewClient client;

    public BaseWebViewClient(CmsWebView owner, CmsWebViewClient client) {
        this.owner = owner;
        this.client = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return client.shouldOverrideUrlLoading(owner, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        client.onPageStarted(owner, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        client.onPageFinished(owner, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        client.onReceivedError(owner, errorCode, description, failingUrl);
    }
}
