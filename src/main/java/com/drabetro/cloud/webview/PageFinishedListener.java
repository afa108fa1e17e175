package com.drabetro.cloud.webview;

/**
 * Told by {@link CmsWebViewClient} each time a page in the web view has finished loading.
 */
public interface PageFinishedListener {

    void onPageFinished(CmsWebView view, String url);
}
