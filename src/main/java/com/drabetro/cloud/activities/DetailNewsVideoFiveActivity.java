/*
 * Shows one video news item: it reads a NewItem from the launching Intent, loads its detail
 * through NewsDetailLoader and binds the result to a video view (which also holds a description
 * web view) and a bottom action bar. Control runs initData, initView, afterViewInit,
 * loadNewsDetail, showNewsDetail; items of type "upload" then request an ad before the player is
 * bound. Link taps inside the description go through NewsWebViewClient to showActionDialog, which
 * can share, praise, collect, open comments or reload the screen with another item. startTime is
 * set once the detail arrives, and onDestroy uses it to report reading time.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.drabetro.cloud.helper.NewsActionDialog;
import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.AdEntity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.FiveNewsDetailVideoView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.common.EBVideoPlayStatusEntity;
import com.drabetro.common.VoiceReadStateEvent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.netease.youliao.newsfeeds.report.NNFTracker;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.CTUtils;

import de.greenrobot.event.EventBus;

/**
 * Implements FullScreenListener so the video view can call the before/after start/exit full-window
 * hooks below. It is also installed as the description's touch listener and the full-screen
 * listener in showNewsDetail.
 */
public class DetailNewsVideoFiveActivity extends BaseActivity implements BaseIjkVideoView.FullScreenListener {
    private NewsDetailEntity newsDetail;
    private long startTime;
    private ArticleJsBridge jsBridge;
    private NewItem newItem;
    private FiveNewsDetailVideoView videoView;
    private LoadingView loadingView;
    private FiveNewsDetailBottomView bottomView;
    /**
     * Set when the bottom bar starts a reply, so onPause leaves the video playing; it is cleared
     * again in initData and onResume.
     */
    private boolean bottomActionClicked = false;
    private OpenCmsClient cmsClient;
    /**
     * Start position read from the Intent (0 when absent) and passed to every bindEntityWithAd
     * call.
     */
    private int currentPosition;
    /**
     * Captured in onPause from isAdPlaying(); onResume only calls videoView.resume() when it is
     * true.
     */
    private boolean adWasPlaying = false;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_newsitemdetail_video_five;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        // Without an item the activity finishes and the method returns, so the translucent format
        // and the flag resets below are skipped.
        if (null == newItem) {
            finishActi(this, 1);
            return;
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        bottomActionClicked = false;
        adWasPlaying = false;
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadNewsDetail();
            }
        });
        bottomView = (FiveNewsDetailBottomView) findView(R.id.five_detail_news_bottom_view);
        bottomView.setOnBottomActionListener(new FiveNewsDetailBottomView.BottomActionListener() {
            @Override
            public void onReplyStart() {
                bottomActionClicked = true;
            }
        });
        videoView = (FiveNewsDetailVideoView) findView(R.id.five_detail_news_video);
        videoView.bindTopView(newItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomActionClicked = false;
        // Playback is resumed only when an ad was playing at pause time; otherwise the video stays
        // paused until the user restarts it.
        if (adWasPlaying && videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void afterViewInit() {
        // Posts two audio voice action events, then registers by method name, so
        // onVoiceReadStateChanged must keep that exact name and its single VoiceReadStateEvent
        // parameter.
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 101));
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 102));
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", VoiceReadStateEvent.class);
        loadNewsDetail();
    }

    /**
     * Pauses the video only for state 1; other states are ignored, and playback is not resumed
     * here.
     */
    public void onVoiceReadStateChanged(VoiceReadStateEvent event) {
        if (event.state == 1 && videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows the loading state and asks NewsDetailLoader for the current newItem. On success it
     * binds the bottom bar before showNewsDetail; on failure it shows the retry state, whose
     * listener calls this method again. Action codes 5 and 6 also call it after replacing newItem.
     */
    private void loadNewsDetail() {
        loadingView.showLoading();
        NewsDetailLoader.getInstance().loadNewsDetail(this, newItem, new NewsDetailLoader.NewsDetailCallback() {
            @Override
            public void onSuccess(NewsDetailEntity detailEntity) {
                bottomView.bindItem(newItem);
                showNewsDetail(detailEntity);
            }

            @Override
            public void onFailure(String error) {
                loadingView.showLoadFailed();
            }
        });
    }

    /**
     * A null detail shows the no-data state and returns before startTime or newsDetail is set, so
     * onDestroy sends no read statistics for it.
     */
    private void showNewsDetail(NewsDetailEntity newsDetailEntity) {
        if (null == newsDetailEntity) {
            loadingView.showNoData();
            return;
        }
        EventBus.getDefault().post(new EBVideoPlayStatusEntity(this));
        startTime = System.currentTimeMillis();
        newsDetail = newsDetailEntity;
        // The start-statistics request is sent only when the detail carries a non-empty stat URL.
        if (!TextUtils.isEmpty(newsDetail.getStat_url())) {
            CTMediaCloudRequest.getInstance().requestStartTJ(newsDetail.getStat_url());
        }
        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));

        videoView.getVideoDescribe().setOnTouchListener(this);
        videoView.setFullScreenListener(this);
        // The JS bridge and the web view client wrap the same description web view, so every page
        // link reaches showActionDialog.
        jsBridge = new ArticleJsBridge(this, videoView.getVideoDescribe());
        jsBridge.setNewItem(newItem);
        videoView.setNewsWebViewClient(new NewsWebViewClient(activity, jsBridge, null));
        bottomView.setWebView(videoView.getVideoDescribe());
        bottomView.setNewsDetail(newsDetailEntity);
        videoView.bindEntity(newsDetailEntity);
        //加载广告，播放视频
        if ("upload".equals(newsDetailEntity.getType())) {
            loadAdThenPlay(newsDetailEntity);
        } else {
            loadingView.hide();
        }
        ActivityUtils.getIntegarl(activity, "SYS_READ");
        // A poster is fetched only when the item has a non-zero poster id.
        if (newItem.getPoster_id() != 0) {
            ActivityUtils.getPoster(this, newItem.getPoster_id(), false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoView.handleBack();
            return true;
        }
        // Back is reported as handled, so it never finishes the activity by default;
        // leaving is up to videoView.handleBack(). Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With RESULT_OK, code 500 reloads the comment count and then falls into 501, which restores
     * the draft; a null data Intent gives an empty draft. The result is always passed on to the
     * description web view, whatever the code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 500:
                    if (null != bottomView) {
                        bottomView.loadCommentCount();
                    }
                    // falls through to restore the draft as well
                case 501:
                    if (null != bottomView) {
                        bottomView.setDraft(data != null ? data.getStringExtra(
                                "draft") : "");
                    }
                    break;
                default:
                    break;
            }
        }
        if (videoView != null && videoView.getVideoDescribe() != null) {
            videoView.getVideoDescribe().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
        // Browse tracking is sent only for items carrying NNF info whose detail loaded as type
        // "upload"; the duration is now minus startTime and the read percent comes from the
        // player's progress.
        if (newItem != null && newItem.getNnfNewsInfo() != null && newsDetail != null && "upload".equals(newsDetail.getType())) {
            if (videoView != null) {
                int readPercent = videoView.getProgress();
                NNFTracker.getInstance().trackNewsBrowse(newItem.getNnfNewsInfo(), System.currentTimeMillis() - startTime, readPercent);
            }
        }
        EventBus.getDefault().unregister(this);
        if (null != cmsClient) {
            cmsClient.cancelRequests();
        }
        // Read statistics need a loaded detail; its content id is sent as a string.
        if (null != newsDetail) {
            StatisticsManager.getInstance().sendReadStatistics(this, newItem.getAppid(), newsDetail.getContentid() + "",
                    newItem.getTitle(), System.currentTimeMillis() - startTime, newItem.getSiteid(),
                    newItem.getPageSource(), "", "0");
        }
    }

    /**
     * Restores the description and the bottom bar that beforeStartFullWindow hid.
     */
    @Override
    public void beforeExitFullWindow() {
        videoView.getVideoDescribe().setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterExitFullWindow() {
        videoView.refreshTop();
    }

    /**
     * Hides the description and the bottom bar so the player can fill the window.
     */
    @Override
    public void beforeStartFullWindow() {
        videoView.getVideoDescribe().setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    /**
     * Shows the status bar and installs a top click listener seeded with the bar's current
     * collected state. A click toggles collect through bindBottomClickListener, which reinstalls
     * this same listener with the new state.
     */
    @Override
    public void afterStartFullWindow() {
        CTUtils.showStatusBar(DetailNewsVideoFiveActivity.this);
        videoView.setTopClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindBottomClickListener(this);
            }
        }, bottomView.isCollected());
    }

    /**
     * Toggles collect on the bottom bar; when the callback reports the new state, the same
     * listener is re-set on the top view with it, so the top icon follows the bar.
     */
    private void bindBottomClickListener(final View.OnClickListener listener) {
        bottomView.toggleCollect(new FiveNewsDetailBottomView.CollectListener() {
            @Override
            public void onCollectChanged(boolean collected) {
                videoView.setTopClickListener(listener, collected);
            }
        });
    }


    /**
     * Every URL load is taken over: the base handling runs, then the URL goes to the action
     * dialog, and true is returned so the web view never navigates itself. A finished page
     * triggers refreshPlayer.
     */
    public class NewsWebViewClient extends CmsWebViewClient {

        public NewsWebViewClient(Context ctx, ArticleJsBridge jsBridge, ProgressBar progressBar) {
            super(ctx, jsBridge, progressBar);
        }

        @Override
        public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            showActionDialog(url);
            return true;
        }

        @Override
        public void onPageFinished(CmsWebView view, String url) {
            super.onPageFinished(view, url);
            refreshPlayer();
        }
    }

    /**
     * Runs after each page load: resets the top view, then pushes the bar's collect and praise
     * state into the page's script before initializing the web view script.
     */
    public void refreshPlayer() {
        videoView.resetTop();
        bottomView.syncCollectJs();
        bottomView.syncPraiseJs();
        bottomView.initWebViewScript();
    }

    /**
     * Hands the URL to NewsActionDialog and maps the returned code. 1 sets appId to 4 and shares,
     * 2 praises, 3 toggles collect, 4 opens the comment floor. 5 and 6 build a new NewItem from
     * extra (with 4 or 5) and reload this screen in place; any other code does nothing.
     */
    private void showActionDialog(final String actionString) {
        NewsActionDialog.handleUrl(this, newItem, actionString, new NewsActionDialog.NewsActionCallback() {
            @Override
            public void onAction(int action, String extra) {
                switch (action) {
                    case 1:
                        newsDetail.appId = 4;
                        ShareHelper.share(DetailNewsVideoFiveActivity.this, newsDetail, bottomView);
                        break;
                    case 2:
                        bottomView.praise();
                        break;
                    case 3:
                        bottomView.onCollectClick();
                        break;
                    case 4:
                        bottomView.openCommentFloor();
                        break;
                    case 5:
                        newItem = new NewItem(extra, 4);
                        loadNewsDetail();
                        break;
                    case 6:
                        newItem = new NewItem(extra, 5);
                        loadNewsDetail();
                        break;
                }
            }
        });
    }

    /**
     * Stores whether an ad is playing before pausing, and skips the pause while a reply started
     * from the bottom bar is open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            adWasPlaying = videoView.isAdPlaying();
            if (!bottomActionClicked) {
                videoView.pause();
            }
        }
    }

    /**
     * Items with NNF info skip the ad request and bind with a null ad at once. Otherwise an ad is
     * requested; success binds it and failure binds null. Every path hides the loading view first
     * and passes currentPosition.
     */
    private void loadAdThenPlay(final NewsDetailEntity newsDetailEntity) {
        //内容联盟增加过滤广告
        if (newItem != null && newItem.getNnfNewsInfo() != null && videoView != null) {
            loadingView.hide();
            videoView.bindEntityWithAd(newsDetailEntity, null, currentPosition);
            return;
        }

        CTMediaCloudRequest.getInstance().requestAd(AdEntity.class, new CmsSubscriber<AdEntity>(this) {

            @Override
            public void onSuccess(AdEntity result) {
                onAdLoaded(result);
            }

            public void onAdLoaded(AdEntity adEntity) {
                loadingView.hide();
                if (videoView != null) {
                    videoView.bindEntityWithAd(newsDetailEntity, adEntity, currentPosition);
                }
            }

            @Override
            public void onFailure(String message) {
                loadingView.hide();
                if (videoView != null) {
                    videoView.bindEntityWithAd(newsDetailEntity, null, currentPosition);
                }
            }
        });
    }

    /**
     * Marked as a JavaScript interface, so page script can call it once this object is exposed to
     * the web view; it always answers true.
     */
    @JavascriptInterface
    public boolean isClient() {
        return true;
    }
}
