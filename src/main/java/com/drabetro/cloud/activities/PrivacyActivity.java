/*
 * Shows either the user agreement or the privacy policy, chosen by the isUserAgreement intent
 * flag, which also picks the title. The text is HTML taken from the splash start entity cached in
 * AppData, not fetched by URL. Links inside the page open in the same web view. Both the back key
 * and the title's left button walk the web history before closing the screen.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;

public class PrivacyActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private boolean isReady = false;
    private boolean isUserAgreement;
    private SplashStartEntity splashEntity;

    //webView返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches, so returning true keeps the default back handling
        // from running.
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
            case R.id.title_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finishActi(this, 1);
                }
                break;
            default:
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The agreement and privacy texts come from this entity's about section.
        this.splashEntity = AppData.getInstance().getSplashStartEntity(activity);
        Intent intent = getIntent();
        if (intent != null) {
            isUserAgreement = intent.getBooleanExtra("isUserAgreement", false);
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        findView(R.id.title_left).setOnClickListener(this);
        webView = (WebView) findView(R.id.privacy_webview);
        progressBar = (ProgressBar) findView(R.id.privacy_loading_progress);
        if (isUserAgreement) {
            titleView.setTitle(R.string.user_agreement_title);
        } else {
            titleView.setTitle(R.string.privacy);
        }
    }

    @Override
    protected void afterViewInit() {
        // The shared web settings are applied before the client is set and any content is loaded.
        ActivityUtils.setWebViewSetting(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in place, which keeps navigation in this web view and gives
                // canGoBack a history to walk.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Images are switched on after every finished page, so if the shared settings had
                // them off, they load now.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                progressBar.setVisibility(View.GONE);
                webView.getSettings().setBlockNetworkImage(false);
                // After each load, this script appends a viewport meta tag to the page head with
                // device width, initial scale 1.0 and user zoom allowed.
                String jsViewport = "javascript:var meta = document.createElement('meta');"
                        + "meta.name = 'viewport';"
                        + "meta.content = 'width=device-width,initial-scale=1.0,user-scalable=yes';"
                        + "document.querySelector('head').appendChild(meta)";
                view.loadUrl(jsViewport);
            }
        });
        if (isUserAgreement) {
            // A missing about section yields an empty page instead of a null read.
            String userAgreement = splashEntity.getAbout() == null ? "" : splashEntity.getAbout().getAgreement();
            // With a null base URL, the text is loaded as UTF-8 HTML with no site of its own.
            webView.loadDataWithBaseURL(null, userAgreement, "text/html", "UTF-8", null);
        } else {
            String privacy = splashEntity.getAbout() == null ? "" : splashEntity.getAbout().getPrivacy();
            webView.loadDataWithBaseURL(null, privacy, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_privacy;
    }
}
