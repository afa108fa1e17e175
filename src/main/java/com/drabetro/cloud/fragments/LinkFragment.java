/*
 * Displays a web page or raw HTML in a CmsWebView and keeps the bottom bar's share data in step
 * with the page. initData reads url, html, entity and ids from the arguments. initView wires the
 * loading view, progress bar, bottom view and web clients. afterViewInit then loads the page,
 * unless the fragment sits in a second menu, in which case loading waits for onTabResumeFragment.
 * After each page finishes, injected JavaScript calls back into getShareInfo through the
 * MediaClient bridge, and the parsed ShareEntity later overrides fields in buildShareDetail.
 * Visibility and lifecycle callbacks pause and resume the web view, and onDestroy reports reading
 * time and then releases the web view.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ShareEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.cloud.webview.PageFinishedListener;
import com.drabetro.jnxw.R;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;

public class LinkFragment extends BaseFragment implements LoadingView.OnRetryListener {

    private ProgressBar progressBar;
    CmsWebView webView;
    private String url;
    private String html;
    private boolean inSecondMenu;
    /**
     * Seconds since the epoch at the last pause. 0 means never paused, which setUserVisibleHint
     * uses to skip the history rewind.
     */
    private long lastPauseTime = 0;
    private String shareImage;
    String siteId;
    private NewsDetailEntity entity;
    private OldNewsDetailBottomView bottomView;
    private ShareInfoListener shareInfoListener;
    private boolean isCountIntegral;
    /**
     * Share data sent by the page's script; written from the JavaScript bridge and read by
     * buildShareDetail.
     */
    private ShareEntity shareEntity;
    int appId;
    NewItem newItem;
    private LoadingView loadingView;
    private CmsWebChromeClient chromeClient;
    private String pageSource;//文章来源，用于文章统计
    /**
     * Milliseconds taken in initData; onDestroy subtracts it from the current time to get the
     * reading duration.
     */
    private long startTime;

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            url = (String) getArguments().get("url");
            html = (String) getArguments().get("html");
            entity = (NewsDetailEntity) getArguments().getSerializable("entity");
            siteId = getArguments().getString("siteid");
            // appid defaults to 3 when the argument is absent.
            appId = getArguments().getInt("appid", 3);
            isCountIntegral = getArguments().getBoolean("isCountIntegarl", true);
            pageSource = getArguments().getString("pageSource");
            // An entity in the arguments takes precedence over the plain url argument, and it
            // supplies the share image used when share details are rebuilt.
            if (entity != null) {
                url = entity.getUrl();
                shareImage = entity.getShare_image();
            }
            newItem = (NewItem) getArguments().getSerializable("newItem");
            inSecondMenu = getArguments().getBoolean("isInSecondMenu", false);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_link;
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        webView = findView(R.id.link_webview);
        progressBar = findView(R.id.link_progressbar);
        progressBar.setVisibility(View.INVISIBLE);

        // Tints the first layer of the progress drawable with the theme color; SRC_ATOP keeps the
        // layer's shape and replaces its color.
        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.horizontal_progressbar_linkfragment);
        layerDrawable.getDrawable(0).setColorFilter(ActivityUtils.getThemeColor(currentActivity), PorterDuff.Mode.SRC_ATOP);
        progressBar.setProgressDrawable(layerDrawable);
        // The touch listener is attached only for a non-empty url and an appid other than 3.
        if (!StringUtils.isEmpty(url) && appId != 3) {
            webView.setOnTouchListener(this);
        }

        bottomView = findView(R.id.newsdetail_bottom_layout);
        // buildNewItem must run before initBottomView, because that listener dereferences newItem.
        bottomView.setNewItem(buildNewItem());
        bottomView.reset();
        initBottomView();
        // loadUrl has not run yet at this point, so buildShareDetail may return null if the web
        // view reports no url; refreshBottomView can rebind later.
        bottomView.bindDetail(webView, buildShareDetail(), currentView);

        // Exposes this fragment to page scripts as MediaClient; of its methods, only those marked
        // @JavascriptInterface (getShareInfo and isClient) are callable.
        webView.addJavascriptInterface(this, "MediaClient");
        progressBar.setVisibility(View.VISIBLE);
        initWebViewClient();
        initWebChromeClient();
        if (isCountIntegral) {
            ActivityUtils.getIntegarl(currentActivity, "SYS_READ");
        }
    }

    /**
     * Reuses the NewItem from the arguments. Otherwise it builds one from entity, or from only
     * appid and url when no entity was passed; the poster id is copied only when nonzero.
     */
    private NewItem buildNewItem() {
        if (newItem != null) {
            return newItem;
        }
        newItem = new NewItem();
        newItem.setAppid(appId);
        if (entity == null) {
            newItem.setUrl(url);
        } else {
            newItem.setContentid("" + entity.getContentid());
            newItem.setSiteid(entity.getSharesiteId());
            if (entity.getPoster_id() != 0) {
                newItem.setPoster_id(entity.getPoster_id());
            }
            newItem.setUrl(entity.getUrl());
            newItem.setTitle(entity.getTitle());
            newItem.setThumb(entity.getThumb());
        }
        return newItem;
    }

    private void initBottomView() {
        bottomView.setNewsDetailBottomViewListener(bottomView.new NewsDetailBottomListener() {

            @Override
            public void onPauseRequest() {
                webView.pauseWebView();
            }

            @Override
            public NewItem getNewItem() {
                // Overwrites appid, url and siteid on the shared newItem on every call, so the
                // bottom view gets the page now displayed rather than the one first loaded.
                newItem.setAppid(appId);
                newItem.setUrl(webView.getUrl());
                newItem.setSiteid(siteId);
                return newItem;
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // In a second menu the first load is deferred to onTabResumeFragment.
        if (!inSecondMenu) {
            loadUrl();
        }
    }

    private void loadUrl() {
        if (webView == null) return;
        // url wins over html; when both are empty nothing is loaded.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!StringUtils.isEmpty(html)) {
            webView.loadDataWithBaseUrl(null, this.html, "text/html", "UTF-8", "about:blank");
        }
    }

    private void initWebChromeClient() {
        chromeClient = new CmsWebChromeClient(currentActivity, this, progressBar, webView);
        webView.setWebChromeClient(chromeClient);
    }

    private void initWebViewClient() {
        ArticleJsBridge injectScriptBridge = new ArticleJsBridge(currentActivity, webView);
        String pageTitle = entity == null ? "" : entity.getTitle();
        NewItem item = new NewItem();
        // Joins source and title, so source "home" and title "Rain" give "home/Rain"; without a
        // source only the title is used.
        item.setPageSource(StringUtils.isEmpty(pageSource) ? pageTitle : pageSource + "/" + pageTitle);
        item.setContentid(entity == null || TextUtils.isEmpty(entity.getContentid()) ? "" : entity.getContentid());
        item.setTitle(pageTitle);
        item.setAppid(appId);
        item.setUrl(url);
        injectScriptBridge.setNewItem(item);
        CmsWebViewClient webViewClient = new CmsWebViewClient(currentActivity, injectScriptBridge, progressBar);
        webViewClient.setChangeViewListener(changeViewByLink);
        webViewClient.setPageFinishedListener(new PageFinishedListener() {
            @Override
            public void onPageFinished(CmsWebView view, String url) {
                // The script calls MediaClient.getShareInfo with the page's getShareInfo() result
                // only when the page defines that function, so pages without it produce no
                // callback.
                view.loadUrl("javascript:if(typeof getShareInfo!='undefined' && getShareInfo instanceof Function){MediaClient.getShareInfo(getShareInfo());}");
            }
        });
        webView.setWebViewClient(webViewClient);
    }

    @JavascriptInterface
    public void getShareInfo(String json) {
        // JavaScript bridge calls arrive off the UI thread, so listener callbacks are posted with
        // runOnUiThread. An empty payload with a listener set reports failure and leaves
        // shareEntity as it was.
        if (StringUtils.isEmpty(json) && shareInfoListener != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareInfoListener.onShareInfo(false, null);
                }
            });
            return;
        }
        // Reset before parsing, so a failed parse leaves null rather than the previous page's
        // share data.
        shareEntity = null;
        try {
            shareEntity = FastJsonTools.createJsonBean(json, ShareEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareEntity != null && shareInfoListener != null) {
            // A final local is captured because a later bridge call may replace shareEntity before
            // the posted runnable runs.
            final ShareEntity shareCopy = shareEntity;
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareInfoListener.onShareInfo(true, shareCopy);
                }
            });
        }
    }

    @Override
    public void onRetry() {
        loadUrl();
    }

    public void setShareInfoListener(ShareInfoListener listener) {
        this.shareInfoListener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    public void refreshBottomView() {
        bottomView.bindDetail(webView, buildShareDetail(), currentView);
    }

    private NewsDetailEntity buildShareDetail() {
        // Without a loaded url there is nothing to share, and the bottom view receives null.
        if (webView.getUrl() == null) {
            return null;
        }
        NewsDetailEntity shareDetail = entity;

        // Once the user has navigated inside the web view, or when no entity was passed, share
        // data is rebuilt from the current page. The title falls back from page title to entity
        // title to url, and the summary repeats the title. Otherwise the passed entity itself is
        // modified in place.
        if (webView.canGoBack() || entity == null) {
            shareDetail = new NewsDetailEntity();
            shareDetail.setTitle(TextUtils.isEmpty(webView.getTitle()) ? (entity != null && !TextUtils.isEmpty(entity.getTitle()) ? entity.getTitle() : webView.getUrl()) : webView.getTitle());
            shareDetail.setShare_url(webView.getUrl());
            shareDetail.setShare_image(shareImage);
            shareDetail.setSummary(shareDetail.getTitle());
        }
        // Each non-empty share-info field overrides the current one. An empty field falls back to
        // the entity's value when an entity exists, else keeps the current value. The summary also
        // takes the share content.
        if (shareEntity != null) {
            shareDetail.setTitle(TextUtils.isEmpty(shareEntity.getTitle()) ? (entity != null ? entity.getTitle() : shareDetail.getTitle()) : shareEntity.getTitle());
            shareDetail.setShare_url(TextUtils.isEmpty(shareEntity.getUrl()) ? (entity != null ? entity.getShare_url() : shareDetail.getShare_url()) : shareEntity.getUrl());
            shareDetail.setShare_image(TextUtils.isEmpty(shareEntity.getImage()) ? (entity != null ? entity.getShare_image() : shareDetail.getShare_image()) : shareEntity.getImage());
            shareDetail.setContent(TextUtils.isEmpty(shareEntity.getContent()) ? (entity != null ? entity.getContent() : shareDetail.getContent()) : shareEntity.getContent());
            shareDetail.setSummary(TextUtils.isEmpty(shareEntity.getContent()) ? (entity != null ? entity.getSummary() : shareDetail.getSummary()) : shareEntity.getContent());
        }
        if (entity != null) {
            shareDetail.setContentid(entity.getContentid());
        }
        return shareDetail;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super is called only once the fragment is attached to an activity; the visibility
        // handling below runs either way.
        if (currentActivity != null) {
            super.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            // Works in seconds: paused at 1000 and shown at 1400 gives 400, which exceeds 300, so
            // the history is rewound to the first page.
            boolean backToHome = System.currentTimeMillis() / 1000 - lastPauseTime > 5 * 60; // is pause time above 5 min
            if (lastPauseTime != 0 && backToHome) {
                if (webView != null && webView.canGoBack()) {
                    while (webView.canGoBack()) {
                        webView.goBack();
                    }
                    // Pauses after rewinding; onTabResumeFragment just below resumes the web view
                    // again.
                    webView.pauseWebView();
                }
            }
            onTabResumeFragment();
        } else {
            onTabPauseFragment();
            // Records the pause time here too, so it is also kept when the web view is null and
            // onTabPauseFragment returns early.
            lastPauseTime = System.currentTimeMillis() / 1000;
        }
    }

    @Override
    public void reloadWebView() {
        super.reloadWebView();
        // Pauses the web view after the base reload; LinkDetailFragment calls this from its
        // onDestroy.
        onTabPauseFragment();
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        if (webView == null) {
            return;
        }
        lastPauseTime = System.currentTimeMillis() / 1000;
        webView.pauseWebView();
    }

    @Override
    public void onTabResumeFragment() {
        // Second-menu fragments load on every resume, taking the place of the load skipped in
        // afterViewInit.
        if (inSecondMenu) {  // load url when in second menu
            loadUrl();
        }
        if (webView != null) {
            webView.resumeWebView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onTabPauseFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeWebView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (newItem != null) {
            // Reports appid, content id, title, elapsed milliseconds since initData, site, source
            // and the current url; this runs before the web view is released below.
            StatisticsManager.getInstance().sendReadStatistics(currentActivity, appId, entity == null ? "" : "" + entity.getContentid(),
                    newItem.getTitle(), System.currentTimeMillis() - startTime, siteId, pageSource, webView.getUrl(), "0");
        }
        if (webView != null) {
            webView.release();
        }
    }

    public CmsWebView getWebView() {
        return webView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @JavascriptInterface
    public boolean isClient() {
        return true;
    }

    public interface RetryListener {
        void onRetry();
    }

    public interface ShareInfoListener {
        void onShareInfo(boolean result, ShareEntity shareInfo);
    }
}
