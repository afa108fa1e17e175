package com.drabetro.cloud.webview;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Picks the web engine of each new {@link CmsWebView}: the system WebView unless X5 (Tencent TBS)
 * has been switched on with {@link #setUsingX5WebView}. The choice is stored by the caller under
 * AppConfig.isUsingX5WebView and applies to web views created afterwards.
 */
public class WebViewFactory {

    private static final WebViewFactory INSTANCE = new WebViewFactory();

    private volatile boolean usingX5WebView;

    private WebViewFactory() {
    }

    public static WebViewFactory getInstance() {
        return INSTANCE;
    }

    public void setUsingX5WebView(boolean usingX5WebView) {
        this.usingX5WebView = usingX5WebView;
    }

    /**
     * True only when X5 is chosen and its core is loaded; otherwise the X5 view itself runs on the
     * system engine.
     */
    public boolean isX5Core() {
        return usingX5WebView && QbSdk.isTbsCoreInited();
    }

    public WebViewDelegate createDelegate() {
        return usingX5WebView ? new X5WebViewDelegate() : new SystemWebViewDelegate();
    }
}
