/*
 * Wraps one web engine view in a FrameLayout. A factory picks a delegate, and each public method
 * forwards to it, so callers use the same API whichever engine is active. When the context is a
 * FragmentActivity, the delegate is released once that activity is destroyed. While attached to a
 * window, the view receives JS SDK result events from EventBus and hands each result, as JSON, to
 * a new article bridge's handler.
 */
package com.drabetro.cloud.webview;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabetro.cloud.entities.EBJssdkEntity;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.zt.player.CTUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class CmsWebView extends FrameLayout {

    /**
     * Created once in init and used by every forwarding method; its view is the only child added
     * to this layout.
     */
    WebViewDelegate delegate;

    public CmsWebView(Context context) {
        this(context, null);
    }

    public CmsWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        delegate = WebViewFactory.getInstance().createDelegate();
        delegate.setOwner(this);
        //非X5内核时使用系统的webViewStyle属性
        if (!WebViewFactory.getInstance().isX5Core()) {
            // When the X5 core is not used, the caller's style is replaced with the platform's
            // webViewStyle attribute looked up by name.
            defStyleAttr = Resources.getSystem().getIdentifier("webViewStyle", "attr", "android");
        }

        // The delegate builds the engine view from the same attrs and style. It is shown, its
        // vertical scroll bar is hidden, and it is added as a child.
        ViewGroup webView = delegate.createView(context, attrs, defStyleAttr);
        webView.setVisibility(VISIBLE);
        webView.setVerticalScrollBarEnabled(false);
        addView(webView);
        LogUtils.log("CmsWebView", "webview init");
        // Only a FragmentActivity context gets automatic release; in any other context the view
        // must be released by hand.
        if (context instanceof FragmentActivity) {
            LogUtils.log("CmsWebView", "CmsWebView addObserver");
            ((FragmentActivity) context).getLifecycle().addObserver(new LifecycleObserverImpl(delegate));
        }
    }

    public View getWebView() {
        return delegate.getView();
    }

    public void pauseWebView() {
        delegate.pauseWebView();
    }

    public boolean canGoBack() {
        return delegate.canGoBack();
    }

    public String getUrl() {
        return delegate.getUrl();
    }

    public void addJavascriptInterface(Object object, String name) {
        delegate.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        delegate.loadUrl(url);
    }

    public String getTitle() {
        return delegate.getTitle();
    }

    public void goBack() {
        delegate.goBack();
    }

    public void resumeWebView() {
        // Any exception from resuming is swallowed, so callers are never interrupted by it.
        try {
            delegate.resumeWebView();
        } catch (Exception e) {
        }
    }

    public void destroyWebView() {
        try {
            // As with resume, exceptions while destroying are swallowed.
            delegate.destroyWebView();
        } catch (Exception e) {
        }
    }

    public void setWebChromeClient(CmsWebChromeClient client) {
        delegate.setWebChromeClient(client);
    }

    public void setWebViewClient(CmsWebViewClient client) {
        delegate.setWebViewClient(client);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.handleActivityResult(requestCode, resultCode, data);
    }

    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        delegate.loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void setScrollEnabled(boolean enabled) {
        delegate.setScrollEnabled(enabled);
    }

    public void resume() {
        delegate.resume();
    }

    public void destroy() {
        delegate.destroy();
    }

    public WebViewSettings getSettings() {
        return delegate.getSettings();
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        delegate.setOnScrollChangeListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check avoids registering twice when the view is attached again without
        // a detach in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registers by method name for EBJssdkEntity events, so onJsSdkCallback must keep its
            // name and signature; @Keep stops it from being stripped.
            EventBus.getDefault().register(this, "onJsSdkCallback", EBJssdkEntity.class);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach means events posted while the view is off screen are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onJsSdkCallback(EBJssdkEntity entity) {
        Activity activity = CTUtils.getActivity(getContext());
        // No activity, or one that is finishing, means the result is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A new bridge is made for each event; the result goes to its handler as message 200, with
        // the JSON string as obj.
        ArticleJsBridge bridge = new ArticleJsBridge(activity, this);
        try {
            // If serialization or sending throws, the stack trace is printed and the result is
            // lost.
            String result = FastJsonTools.createJsonString(entity.result);
            android.os.Message message = bridge.handler.obtainMessage();
            message.what = 200;
            message.obj = result;
            bridge.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release(){

    }

    public interface OnScrollChangeListener {
        void onScrollChanged(View webView, int l, int t, int oldl, int oldt);
    }

    static class LifecycleObserverImpl implements LifecycleObserver {

        /**
         * The observer holds the delegate only weakly, so being registered with the lifecycle does
         * not keep the delegate alive.
         */
        private WeakReference<WebViewDelegate> webViewRef;

        private LifecycleObserverImpl(WebViewDelegate webView) {
            webViewRef = new WeakReference<>(webView);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            LogUtils.log("CmsWebView", "webview onDestroy event");
            WebViewDelegate webView = webViewRef.get();
            if (webView != null) {
                // Runs only if the delegate has not yet been collected by ON_DESTROY.
                webView.releaseWebView();
                LogUtils.log("CmsWebView", "webview real destroy");
            }
        }

    }

}
