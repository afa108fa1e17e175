package com.drabetro.cloud.webview;

/**
 * Told by {@link CmsWebChromeClient} about the loading progress, 0 to 100, after the client has
 * updated its own progress bar. The base method does nothing, so overriding ones may call super.
 */
public class WebProgressListener {

    public void onProgressChanged(CmsWebView view, int newProgress) {
        // Nothing by default: this is a hook.
    }
}
