/*
 * Adapts the X5 engine, through X5BaseWebView, to the same delegate calls as the system engine.
 * createView must come first, after setOwner. Each page callback is forwarded to the
 * CmsWebViewClient with the owner in place of the X5 view. The inner ChromeAdapter keeps at most
 * one pending file-chooser callback and one full-screen callback between the engine asking and the
 * owner answering, and handleActivityResult brings the chooser's result back to it. The
 * scrollEnabled flag links setScrollEnabled to the touch listener, and the destroyed flag makes
 * teardown run once.
 */
package com.drabetro.cloud.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * {@link WebViewDelegate} on the X5 (Tencent TBS) engine, through {@link X5BaseWebView}. Used only
 * when {@link WebViewFactory#setUsingX5WebView} has switched X5 on.
 */
class X5WebViewDelegate implements WebViewDelegate {

    /**
     * Captured by the client wrappers when they run, so setOwner must come before pages load.
     */
    private CmsWebView owner;
    /**
     * Null until createView; every other method uses it directly.
     */
    private X5BaseWebView webView;
    /**
     * Kept so handleActivityResult can reach the pending file chooser; null when no chrome client
     * is set.
     */
    private ChromeAdapter chromeClient;
    /**
     * Starts true; the touch listener reads it on every event.
     */
    private boolean scrollEnabled = true;
    /**
     * Set by destroyWebView and destroy; it turns destroyWebView and releaseWebView into no-ops
     * afterwards.
     */
    private boolean destroyed;

    @Override
    public void setOwner(CmsWebView owner) {
        this.owner = owner;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public ViewGroup createView(Context context, AttributeSet attrs, int defStyleAttr) {
        webView = new X5BaseWebView(context, attrs, defStyleAttr);
        // The listener goes on the view returned by getView(), not on X5BaseWebView itself. It
        // consumes only ACTION_MOVE while scrolling is off, so taps still reach the page.
        webView.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With scrolling off, drags are swallowed; taps still reach the page.
                return !scrollEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });
        return webView;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public WebViewSettings getSettings() {
        return WebViewSettings.of(webView.getSettings());
    }

    @Override
    public void setWebViewClient(final CmsWebViewClient client) {
        if (client == null) {
            // A null client detaches page callbacks entirely.
            webView.setWebViewClient(null);
            return;
        }
        // Each engine callback runs the engine's own handling first, then passes the same
        // arguments to the CmsWebViewClient with owner as the view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The client's answer is returned as is: true stops the X5 view from loading the
                // url.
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
        });
    }

    @Override
    public void setWebChromeClient(CmsWebChromeClient client) {
        // Replaces any earlier adapter, dropping its pending chooser callback; with null, activity
        // results are ignored.
        chromeClient = client == null ? null : new ChromeAdapter(client);
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null) {
            chromeClient.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        webView.setVerticalScrollBarEnabled(enabled);
        if (!enabled) {
            // Returns to the top, since drags can no longer scroll back from an earlier offset.
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public void setOnScrollChangeListener(CmsWebView.OnScrollChangeListener listener) {
        webView.setOnScrollChangeListener(listener);
    }

    @Override
    public void pauseWebView() {
        webView.pauseWebView();
    }

    @Override
    public void resumeWebView() {
        webView.resumeWebView();
    }

    @Override
    public void resume() {
        webView.onResume();
        // resumeTimers acts on the JavaScript timers of all web views of this engine, not just
        // this one.
        webView.resumeTimers();
    }

    @Override
    public void destroyWebView() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        // The removal from the parent and the destruction are done by X5BaseWebView.
        webView.destroyWebView();
    }

    @Override
    public void destroy() {
        // Sets the flag without checking it, so a later destroyWebView or releaseWebView does
        // nothing.
        destroyed = true;
        webView.destroy();
    }

    @Override
    public void releaseWebView() {
        if (destroyed) {
            return;
        }
        // Detaching the chrome client first stops progress, chooser and full-screen callbacks from
        // reaching CmsWebChromeClient during teardown.
        webView.setWebChromeClient(null);
        destroyWebView();
    }

    /**
     * X5 counterpart of {@link BaseWebChromeClient}.
     */
    private class ChromeAdapter extends WebChromeClient {

        private final CmsWebChromeClient client;
        /**
         * The page's pending chooser request; at most one at a time, cleared once it has been
         * answered.
         */
        private ValueCallback<Uri[]> filePathCallback;
        /**
         * Set only while the owner shows a full-screen view.
         */
        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        ChromeAdapter(CmsWebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            client.onProgressChanged(owner, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // A new request while one is still pending answers the old one with null, so that page
            // is not left waiting.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;
            // When the client cannot start a chooser, the callback is dropped and false tells the
            // engine no answer will come through it.
            if (!client.startFileChooser(params.createIntent())) {
                filePathCallback = null;
                return false;
            }
            return true;
        }

        void handleActivityResult(int requestCode, int resultCode, Intent data) {
            // Results with another request code, or arriving when nothing is pending, are left
            // alone.
            if (requestCode != CmsWebChromeClient.FILE_CHOOSER_REQUEST_CODE || filePathCallback == null) {
                return;
            }
            // parseResult turns the result code and data into the Uri array the page receives. The
            // callback is cleared afterwards so a second result is not delivered.
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // If the owner declines the full-screen view, the engine is told at once that it is
            // hidden, so it does not stay in full-screen state.
            if (client.showCustomView(view)) {
                customViewCallback = callback;
            } else {
                callback.onCustomViewHidden();
            }
        }

        @Override
        public void onHideCustomView() {
            // The engine is told only when the client actually hid a view; the stored callback is
            // cleared either way.
            if (client.hideCustomView() && customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            customViewCallback = null;
        }
    }
}
