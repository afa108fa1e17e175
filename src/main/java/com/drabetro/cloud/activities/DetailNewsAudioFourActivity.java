/*
 * Plays an audio news item in a full-screen web view whose toolbar appears or hides with scroll
 * direction. The NewItem from the launching intent is bound to the bottom bar, then a detail
 * request runs; on success showContent loads the page and binds the detail to the bottom bar. When
 * the page finishes or progress reaches 100, initPlayer attaches NewsActionDialog and seeks the
 * audio to the saved position. URL loads from the page, bottom-bar callbacks and activity results
 * all lead back to bottom-bar actions, loadData or loadComments, which fetches the comment count
 * through CommentApi. While paused, an ongoing notification offers a way back, and onDestroy
 * reports reading time.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.helper.NewsActionDialog;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.NotificationUtils;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

/**
 * Registers itself as the web view's scroll listener to drive the toolbar.
 */
public class DetailNewsAudioFourActivity extends BaseActivity implements CmsWebView.OnScrollChangeListener {
    private NewItem newItem;
    private NewsDetailEntity newsDetail;
    /**
     * Never reassigned, so every newsType == 4 check below holds.
     */
    private int newsType = 4;
    private LoadingView loadingView;
    private ArticleWebView webView;
    private OldNewsDetailBottomView bottomView;
    private ImageView backImage;
    private ImageView shareImage;
    private RelativeLayout toolbarLayout;
    /**
     * Spacer sized to the status bar height on API 19 and later.
     */
    private View taskbarView;
    private long startTime;
    private OpenCmsClient requestClient;
    private NotificationManager notificationManager;
    /**
     * Saved playback offset; initPlayer divides it by 1000, so 65000 seeks to 65.
     */
    private int currentPosition;

