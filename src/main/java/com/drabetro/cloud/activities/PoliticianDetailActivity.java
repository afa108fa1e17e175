/*
 * Shows the detail of one politician item. The NewItem from the launching intent supplies the
 * content and site ids, and loadPoliticianDetail requests the detail with them. The reply is
 * rendered as HTML in the article web view, and the bottom bar is bound to the same data. The
 * LoadingView also acts as the in-flight flag, so a retry or repeat call during a pending request
 * is ignored. initData must run before afterViewInit, because the bottom bar and the request both
 * read newItem.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

public class PoliticianDetailActivity extends BaseActivity {
    private ArticleWebView webView;
    private TextView titleRightText;
    private OldNewsDetailBottomView bottomView;
    private NewItem newItem;
    private TitleView titleView;
    private LoadingView loadingView;
    private ProgressBar progressBar;

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityUtils.initShareSDKData(this);
        if (getIntent() != null) {
            // Later steps read the content id and site id from this item.
            newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        }
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setRightTextViewVisibility(View.VISIBLE);
        titleRightText = (TextView) findView(R.id.title_right);
        loadingView = (LoadingView) findView(R.id.loading_view);
        progressBar = (ProgressBar) findView(R.id.loading_progress);
        webView = (ArticleWebView) findView(R.id.webView);
        bottomView = (OldNewsDetailBottomView) findView(R.id.newsdetail_bottom_layout);
    }

    @Override
    protected void afterViewInit() {
        titleRightText.setOnClickListener(this);
        // The size is given in dip, so the right-hand title glyph scales with screen density.
        titleRightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        BgTool.setTextColorAndIcon(activity, titleRightText, R.string.txicon_three_more, com.zt.player.R.color.color_999999, true);

        // The bar is bound to the list item now, before any request, and is bound again to the
        // fetched detail in showDetail.
        bottomView.bindNewItem(3, newItem);
        bottomView.setSwitchVisible(false);

        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry goes through the same guarded load, so taps while a request is pending do
                // nothing.
                loadPoliticianDetail();
            }
        });

        // Both clients share progressBar, so page load progress drives the same bar, and the view
        // client gets an ArticleJsBridge over this web view.
        webView.setWebChromeClient(new CmsWebChromeClient(this, progressBar, webView));
        webView.setWebViewClient(new CmsWebViewClient(this, new ArticleJsBridge(this, webView), progressBar));
        loadPoliticianDetail();
    }

    private void loadPoliticianDetail() {
        // isLoading is the reentrancy guard: the first call sets it through showLoading, and hide,
        // showNoData or showLoadFailed end it.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestPoliticianDetail(newItem.getContentid(), newItem.getSiteid(), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(activity) {
            @Override
            public void onSuccess(NewsDetailEntity data) {
                showDetail(data);
            }

            @Override
            public void onFailure(String message) {
                loadingView.showLoadFailed();
            }

            private void showDetail(NewsDetailEntity data) {
                // A null body shows the no-data state instead of the failed state.
                if (data == null) {
                    loadingView.showNoData();
                    return;
                }
                loadingView.hide();
                // The bar receives the web view and the root view before the HTML is loaded.
                bottomView.bindDetail(webView, data, findViewById(R.id.politician_detail_root_view));
                // The resource URL serves as the base for the HTML content.
                webView.loadHtmlWithBase(data.getResource_url(), data.getContent());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title's right text is wired to this listener in this class.
        if (v.getId() == R.id.title_right) {
            bottomView.showMore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_politician_detail;
    }
}
