package com.drabetro.cloud.webview;

/**
 * Engine-neutral view of a web view's settings, as {@link CmsWebView#getSettings()} hands it out.
 * Each delegate wraps the settings of its own engine.
 */
public abstract class WebViewSettings {

    /**
     * Turns pinch zoom (with the built-in zoom handling, but without the on-screen zoom buttons)
     * on or off. Article pages switch it off so the text keeps its layout.
     */
    public abstract void setFeatureEnabled(boolean enabled);

    /**
     * Settings of the system WebView.
     */
    static WebViewSettings of(final android.webkit.WebSettings settings) {
        return new WebViewSettings() {
            @Override
            public void setFeatureEnabled(boolean enabled) {
                settings.setSupportZoom(enabled);
                settings.setBuiltInZoomControls(enabled);
                settings.setDisplayZoomControls(false);
            }
        };
    }

    /**
     * Settings of the X5 (TBS) WebView.
     */
    static WebViewSettings of(final com.tencent.smtt.sdk.WebSettings settings) {
        return new WebViewSettings() {
            @Override
            public void setFeatureEnabled(boolean enabled) {
                settings.setSupportZoom(enabled);
                settings.setBuiltInZoomControls(enabled);
                settings.setDisplayZoomControls(false);
            }
        };
    }
}