    @Override
    public void onClick(View v) {
        // Back closes the screen; both share ids and the comment count delegate to the bottom bar.
        switch (v.getId()) {
            case R.id.head_back_iv:
                finishActi(this, 1);
                break;
            case R.id.head_share_iv:
            case R.id.three_newsdetail_top_more:
                bottomView.share();
                break;
            case R.id.newsdetail_top_commentnum:
                bottomView.showCommentList();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an intent or a NewItem there is nothing to show, so the screen is closed through
        // finishActi.
        if (getIntent() == null) {
            finishActi(this, 1);
            return;
        }
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        if (newItem == null) {
            finishActi(this, 1);
            return;
        }
        currentPosition = getIntent().getExtras().getInt("currentPosition", 0);
        // The status bar is made transparent before the views are built.
        ActivityUtils.setStatusBarTransparent(activity);
    }

    @Override
    protected void initView() {
        // The screen starts full screen; onScrollChanged toggles this afterwards.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        taskbarView = findView(R.id.top_taskbar);
        toolbarLayout = findView(R.id.top_toolbar);
        backImage = findView(R.id.head_back_iv);
        shareImage = findView(R.id.head_share_iv);
        backImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        bottomView = findView(R.id.newsdetail_bottom_layout);

        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        webView = findView(R.id.audio_webview);
        webView.setOnScrollChangeListener(this);

        // On API 19 and later the spacer takes the full screen width and the status bar height;
        // older versions remove it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, ActivityUtils.getStatusBarHeight(this));
            taskbarView.setLayoutParams(layoutParams);
        } else {
            taskbarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void afterViewInit() {
        // The bottom bar is bound and given its listener before the first load, so its callbacks
        // can already reach loadData.
        bottomView.bindNewItem(newsType, newItem);
        setupBottomListener();
        loadData();
    }

    final void loadData() {
        // The guard prevents a second request while one is pending. Loading stays shown until the
        // page reaches 100%, so retries during page load are ignored.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        // The handle is kept so onDestroy can cancel a pending request.
        requestClient = CTMediaCloudRequest.getInstance().requestAudioContentData(
                newItem.getContentid(), newItem.getSiteid(), LocationUtils.getInstance().getAreas(),
                NewsDetailEntity.class, new CmsSubscriber(this) {

                    @Override
                    public void onSuccess(Object result) {
                        NewsDetailEntity newsDetailEntity = (NewsDetailEntity) result;
                        newsDetail = newsDetailEntity;
                        // Neither content nor content_url counts as no data. newsDetail is still
                        // stored, which onDestroy checks.
                        if (newsDetailEntity != null && (!StringUtils.isEmpty(newsDetailEntity.getContent())
                                || !StringUtils.isEmpty(newsDetailEntity.getContent_url()))) {
                            loadingView.hide();
                            showContent();
                        } else {
                            loadingView.showNoData();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.showLoadFailed();
                    }
                });
    }

    private void showContent() {
        if (!TextUtils.isEmpty(newsDetail.getStat_url()))
            CTMediaCloudRequest.getInstance().requestStartTJ(newsDetail.getStat_url());
        startTime = System.currentTimeMillis();
        ArticleJsBridge bridge = new ArticleJsBridge(this, webView);
        bridge.setNewItem(newItem);
        // Progress bars are null because loadingView is the only indicator.
        webView.setWebViewClient(new AudioWebViewClient(this, bridge, null));

        webView.setWebChromeClient(new ProgressChromeClient(activity, null, webView));
        webView.setOnTouchListener(this);
        // From API 17 only @JavascriptInterface methods, here isClient, are exposed to page script
        // as "MediaClient".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "MediaClient");
        }
        // Both branches bind the bottom bar the same way; only the load method differs.
        if (!StringUtils.isEmpty(newsDetail.getContent_url())) {
            webView.loadUrl(newsDetail.getContent_url());
            bottomView.bindDetail(webView, newsDetail, findViewById(R.id.audio_four_main));
        } else {
            webView.loadHtmlWithBase(newsDetail.getResource_url(), newsDetail.getContent());
            bottomView.bindDetail(webView, newsDetail, findViewById(R.id.audio_four_main));
        }

        // Loading shows again after onSuccess hid it, until ProgressChromeClient reaches 100%.
        loadingView.showLoading();
        ActivityUtils.getIntegarl(activity, "SYS_READ");

        if (newItem.getPoster_id() != 0) {
            ActivityUtils.getPoster(this, newItem.getPoster_id(), false);
        }
        // With newsType fixed at 4, commenting is disabled after every content load.
        if (newsType == 4)
            bottomView.setCommentEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results skip the draft and comment handling; all results still reach the web
        // view.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 500:
                    // A null result intent yields an empty draft.
                    String draft = (data != null) ? data.getStringExtra("draft") : "";
                    bottomView.setDraft(draft);
                    // falls through: the comments are reloaded as well
                case 501:
                    if (newsType == 4) {
                        loadComments();
                    }
                    break;
            }
        }
        if (webView != null)
            webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_detail_audio_four;
    }

