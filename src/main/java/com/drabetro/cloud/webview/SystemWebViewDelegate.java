/*
 * Adapts the system WebView, through BaseWebView, to the calls a CmsWebView makes on its delegate.
 * createView has to run before any method but setOwner, because every other method goes straight
 * to webView. Page and chrome clients are wrapped together with the owner, so their callbacks
 * report the CmsWebView instead of the inner view, and the chrome wrapper is kept so activity
 * results can reach its file chooser. The scrollEnabled flag is shared by setScrollEnabled and the
 * touch listener, and the destroyed flag lets teardown run only once.
 */
package com.drabetro.cloud.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link WebViewDelegate} on the system WebView, through {@link BaseWebView}.
 */
class SystemWebViewDelegate implements WebViewDelegate {

    /**
     * The wrappers built in setWebViewClient and setWebChromeClient take this value when they are
     * built, so setOwner must come before those calls.
     */
    private CmsWebView owner;
    private BaseWebView webView;
    /**
     * Kept only so handleActivityResult can reach the file chooser; it is null until a chrome
     * client is set, or after one is cleared.
     */
    private BaseWebChromeClient chromeClient;
    /**
     * Read on every touch event. It starts true, so drags scroll the page until
     * setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;
    /**
     * Set by destroyWebView and destroy; once it is true, destroyWebView and releaseWebView return
     * at once.
     */
    private boolean destroyed;

    @Override
    public void setOwner(CmsWebView owner) {
        this.owner = owner;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public ViewGroup createView(Context context, AttributeSet attrs, int defStyleAttr) {
        webView = new BaseWebView(context, attrs, defStyleAttr);
        // Returning true consumes the event before the WebView sees it. Only ACTION_MOVE is
        // consumed, and only while scrolling is off, so DOWN and UP still get through and form a
        // tap.
        webView.setOnTouchListener(new View.OnTouchListener() {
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
    public void setWebViewClient(CmsWebViewClient client) {
        // A null client detaches the page client; any other is wrapped with the owner.
        webView.setWebViewClient(client == null ? null : new BaseWebViewClient(owner, client));
    }

    @Override
    public void setWebChromeClient(CmsWebChromeClient client) {
        // Replaces any earlier wrapper; with null, later activity results are ignored.
        chromeClient = client == null ? null : new BaseWebChromeClient(owner, client);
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
            // Jumps back to the top, since drags can no longer move the page away from an earlier
            // offset.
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
        // resumeTimers acts on the JavaScript timers of every WebView in the process, not just
        // this one.
        webView.resumeTimers();
    }

    @Override
    public void destroyWebView() {
        if (destroyed) {
            // A second teardown would destroy an already destroyed view.
            return;
        }
        destroyed = true;
        if (webView.getParent() != null) {
            // An attached view is taken out of its parent first; a detached one is only destroyed.
            webView.removeFromParentAndDestroy();
        } else {
            webView.destroy();
        }
    }

    @Override
    public void destroy() {
        // Sets the flag without checking it, so any later destroyWebView or releaseWebView does
        // nothing.
        destroyed = true;
        webView.destroy();
    }

    @Override
    public void releaseWebView() {
        if (destroyed) {
            return;
        }
        // Loading stops and both clients are detached before destruction, so no late callback
        // reaches the CmsWebView clients.
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        destroyWebView();
    }
}
