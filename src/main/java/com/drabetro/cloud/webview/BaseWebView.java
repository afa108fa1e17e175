/*
 * Hosts web content in a system WebView that, on creation, clears its cache and history, applies
 * shared settings and hands downloads to an external app. Before the first load of any kind it
 * adds one script bridge, through which page script can ask the stored chrome client to hide its
 * custom view. Pausing also runs a script that stops audio, video and iframe players in the page.
 * The stored scroll listener hears every scroll change.
 */
package com.drabetro.cloud.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.cloud.base.ActivityUtils;

import java.util.Map;

public class BaseWebView extends WebView {
    /**
     * Holds the last installed client that is a BaseWebChromeClient; VideoJsBridge reads it on the
     * main thread to close the custom view.
     */
    private BaseWebChromeClient baseWebChromeClient;
    private BaseWebViewClient baseWebViewClient;
    /**
     * Set once the video bridge is added, so later loads do not register it again.
     */
    private boolean jsInterfaceAdded;

    public BaseWebView(Context context, AttributeSet attriSet) {
        super(context, attriSet);
        init();

    }

    public BaseWebView(Context context, AttributeSet attriSet, int defStyle) {
        super(context, attriSet, defStyle);
        init();
    }


    private void init() {
        jsInterfaceAdded = false;
        // Starting with an empty back stack means canGoBack is false until the first navigation
        // inside this view.
        this.clearCache(true);
        this.clearHistory();
        ActivityUtils.setWebViewSetting(this);
        // Downloads are not stored by the view: the URL goes to whichever installed app handles
        // ACTION_VIEW for it.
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
        // Drops any bridges under these three names before any page is loaded, so page script
        // cannot reach objects by them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);

        // A client of another type is still installed, but the stored reference keeps its earlier
        // value, or null if none was set.
        if (client instanceof BaseWebChromeClient) {
            baseWebChromeClient = (BaseWebChromeClient) client;
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);

        if (client instanceof BaseWebViewClient) {
            baseWebViewClient = (BaseWebViewClient) client;
        }
    }

    public BaseWebChromeClient getBaseWebChromeClient() {
        return baseWebChromeClient;
    }

    public BaseWebViewClient getBaseWebViewClient() {
        return baseWebViewClient;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Each of the four load overrides calls addVideoInterface first, so the bridge exists
        // before the first page, whatever way it is loaded.
        addVideoInterface();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        addVideoInterface();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        addVideoInterface();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        addVideoInterface();
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void addVideoInterface() {
        if (!jsInterfaceAdded) {
            // Page script reaches this object as window._VideoEnabledWebView and calls
            // notifyVideoEnd on it.
            addJavascriptInterface(new VideoJsBridge(), "_VideoEnabledWebView");
            jsInterfaceAdded = true;
        }
    }

    public class VideoJsBridge {
        @JavascriptInterface
        public void notifyVideoEnd() {
            // This code is not executed in the UI thread, so we must force that to happen
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A chrome client that is not a BaseWebChromeClient leaves this null, and the
                    // call is then skipped.
                    if (baseWebChromeClient != null) {
                        baseWebChromeClient.onHideCustomView();
                    }
                }
            });
        }
    }

    public void resumeWebView() {

        // Only API levels above 10 call onResume; on older ones this method does nothing.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            super.onResume();
        }
    }

    public void pauseWebView() {

        if (android.os.Build.VERSION.SDK_INT > 10) {
            super.onPause();
            // The media script runs after onPause, so players inside the page stop as well as the
            // view itself.
            pauseMedia();
        }
    }

    public void removeFromParentAndDestroy() {
        // The view is destroyed only if it has a parent; a detached view is left as is.
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
            this.destroy();
        }
    }


    private CmsWebView.OnScrollChangeListener scrollChangeListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            // Passes this view along with the new and old scroll offsets, in the order the
            // framework gives them.
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(CmsWebView.OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    private void pauseMedia() {
        // Pauses every audio and video element and posts a JSON message of type 'pause' to each
        // iframe window that has postMessage; the null and undefined checks let the loops run zero
        // times on pages with none.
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

        // The javascript: URL runs the script in the current page instead of navigating, and going
        // through the overridden loadUrl also ensures the bridge is added.
        loadUrl(jscontent);
    }


}
