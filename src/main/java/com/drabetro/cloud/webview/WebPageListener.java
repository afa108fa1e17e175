package com.drabetro.cloud.webview;

/**
 * Page callbacks of {@link CmsWebViewClient} for callers that override only what they need. The
 * base methods do nothing, so overriding ones may call super.
 */
public class WebPageListener implements PageFinishedListener {

    @Override
    public void onPageFinished(CmsWebView view, String url) {
        // Nothing by default: this is a hook.
    }
}
