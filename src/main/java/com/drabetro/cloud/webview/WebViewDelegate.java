package com.drabetro.cloud.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One web engine behind a {@link CmsWebView}: it creates the engine's view and carries out what
 * the CmsWebView is asked. {@link WebViewFactory} picks the engine (system or X5).
 */
public interface WebViewDelegate {

    /**
     * The CmsWebView that holds the view; the clients get it in place of the inner view.
     */
    void setOwner(CmsWebView owner);

    /**
     * Creates the engine's view; called once, before any other method but setOwner.
     */
    ViewGroup createView(Context context, AttributeSet attrs, int defStyleAttr);

    View getView();

    void loadUrl(String url);

    void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void addJavascriptInterface(Object object, String name);

    boolean canGoBack();

    void goBack();

    String getUrl();

    String getTitle();

    WebViewSettings getSettings();

    void setWebViewClient(CmsWebViewClient client);

    void setWebChromeClient(CmsWebChromeClient client);

    /**
     * Passes an activity result on to the page's file chooser.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * When false, drags no longer scroll the page (the view then follows an outer scroll view).
     */
    void setScrollEnabled(boolean enabled);

    void setOnScrollChangeListener(CmsWebView.OnScrollChangeListener listener);

    /**
     * Pauses the view and the page's audio and video.
     */
    void pauseWebView();

    void resumeWebView();

    /**
     * Resumes the view and the JavaScript timers.
     */
    void resume();

    /**
     * Takes the view out of its parent and destroys it.
     */
    void destroyWebView();

    /**
     * Destroys the engine's view as it stands.
     */
    void destroy();

    /**
     * Final teardown when the activity is destroyed; does nothing if the view is already
     * destroyed.
     */
    void releaseWebView();
}
