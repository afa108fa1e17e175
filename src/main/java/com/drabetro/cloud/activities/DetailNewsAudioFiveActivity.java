/*
 * Shows one audio news item in a web view and keeps it playing from a saved position. The NewItem
 * from the launching intent drives a detail request; on success showContent loads either the
 * content URL or inline HTML, with a JS bridge and page clients attached. When the page finishes
 * or its progress reaches 100, resumePlayback restores font size, collect and praise state and
 * page scripts, then seeks the audio. URL loads from the page go through NewsActionDialog to
 * share, praise, collect, open comments or reload with another item. An ongoing notification is
 * shown only while the screen is paused, and onDestroy reports reading time.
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
import android.widget.ProgressBar;

import com.drabetro.cloud.helper.NewsActionDialog;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.NotificationUtils;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.FiveNewsDetailTopView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

public class DetailNewsAudioFiveActivity extends BaseActivity {
    private NewItem newItem;
    private NewsDetailEntity newsDetail;
    /**
     * Fixed at 5 and copied into newsDetail.appId just before sharing.
     */
    private int newsType = 5;
    private LoadingView loadingView;
    private ArticleWebView webView;
    private FiveNewsDetailBottomView bottomView;
    private FiveNewsDetailTopView topView;
    /**
     * Set when content is first shown; while it is still 0, onDestroy reports an elapsed time of
     * 0.
     */
    private long startTime;
    private OpenCmsClient audioRequest;
    /**
     * Playback offset from the "currentPosition" extra; resumePlayback divides it by 1000 for the
     * page, so 65000 becomes 65.
     */
    private int currentPosition;
    /**
     * Non-null only while the notification is posted, so it doubles as the flag cancelNotification
     * checks.
     */
    private NotificationManager notificationManager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an intent or a NewItem there is nothing to request, so the screen is closed
        // through finishActi.
        if (getIntent() == null) {
            finishActi(this, 1);
            return;
        }
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        if (newItem == null) {
            finishActi(this, 1);
            return;
        }
        // The default of 0 means resumePlayback never issues a seek.
        currentPosition = getIntent().getExtras().getInt("currentPosition", 0);
    }

    @Override
    protected void initView() {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        webView = findView(R.id.audio_webview);
        topView = findView(R.id.five_detail_news_top_view);
        // Both bars get the item before any detail arrives; the bottom bar also receives the web
        // view it later scripts.
        topView.setNewItem(newItem);
        bottomView = findView(R.id.five_detail_news_bottom_view);
        bottomView.bindItem(newItem);
        bottomView.setWebView(webView);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    private void loadData() {
        // The guard stops a second request while one is pending. showContent shows loading again
        // until the page reaches 100%, so a retry during page load is ignored too.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        // The returned handle is kept so onDestroy can cancel a request that is still in flight.
        audioRequest = CTMediaCloudRequest.getInstance().requestAudioContentData(newItem.getContentid(), newItem.getSiteid(),
                LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber(this) {

                    @Override
                    public void onSuccess(Object result) {
                        NewsDetailEntity newsDetailEntity = (NewsDetailEntity) result;
                        newsDetail = newsDetailEntity;
                        // newsDetail is stored even when empty or null; onDestroy sends statistics
                        // whenever it is non-null.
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
        topView.setData(newsDetail, webView);

        startTime = System.currentTimeMillis();
        ArticleJsBridge bridge = new ArticleJsBridge(this, webView);
        bridge.setNewItem(newItem);
        // The progress bar argument is null because loadingView is the only progress indicator.
        webView.setWebViewClient(new AudioWebViewClient(this, bridge, null));

        webView.setWebChromeClient(new ProgressChromeClient(this, null, webView));
        webView.setOnTouchListener(this);
        // From API 17 only methods marked @JavascriptInterface are reachable, so page script sees
        // just isClient under the name "MediaClient".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "MediaClient");
        }
        // A content URL takes precedence; otherwise the inline HTML is loaded with resource_url as
        // its base.
        if (!StringUtils.isEmpty(newsDetail.getContent_url()))
            webView.loadUrl(newsDetail.getContent_url());
        else
            webView.loadHtmlWithBase(newsDetail.getResource_url(), newsDetail.getContent());
        // Loading shows again after onSuccess hid it, and stays until ProgressChromeClient sees
        // 100%.
        loadingView.showLoading();
        ActivityUtils.getIntegarl(this, "SYS_READ");
        if (newItem.getPoster_id() != 0) {
            ActivityUtils.getPoster(this, newItem.getPoster_id(), false);
        }
        bottomView.setNewsDetail(newsDetail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK skip the comment handling, but every result is still
        // forwarded to the web view below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 500:
                    if (bottomView != null) {
                        // A missing result intent yields an empty draft.
                        String draft = (data != null) ? data.getStringExtra("draft") : "";
                        bottomView.setDraft(draft);
                    }
                    // falls through: the comment count is refreshed as well
                case 501:
                    if (bottomView != null) bottomView.loadCommentCount();
                    break;
            }
        }
        if (webView != null)
            webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_detail_audio_five;
    }

    public class AudioWebViewClient extends CmsWebViewClient {

        public AudioWebViewClient(Context context, ArticleJsBridge bridge, ProgressBar progressBar) {
            super(context, bridge, progressBar);
        }

        @Override
        public boolean shouldOverrideUrlLoading(CmsWebView webView, String url) {
            // Returning true means the web view never loads a tapped URL itself; the URL only
            // reaches handleAction.
            super.shouldOverrideUrlLoading(webView, url);
            handleAction(url);
            return true;
        }

        @Override
        public void onPageFinished(CmsWebView webView, String url) {
            super.onPageFinished(webView, url);
            // resumePlayback also runs from ProgressChromeClient at 100%, so it can run twice for
            // one page load.
            resumePlayback();
        }
    }

    public void resumePlayback() {
        topView.applyFontSize();
        bottomView.syncCollectJs();
        bottomView.syncPraiseJs();
        bottomView.initWebViewScript();
        // continue playing from the saved position, given in seconds
        if (currentPosition > 0) {
            // Integer division drops the millisecond remainder, so 65999 seeks to 65.
            webView.loadUrl("javascript:continuePlay(" + currentPosition / 1000 + ")");
        }
    }

    private void handleAction(String url) {
        // Action codes 1 to 6 map to share, praise, collect, comment floor, and reloading with a
        // NewItem built from data with 4 or 5. Other codes do nothing.
        NewsActionDialog.handleUrl(this, newItem, url, new NewsActionDialog.NewsActionCallback() {
            @Override
            public void onAction(int action, String data) {
                switch (action) {
                    case 1:
                        newsDetail.appId = newsType;
                        ShareHelper.share(DetailNewsAudioFiveActivity.this, newsDetail, bottomView);
                        break;
                    case 2:
                        DetailNewsAudioFiveActivity.this.bottomView.praise();
                        break;
                    case 3:
                        bottomView.onCollectClick();
                        break;
                    case 4:
                        bottomView.openCommentFloor();
                        break;
                    case 5:
                        newItem = new NewItem(data, 4);
                        // The new item is only fetched if no load is pending, because loadData
                        // returns early while loading is shown.
                        loadData();
                        break;
                    case 6:
                        newItem = new NewItem(data, 5);
                        loadData();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown cancels the request, releases the page and removes the notification before
        // reading time is reported.
        cancelApiRequest(audioRequest);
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
        // Posting on pause and cancelling on resume means the notification exists only while the
        // screen is in the background.
        showNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cancelNotification();
    }

    private void cancelNotification() {
        if (notificationManager != null) {
            // Id 34 is also used by DetailNewsAudioFourActivity, so either screen's notification
            // replaces the other's.
            notificationManager.cancel(34);
            notificationManager = null;
        }
    }

    private void showNotification() {
        if (newItem == null) {
            return;
        }
        // The channel is created just before notify, so it exists by the time the notification is
        // posted.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_drabetro")
                .setSmallIcon(org.xclcharts.R.drawable.ic_launcher)
                .setContentTitle(newItem.getTitle())
                .setTicker(newItem.getTitle());

        Intent intent = new Intent(this, DetailNewsAudioFiveActivity.class);
        // Only newItem is put in the relaunch intent; no "currentPosition" extra is added.
        intent.putExtra("newItem", newItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT lets each post refresh the extras of the existing PendingIntent for
        // this intent.
        PendingIntent launchIntent = PendingIntent.getActivity(this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(launchIntent);
        Notification notification = builder.build();
        // The assignment replaces every flag the builder set, making the notification ongoing so
        // it cannot be swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationUtils.createChannel(notificationManager, "notification_drabetro");
        notificationManager.notify(34, notification);
    }

    public class ProgressChromeClient extends CmsWebChromeClient {

        public ProgressChromeClient(Activity activity, ProgressBar progressBar, CmsWebView webView) {
            super(activity, progressBar, webView);
        }

        @Override
        public void onProgressChanged(CmsWebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // At full progress the player is resumed and the loading view shown by showContent is
            // hidden.
            if (newProgress >= 100) {
                resumePlayback();
                loadingView.hide();
            }
        }
    }

    @JavascriptInterface
    public boolean isClient() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

}