    @Override
    public void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY) {
        // Scrolling down (oldY 200 to y 260) shows the status bar and toolbar. The spacer becomes
        // INVISIBLE, keeping its space. Any other change, including equal values, returns to full
        // screen with both toolbar and spacer GONE.
        if (y > oldY) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            taskbarView.setVisibility(View.INVISIBLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            toolbarLayout.setVisibility(View.GONE);
            taskbarView.setVisibility(View.GONE);
        }
    }

    /**
     * initPlayer runs on page finish and again at 100% progress, so binding and seeking can happen
     * twice per load.
     */
    private void initPlayer(CmsWebView webView) {
        NewsActionDialog.bindWebView(activity, newItem, webView, bottomView);
        // continue playing from the saved position, given in seconds
        if (currentPosition > 0) {
            // Integer division drops milliseconds, so 65999 seeks to 65.
            webView.loadUrl("javascript:continuePlay(" + currentPosition / 1000 + ")");
        }
    }

    private void handleUrl(String url) {
        if (newItem == null) {
            return;
        }
        // Codes 1 to 4 map to share, praise, collect and comment list; any other code is ignored
        // here.
        NewsActionDialog.handleUrl(activity, newItem, url, new NewsActionDialog.NewsActionCallback() {
            @Override
            public void onAction(int action, String data) {
                switch (action) {
                    case 1:
                        bottomView.share();
                        break;
                    case 2:
                        bottomView.praise();
                        break;
                    case 3:
                        bottomView.collect();
                        break;
                    case 4:
                        bottomView.showCommentList();
                        break;
                }
            }
        });
    }

    private void setupBottomListener() {
        // The listener is an inner class of the bottom bar, so it is created through
        // bottomView.new and inherits its default behaviour.
        OldNewsDetailBottomView.NewsDetailBottomListener listener = bottomView.new NewsDetailBottomListener() {
            @Override
            public void onPraise() {
                // The praise button is marked selected before the inherited praise handling runs.
                findView(R.id.newsdetail_bottom_operation_zan).setSelected(true);
                super.onPraise();
            }

            @Override
            public void onReload() {
                loadData();
            }

            @Override
            public void onRefreshComments() {
                loadComments();
            }
        };
        bottomView.setNewsDetailBottomViewListener(listener);
    }

    public class AudioWebViewClient extends CmsWebViewClient {
        public AudioWebViewClient(Context context, ArticleJsBridge bridge, ProgressBar progressBar) {
            super(context, bridge, progressBar);
        }

        @Override
        public boolean shouldOverrideUrlLoading(CmsWebView webView, String url) {
            // Returning true keeps the web view from loading the URL; it only goes to handleUrl.
            super.shouldOverrideUrlLoading(webView, url);
            handleUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(CmsWebView webView, String url) {
            super.onPageFinished(webView, url);
            initPlayer(webView);
        }
    }

    public class ProgressChromeClient extends CmsWebChromeClient {

        public ProgressChromeClient(Activity activity, ProgressBar progressBar, CmsWebView webView) {
            super(activity, progressBar, webView);
        }

        @Override
        public void onProgressChanged(CmsWebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // At full progress the player is initialised and the loading view from showContent is
            // hidden.
            if (newProgress >= 100) {
                initPlayer(webView);
                loadingView.hide();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(requestClient);
        if (webView != null)
            webView.release();
        cancelNotification();
        if (newsDetail != null)
            StatisticsManager.getInstance().sendReadStatistics(this, newItem.getAppid(), newsDetail.getContentid() + "", newItem.getTitle(),
                    startTime > 0 ? System.currentTimeMillis() - startTime : 0, newItem.getSiteid(), newItem.getPageSource(), "", "0");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The notification exists only while this screen is paused; onResume removes it.
        showNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cancelNotification();
    }

    private void cancelNotification() {
        if (notificationManager != null) {
            // Id 34 is shared with DetailNewsAudioFiveActivity, so the two screens' notifications
            // replace each other.
            notificationManager.cancel(34);
            notificationManager = null;
        }
    }

    private void showNotification() {
        // With newsType fixed at 4, the second condition is always false, so only a null item
        // prevents posting.
        if (newItem == null || (newItem.getAppid() != 5 && newsType != 4)) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_drabetro")
                .setSmallIcon(org.xclcharts.R.drawable.ic_launcher)
                .setContentTitle(newItem.getTitle())
                .setTicker(newItem.getTitle());

        Intent intent = new Intent(this, DetailNewsAudioFourActivity.class);
        // Only newItem is passed on; the relaunch intent carries no "currentPosition".
        intent.putExtra("newItem", newItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 3 with FLAG_UPDATE_CURRENT refreshes the extras of the existing
        // PendingIntent for this activity.
        PendingIntent launchIntent = PendingIntent.getActivity(this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(launchIntent);
        Notification notification = builder.build();
        // Assigning replaces all builder-set flags, leaving the notification ongoing.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationUtils.createChannel(notificationManager, "notification_drabetro");
        notificationManager.notify(34, notification);
    }

    public void loadComments() {
        // Comments load only when the bottom bar reports it can. The call asks for page 1 with 15
        // comments.
        if (bottomView.isCommentEnabled()) {
            // The content id is converted to a string for the comment API.
            String contentId = newItem.getContentid() + "";
            CommentApi.loadTopic(activity, false, bottomView.getTopicId(), contentId,
                    1, 15, newItem.getAppid(), new CommentApi.CommentCallback() {
                        @Override
                        public void onSuccess(boolean status, TopicLoadResp topicLoadResp) {
                            // The count updates only if commenting is allowed for the user and a
                            // response arrived. A failure leaves the shown count as it was.
                            if (ActivityUtils.isCanComment(activity) && topicLoadResp != null && newsType == 4) {
                                bottomView.setCommentNums(topicLoadResp.cmt_sum);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                        }
                    });
        }
    }

    @JavascriptInterface
    public boolean isClient() {
        return true;
    }
}
