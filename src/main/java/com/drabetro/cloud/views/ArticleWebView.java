/*
 * A CmsWebView for article and description HTML. Every constructor makes it visible, turns a
 * settings feature off and installs a CmsWebViewClient with null extra arguments. HTML strings are
 * loaded as UTF-8 text/html, page JavaScript functions mark the item collected or not, and each
 * touch is first handed to an optional listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;

public class ArticleWebView extends CmsWebView {

    public ArticleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.VISIBLE);
        getSettings().setFeatureEnabled(false);
        setWebViewClient(new CmsWebViewClient(context, null, null));
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.VISIBLE);
        getSettings().setFeatureEnabled(false);
        setWebViewClient(new CmsWebViewClient(context, null, null));
    }

    public ArticleWebView(Context context) {
        this(context, null);
    }

    public void loadHtml(String html) {
        // A null base URL means relative links in the HTML have no origin to resolve against; use
        // loadHtmlWithBase for those.
        this.loadDataWithBaseUrl(null, html, "text/html", "UTF-8", "about:blank");
    }

    /**
     * 带有base url的数据加载，主要用于有相对url地址的html内容显示
     *
     * @param baseUrl     资源地址，如图片，js等的前缀
     */
    public void loadHtmlWithBase(String baseUrl, String html) {
        this.loadDataWithBaseUrl(baseUrl, html, "text/html", "UTF-8", "about:blank");
    }

    public void setCollected(boolean isCollected) {
        if (isCollected) {
            // Calls a function the loaded page must define; a page without collected or uncollect
            // ignores the call.
            this.loadUrl("javascript:collected()");
        } else {
            this.loadUrl("javascript:uncollect()");
        }
    }

    public void prepareForDisplay() {
        setScrollEnabled(true);
        // Re-enables scrolling and resumes the web view.
        this.resume();
    }

    private DispatchTouchListener dispatchTouchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dispatchTouchListener != null) {
            // The listener's boolean result is ignored; the event always goes on to normal
            // dispatch.
            dispatchTouchListener.onDispatchTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setDispatchTouchListener(DispatchTouchListener dispatchTouchListener) {
        this.dispatchTouchListener = dispatchTouchListener;
    }

    public interface DispatchTouchListener {
        boolean onDispatchTouch(MotionEvent event);
    }
}
