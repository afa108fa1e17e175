package com.drabetro.cloud.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * System WebChromeClient that a {@link BaseWebView} gets: it hands progress, the file chooser and
 * full-screen video on to the app's {@link CmsWebChromeClient}.
 */
public class BaseWebChromeClient extends WebChromeClient {

    private final CmsWebView owner;
    private final CmsWebChromeClient client;
    private ValueCallback<Uri[]> filePathCallback;
    private CustomViewCallback customViewCallback;

    public BaseWebChromeClient(CmsWebView owner, CmsWebChromeClient client) {
        this.owner = owner;
        this.client = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        client.onProgressChanged(owner, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // A chooser still open gets an empty answer, as the page expects one answer per request.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        if (!client.startFileChooser(fileChooserParams.createIntent())) {
            this.filePathCallback = null;
            return false;
        }
        return true;
    }

    /**
     * Gives the picked files to the page; results of other requests are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CmsWebChromeClient.FILE_CHOOSER_REQUEST_CODE || filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (client.showCustomView(view)) {
            customViewCallback = callback;
        } else {
            callback.onCustomViewHidden();
        }
    }

    /**
     * Leaves full screen; {@link BaseWebView} also calls it when the page's video ends.
     */
    @Override
    public void onHideCustomView() {
        if (client.hideCustomView() && customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customViewCallback = null;
    }
}
