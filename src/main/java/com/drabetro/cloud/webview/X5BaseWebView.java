/*
 * Hosts web content in a Tencent X5 WebView set up the same way as the system-engine view: cache
 * and history cleared, shared X5 settings applied, downloads handed to an external app, and
 * bridges under three names removed. On pause it runs a script that stops media in the page.
 * Destroying it detaches the view from its parent, then stops and tears it down, and scroll
 * changes are passed to the stored listener.
 */
package com.drabetro.cloud.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.drabetro.cloud.base.ActivityUtils;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

public class X5BaseWebView extends WebView {

    public X5BaseWebView(Context context, AttributeSet attriSet) {
        super(context, attriSet);
        init();

    }

    public X5BaseWebView(Context context, AttributeSet attriSet, int defStyle) {
        super(context, attriSet, defStyle);
        init();
    }

    private void init() {
        this.clearCache(true);
        this.clearHistory();
        // The X5 form of the settings call, since this view is not an android.webkit.WebView.
        ActivityUtils.setX5WebViewSetting(this);
        // The URL of a download is passed to any installed app that handles ACTION_VIEW; with
        // none, nothing happens.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed activity can open this URL; the download is ignored.
                }
            }
        });
        // As in the system-engine view, bridges under these names are removed before any page
        // loads.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

    }

    public void resumeWebView() {

        // API levels of 10 and below skip resume and pause entirely.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            super.onResume();
        }
    }

    public void pauseWebView() {

        if (android.os.Build.VERSION.SDK_INT > 10) {
            super.onPause();
            // Runs after onPause so players inside the page stop as well.
            pauseMedia();
        }
    }

    public void destroyWebView() {
        // The view is removed from its parent first, and the teardown below runs even when it has
        // no parent.
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }

        try {
            // Stops loading, then removes child views and the client, before destroy; any
            // exception along the way is printed and the remaining steps are skipped.
            this.stopLoading();

            this.removeAllViews();
            this.setWebViewClient(null);
            this.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private CmsWebView.OnScrollChangeListener scrollChangeListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(CmsWebView.OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    private void pauseMedia() {
        String jscontent = "javascript:(function () {" +
                "  var audios = document.getElementsByTagName('audio')," +
                "      videos = document.getElementsByTagName('video')," +
                "      iframes = document.getElementsByTagName('iframe')," +
                "      contentWindow;" +
                "        for(var i = 0; audios !== null && audios !== undefined && i < audios.length; i++){" +
                "            audios[i].pause();" +
                "        }" +
                "        for(var i = 0; videos !== null && videos !== undefined && i < videos.length; i++){" +
                "            videos[i].pause();" +
                "        }" +
                "        for(var i = 0; iframes !== null && iframes !== undefined && i < iframes.length; i++){" +
                "            contentWindow = iframes[i].contentWindow;" +
                "            if(contentWindow && contentWindow.postMessage){" +
                "                contentWindow.postMessage(JSON.stringify({type: 'pause'}), '*');" +
                "            }" +
                "        }" +
                "})();";

        // The javascript: URL runs the pause script in the current page rather than navigating.
        loadUrl(jscontent);
    }

}
