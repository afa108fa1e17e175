package com.drabetro.cloud.webview;

/**
 * Page callbacks that can also take over navigation. Returning true from
 * shouldOverrideUrlLoading stops {@link CmsWebViewClient} from handling the url itself.
 */
public class WebViewListener extends WebPageListener {

    /**
     * The base version takes over nothing, so the client handles the url as usual.
     */
    public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
        return false;
    }
}
