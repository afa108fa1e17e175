package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.cloud.webview.WebProgressListener;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;

public class QrcodeWebActivity extends BaseActivity {
    private CmsWebView webView;
    private TextView qrcodeText;
    private TextView closeText;
    private String qrcodeStr;
    private ScrollView scrollView;
    private ProgressBar progressBar;
    private ArticleJsBridge bridge;
    private TextView titleRightText;
    private CmsWebChromeClient chromeClient;
    private FiveNewsDetailBottomView bottomView;

    @Override
    protected void onDestroy() {
        // The web view is paused and released before the base teardown; this is skipped if the
        // view was never found.
        if (webView != null) {
            webView.pauseWebView();
            webView.release();
        }
        super.onDestroy();
    }

    //webView返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finishActi(this, 1);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // The entity is rebuilt on each tap, so its title is the title of the page shown
                // at that moment.
                ShareHelper.share(this, buildNewsEntity(), bottomView);
                break;
            case R.id.close_text:
                finishActi(this, 1);
                break;
            case R.id.title_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finishActi(this, 1);
                }
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing intent or extra becomes an empty string, so startsWith and setText later never
        // receive null.
        qrcodeStr = (getIntent() == null || getIntent().getStringExtra("qrcodeStr") == null ? "" : getIntent().getStringExtra("qrcodeStr"));
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.qrcode_content);
        findView(R.id.title_left).setOnClickListener(this);
        titleRightText = (TextView) titleView.findViewById(R.id.title_right);
        titleRightText.setOnClickListener(this);
        webView = (CmsWebView) findView(R.id.qrcode_webview);
        closeText = (TextView) findView(R.id.close_text);
        // The close text starts hidden; whenever it is visible, a tap finishes the screen.
        closeText.setVisibility(View.GONE);
        closeText.setOnClickListener(this);
        qrcodeText = (TextView) findView(R.id.qrcode_text);
        scrollView = (ScrollView) findView(R.id.qrcode_scrollview);
        progressBar = (ProgressBar) findView(R.id.loading_progress);
        // The bar starts invisible, and afterViewInit then sets it per case.
        progressBar.setVisibility(View.INVISIBLE);
        bottomView = (FiveNewsDetailBottomView) findView(R.id.five_detail_news_bottom_view);

        // This entity is built before any page loads, so its title comes from a web view with
        // nothing loaded yet.
        bottomView.setNewsDetail(buildNewsEntity());
        NewItem bottomItem = new NewItem();
        bottomItem.setAppid(3);
        bottomItem.setUrl(qrcodeStr);
        bottomView.bindItem(bottomItem);
    }

    @Override
    protected void afterViewInit() {
        if (webView != null) {
            // Exposes this activity to page scripts as MediaClient. Only methods marked
            // @JavascriptInterface, here isClient, can be called from the page.
            webView.addJavascriptInterface(this, "MediaClient");
            setupWebViewClient();
            setupChromeClient();

            if (StringUtils.isEmpty(qrcodeStr) || !(qrcodeStr.startsWith("http://") || qrcodeStr.startsWith("https://"))) {
                progressBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                qrcodeText.setText(qrcodeStr);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(qrcodeStr);
            }
        }
    }

    private void setupChromeClient() {
        chromeClient = new CmsWebChromeClient(this, progressBar, webView);
        chromeClient.setProgressListener(new WebProgressListener() {
            @Override
            public void onProgressChanged(CmsWebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // Earlier progress ticks leave the share button's visibility as it is; full
                // progress makes it visible.
                if (progress >= 100) {
                    titleRightText.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(chromeClient);
    }

    private void setupWebViewClient() {
        bridge = new ArticleJsBridge(this, webView);
        // The bridge gets a placeholder item: the scan page source, an empty id and title, appid
        // -13, and the scanned string as URL.
        NewItem item = new NewItem();
        item.setPageSource(getString(R.string.scan));
        item.setContentid("");
        item.setTitle("");
        item.setAppid(-13);
        item.setUrl(qrcodeStr);
        bridge.setNewItem(item);
        webView.setWebViewClient(new CmsWebViewClient(this, bridge, progressBar));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to the web view's own handler after the base class has seen
        // it.
        if (webView != null) {
            webView.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    @JavascriptInterface
    public boolean isClient() {
        return true;
    }

    /**
     * The scanned string serves as both URL and share URL, with appId 3 and the web view's current
     * title.
     */
    private NewsDetailEntity buildNewsEntity() {
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setUrl(qrcodeStr);
        entity.setTitle(webView.getTitle());
        entity.setShare_url(qrcodeStr);
        entity.appId = 3;
        return entity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_qrcode_web;
    }
}
