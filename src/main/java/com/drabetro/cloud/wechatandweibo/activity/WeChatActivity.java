/*
 * Shows one WeChat article as HTML in a CmsWebView. The article is fetched by the contentid extra,
 * and its HTML body is loaded as page data. Both the back key and the title's left button step
 * back through web history first and close the screen only when there is none. The progress bar is
 * shared by both web clients and is hidden here when the request fails.
 */
package com.drabetro.cloud.wechatandweibo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.TwoWeiEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;

public class WeChatActivity extends BaseActivity {

    private CmsWebView webView;
    private ProgressBar progressBar;
    Intent intent;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it either goes back a page or closes the screen, and never
        // reaches the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finishActi(WeChatActivity.this, 1);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.twowei_wechat_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.title_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finishActi(WeChatActivity.this, 1);
                }
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        intent=getIntent();
        // A missing extra gives 0, and that 0 is still sent to the server as the article id.
        int contentid = intent.getIntExtra("contentid", 0);
        CTMediaCloudRequest.getInstance().requestWeChatDetail(contentid, TwoWeiEntity.class,
                new CmsSubscriber(this) {
                    @Override
                    public void onSuccess(Object s) {
                        TwoWeiEntity entity = (TwoWeiEntity) s;
                        handleEntity(entity);
                    }

                    public void handleEntity(TwoWeiEntity entity) {
                        // Loads the HTML body as page data, using the same string for both the
                        // base URL and the history URL.
                        webView.loadDataWithBaseUrl("liangwei", entity.getContent(), "text/html", "UTF-8", "liangwei");
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure no page is loaded, so the bar is hidden here and the message
                        // is shown as a toast.
                        progressBar.setVisibility(View.GONE);
                        showToast(msg);
                    }
                });
    }

    @Override
    protected void initView() {
        TitleView mTitleView = (TitleView) findView(R.id.title_view);
        mTitleView.setTitle(R.string.wechat_article);
        findView(R.id.title_left).setOnClickListener(this);
        webView = (CmsWebView) findView(R.id.twowei_webview);
        progressBar = (ProgressBar) findView(R.id.wechat_loading_progress);
    }

    @Override
    protected void afterViewInit() {
        // Both clients get the same progress bar; the chrome client also gets the view it is
        // attached to.
        webView.setWebViewClient(new CmsWebViewClient(this,null,progressBar));
        webView.setWebChromeClient(new CmsWebChromeClient(this, null, progressBar,webView));
    }

    @Override
    protected void onDestroy() {
        // The web view is paused, stopping page media, before release is called and the activity
        // is torn down.
        webView.pauseWebView();
        webView.release();
        super.onDestroy();
    }
}
