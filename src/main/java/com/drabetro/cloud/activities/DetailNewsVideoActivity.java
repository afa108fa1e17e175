/*
 * Shows one news item's detail page with a video player and drives its lifecycle. On start it
 * takes the item list and position from NewsCache, or builds a one-item list from the intent, then
 * loads the detail through NewsDetailLoader. On success it builds a fresh NewsDetailVideoView,
 * binds the bottom bar and web view bridge, and for "upload" details requests an ad before
 * playback. Orientation changes switch full screen on and off, with the screenLocked and
 * fullScreen flags steering the back key and buttons. Previous/next writes the new position to
 * NewsCache and opens a new detail activity; onDestroy reports reading time, releases the player
 * and unregisters listeners.
 */
package com.drabetro.cloud.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.helper.NewsActionDialog;
import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.AdEntity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.listener.ItemReadEvent;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.LoadingPresenter;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.NewsDetailVideoView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.common.EBVideoPlayStatusEntity;
import com.drabetro.common.VoiceReadStateEvent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.netease.youliao.newsfeeds.report.NNFTracker;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 视频详情页
 */
@TargetApi(11)
public class DetailNewsVideoActivity extends BaseActivity {
    /**
     * Rebuilt on every successful load and set to null by destroyVideoView, so it is null before
     * the first load finishes; every use checks for null first.
     */
    private NewsDetailVideoView videoView;
    private OldNewsDetailBottomView bottomView;
    private ArticleJsBridge videoController;

    /**
     * Last loaded detail; a type of "upload" selects the ad path, orientation handling and browse
     * tracking.
     */
    private NewsDetailEntity newsDetail;
    /**
     * List plus position shared with NewsCache; initData makes it non-null by building a one-item
     * list when the cache is empty.
     */
    NewsItemEntity newsItemEntity;

    /**
     * True from showLoading until the request succeeds or fails; while true, retry, reload and
     * previous/next are ignored.
     */
    private boolean loading;
    /**
     * Index into newsItemEntity's lists, kept equal to the entity's stored position when
     * navigating.
     */
    int currentIndex;
    NewItem newItem;
    private OpenCmsClient requestClient;
    /**
     * Layout variant from TemplateManager; the branches below use values 1 to 4, and initData can
     * force 3.
     */
    private int navType = 2;
    private View topLayout;
    private LoadingPresenter toolbarView;
    private LoadingView loadingView;
    private RelativeLayout videoContainer;
    private RelativeLayout topToolbar;
    private ImageView shareButton;
    private ImageView backButton;
    private View taskbarView;
    /**
     * While true, the back key only unlocks, and the zoom/back video buttons do nothing.
     */
    private boolean screenLocked = false;

    /**
     * Set only in onConfigurationChanged from the orientation actually applied, not from requested
     * orientations.
     */
    private boolean fullScreen = false;
    /**
     * Gates the 'r' player command in onResume; it starts true and onActivityResult sets it true
     * again.
     */
    private boolean shouldResume = true;
    /**
     * Playback start offset from the "currentPosition" extra (default 0), handed to
     * showVideoWithAd.
     */
    private int startPosition;

    private int defaultHeight;
    /**
     * Both timestamps are reset on each successful load: startTime measures browse time for the
     * NNF tracker, viewStartTime the duration sent to StatisticsManager.
     */
    private long startTime;
    private long viewStartTime;

    /**
     * 音量广播接收者，用于监听音量变化
     */
    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posts a Boolean true on the default EventBus for each volume change, so any
            // subscriber to Boolean events is notified.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                EventBus.getDefault().post(true);
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent must carry extras, or getExtras() returns null and this call fails.
        startPosition = getIntent().getExtras().getInt("currentPosition", 0);
        newsItemEntity = NewsCache.getInstance().getNewsItemEntity();
        // Without a cached list, wraps the "newItem" extra in a one-item list at position 0; then
        // previous and next both end in the no_more_news toast.
        if (newsItemEntity == null) {
            currentIndex = 0;
            newItem = (NewItem) getIntent().getSerializableExtra("newItem");
            newsItemEntity = new NewsItemEntity();
            newsItemEntity.setLists(new ArrayList<NewItem>());
            newsItemEntity.getLists().add(newItem);
            newsItemEntity.setPosition(currentIndex);
        }
        // Reads the position back, so a cached position of 3 selects the fourth item of the list.
        currentIndex = newsItemEntity.getPosition();
        newItem = newsItemEntity.getLists().get(currentIndex);
        navType = TemplateManager.getNavType(this);
        // An error string of "-10086" on the entity forces navType 3 regardless of the template
        // setting.
        if (newsItemEntity != null && newsItemEntity.getError() != null && newsItemEntity.getError().equals("-10086")) {
            navType = 3;
        }
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerVolumeReceiver();
        // Only for navType 4 with appid 4 does the page start with a transparent status bar and
        // hidden system UI; onScroll toggles this afterwards.
        if (navType == 4 && newItem.getAppid() == 4) {
            ActivityUtils.setStatusBarTransparent(activity);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void initView() {
        taskbarView = findView(R.id.top_taskbar);
        topToolbar = (RelativeLayout) findView(R.id.top_toolbar);
        backButton = (ImageView) findView(R.id.head_back_iv);
        shareButton = (ImageView) findView(R.id.head_share_iv);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        topLayout = findView(R.id.newsdetail_top_layout);
        bottomView = (OldNewsDetailBottomView) findView(R.id.newsdetail_bottom_layout);
        toolbarView = new LoadingPresenter(this, this, navType, newItem);
        videoContainer = (RelativeLayout) findView(R.id.video_content);
        loadingView = (LoadingView) findView(R.id.loading_view);
        // Touches on the loading view go to this activity's touch listener, so gestures also work
        // over the loading state.
        loadingView.setOnTouchListener(this);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry reloads the list item at currentIndex, not an item opened through an
                // action link, and is skipped while a load is running.
                if (newsItemEntity != null && !loading) {
                    newItem = newsItemEntity.getLists().get(currentIndex);
                    loadNews(newItem, false);
                }
            }
        });
        // navType 4 hides the top layout; on KitKat and later the taskbar placeholder gets the
        // status bar's height, on older versions it is hidden.
        if (navType == 4) {
            topLayout.setVisibility(View.GONE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                int width = ScreenUtils.getScreenWidth(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ActivityUtils.getStatusBarHeight(this));
                taskbarView.setLayoutParams(layoutParams);
            } else {
                taskbarView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_newsitemdetail_video;
    }

    @JavascriptInterface
    public boolean isClient() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Player errors on resume are caught and printed so they cannot abort onResume.
        try {
            if (shouldResume) {
                sendPlayerCommand('r');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key cases: while locked it only unlocks and returns to sensor rotation; in full
        // screen it forces portrait, leaves full screen at once and restores sensor rotation after
        // a second; otherwise it tries to leave the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!screenLocked) {
                if (fullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    exitFullScreen();
                    unlockOrientationDelayed();
                } else {
                    exitActivity(1);
                }
            } else {
                screenLocked = false;
                findView(R.id.ib_lock_button).setBackgroundResource(R.drawable.ic_lock);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                ToastUtils.show(getApplication(), getResources().getString(R.string.unlocked));
            }
        }
        // Returns true for the back key, so the default back handling never runs; leaving happens
        // only through exitActivity. Other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves only when bottomView.canFinish() agrees; otherwise the key press has no effect. The
     * 'd' command goes to the player before finishing.
     */
    private void exitActivity(int anim) {
        if (bottomView.canFinish()) {
            sendPlayerCommand('d');
            finishWithResult(anim);
        }
    }

    private void finishWithResult(int anim) {
        // The result is always RESULT_OK with an empty intent.
        setResult(Activity.RESULT_OK, new Intent());
        // The anim code is passed through to finishActi unchanged.
        finishActi(this, anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_iv:
            case R.id.three_newsdetail_top_back:
            case R.id.newsdetail_top_back:
                exitActivity(1);
                break;
            case R.id.head_share_iv:
            case R.id.three_newsdetail_top_more:
                bottomView.share();
                break;
            case R.id.viewzoom:
            case R.id.ad_video_zoom:
            case R.id.iv_videoback:
            case R.id.ad_video_back:
            case R.id.iv_fail_videoback:
                if (screenLocked) {
                    return;
                }
                if (fullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                unlockOrientationDelayed();
                break;
            case R.id.newsdetail_top_commentnum:
                bottomView.showCommentList();
                break;
            case R.id.newsdetail_top_close:
                finishActi(this, 1);
                break;
            case R.id.ib_lock_button:
                if (!screenLocked) {
                    ToastUtils.show(getApplication(), getResources().getString(R.string.locked));
                    screenLocked = true;
                    v.setBackgroundResource(R.drawable.ic_locked);
                    // API 18 and later can lock the current orientation directly; older versions
                    // request the orientation computed by getTargetOrientation.
                    if (android.os.Build.VERSION.SDK_INT >= 18) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    } else {
                        setRequestedOrientation(getTargetOrientation());
                    }
                } else {
                    ToastUtils.show(getApplication(), getResources().getString(R.string.unlocked));
                    screenLocked = false;
                    v.setBackgroundResource(R.drawable.ic_lock);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                break;
        }
    }

    /**
     * Example with five items: at index 4 it shows no_more_news; at index 2 it moves to 3, posts
     * ItemReadEvent(3), stores position 3 in NewsCache, opens a new detail activity and finishes
     * this one. The new activity picks the item up from NewsCache in initData.
     */
    final void showNextNews() {
        if (newsItemEntity == null || loading) {
            return;
        }
        if (currentIndex < newsItemEntity.getLists().size() - 1) {
            currentIndex++;
            EventBus.getDefault().post(new ItemReadEvent(currentIndex));
            newItem = newsItemEntity.getLists().get(currentIndex);
            newsItemEntity.setPosition(currentIndex);
            NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newItem", newItem);
            ActivityUtils.startNewsDetailActivity(this, new Intent(), bundle, newItem, true);
            finishActi(this, 1);
        } else {
            showToast(R.string.no_more_news);
        }
    }

    /**
     * Mirror of showNextNews going backwards; at index 0 it only shows the no_more_news toast.
     */
    final void showPreviousNews() {
        if (newsItemEntity == null || loading) {
            return;
        }
        if (currentIndex != 0) {
            currentIndex--;
            EventBus.getDefault().post(new ItemReadEvent(currentIndex));
            newItem = newsItemEntity.getLists().get(currentIndex);
            newsItemEntity.setPosition(currentIndex);
            NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newItem", newItem);
            ActivityUtils.startNewsDetailActivity(this, new Intent(), bundle, newItem, true);
            finishActi(this, 1);
        } else {
            showToast(R.string.no_more_news);
        }
    }

    @TargetApi(9)
    private int getTargetOrientation() {
        int rotation = getDisplayRotation();
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        // True when the device's natural (rotation 0) orientation is portrait. Example: a phone
        // held sideways reports rotation 90 with width 1920 and height 1080, so this is true and
        // case 90 returns LANDSCAPE.
        boolean naturalPortrait = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height >= width || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height;
        switch (rotation) {
            case Surface.ROTATION_0:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_90:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_180:
                // On FROYO and later, rotations of 180 and 270 map to the reverse orientation
                // constants; earlier versions fall back to plain portrait or landscape.
                return naturalPortrait ? (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) : (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            case Surface.ROTATION_270:
                return naturalPortrait ? (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) : (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            default:
                // Any unexpected rotation value locks to landscape.
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Reads rotation through reflection on FROYO and later; any reflection failure reports
     * ROTATION_0. Older versions use getOrientation instead.
     */
    private int getDisplayRotation() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            try {
                Method displayMethod = display.getClass().getDeclaredMethod("getRotation");
                return (Integer) displayMethod.invoke(display);
            } catch (Exception e) {
                return Surface.ROTATION_0;
            }
        } else {
            return display.getOrientation();
        }
    }

    private void unlockOrientationDelayed() {
        // The Handler binds to the calling thread's looper; here callers run on the main thread,
        // so the runnable runs there about 1000 ms later.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 1000);
    }


    /**
     * Returns early when comments are disabled or no item is set. It asks CommentApi for page 1
     * with 15 entries under bottomView's topic id; on success the count shows in the toolbar, and
     * for navType 3 or 4 also in the bottom bar. Failures are ignored.
     */
    public void loadComments() {
        if (!bottomView.isCommentEnabled()) {
            return;
        }
        if (newItem == null) {
            return;
        }
        String entryid = newItem.getContentid() + "";
        CommentApi.loadTopic(activity, false, bottomView.getTopicId(), entryid, 1, 15, newItem.getAppid(), new CommentApi.CommentCallback() {
            @Override
            public void onSuccess(boolean success, TopicLoadResp data) {
                // The count is applied only while ActivityUtils.isCanComment allows commenting.
                if (!ActivityUtils.isCanComment(activity)) {
                    return;
                }
                if (data != null) {
                    toolbarView.setCommentNum(data.cmt_sum);
                    if (navType == 3 || navType == 4) {
                        bottomView.setCommentNums(data.cmt_sum);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    @Override
    protected void afterViewInit() {
        // The bottom view is bound before loadNews, so bindDetail in onNewsDetailLoaded works on
        // an already bound view.
        bottomView.bindNewItem(navType, newItem);
        bindBottomListener();
        // The string names onVoiceReadStateChanged below; rename both together.
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", VoiceReadStateEvent.class);
        if (newsItemEntity != null) {
            loadNews(newItem, false);
        }
    }

    public void onVoiceReadStateChanged(VoiceReadStateEvent voiceReadEvent) {
        // Only state 0x01 sends the 'p' command to the player; every other state is ignored.
        if (voiceReadEvent.state == 0x01) {
            sendPlayerCommand('p');
        }
    }

    private void bindBottomListener() {
        // The listener is an inner class of bottomView; onPraise selects the praise button before
        // running the default praise handling.
        bottomView.setNewsDetailBottomViewListener(bottomView.new NewsDetailBottomListener() {
            @Override
            public void onPraise() {
                findView(R.id.newsdetail_bottom_operation_zan).setSelected(true);
                super.onPraise();
            }

            @Override
            public void onPrevious() {
                showPreviousNews();
            }

            @Override
            public void onNext() {
                showNextNews();
            }

            @Override
            public void onReload() {
                // Like the loading view's retry: it reloads the list item at currentIndex and is
                // ignored while loading.
                if (newsItemEntity != null && !loading) {
                    newItem = newsItemEntity.getLists().get(currentIndex);
                    loadNews(newItem, false);
                }
            }

            @Override
            public void onRefreshComments() {
                loadComments();
            }
        });
    }

    private void loadNews(NewItem newItem, boolean isAction) {
        if (null == newItem) {
            return;
        }

        // Resets the topic id to 0 so the previous item's comment topic is not used for the new
        // one.
        bottomView.setTopicId(0);
        showLoading(isAction);
        // The returned client is kept so onDestroy can cancel it; each load replaces the previous
        // reference.
        requestClient = NewsDetailLoader.getInstance().loadNewsDetail(this, newItem, new NewsDetailLoader.NewsDetailCallback() {
            @Override
            public void onSuccess(NewsDetailEntity entity) {
                onNewsDetailLoaded(entity);
            }

            @Override
            public void onFailure(String error) {
                showLoadFailed(error);
            }
        });
    }

    private void showLoading(boolean isAction) {
        // Releasing the current player before a new request keeps the container from holding two
        // video views after a reload.
        releasePlayer();
        loading = true;
        loadingView.showLoading();

    }

    private void showLoadFailed(String error) {
        loading = false;
        loadingView.showLoadFailed();
    }

    /**
     * A null entity only hides the loading view and leaves any old state as it was.
     */
    private void onNewsDetailLoaded(NewsDetailEntity entity) {
        loading = false;
        // Order on success: broadcast the play status, reset timers, report the stat URL, release
        // the audio service, then build the video view, bridge and web view client before binding
        // the bottom bar and showing the video.
        EventBus.getDefault().post(new EBVideoPlayStatusEntity(this));
        if (entity != null) {
            startTime = System.currentTimeMillis();
            viewStartTime = System.currentTimeMillis();
            newsDetail = entity;
            if (!TextUtils.isEmpty(newsDetail.getStat_url())) {
                CTMediaCloudRequest.getInstance().requestStartTJ(newsDetail.getStat_url());
            }
            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
            videoView = new NewsDetailVideoView(this, newItem);
            videoView.getVideoDescribe().setOnTouchListener(this);
            videoController = new ArticleJsBridge(this, videoView.getVideoDescribe());
            videoController.setNewItem(newItem);
            videoView.setNewsWebViewClient(new DetailWebViewClient(activity, videoController, null));
            videoView.setnavType(navType);
            if (navType == 4) {
                setupVideoLayout();
            } else {
                videoContainer.addView(videoView, 0);
            }
            bottomView.bindDetail(videoView.getVideoDescribe(), newsDetail, findViewById(R.id.newdetail_main));
            // navTypes 1, 3 and 4 hide the bottom bar's switch; navType 2 keeps it.
            if (navType == 1 || navType == 3 || navType == 4) {
                bottomView.setSwitchVisible(false);
            }
            videoView.showVideo(entity, this, this);
            // For "upload" details the ad path hides the loading view itself once it finishes;
            // other types hide it right away.
            if ("upload".equals(entity.getType())) {
                loadVideoWithAd(entity, DetailNewsVideoActivity.this);
            } else {
                loadingView.hide();
            }
            ActivityUtils.getIntegarl(activity, "SYS_READ");
            // A poster id of 0 means no poster is requested.
            if (newItem.getPoster_id() != 0) {
                ActivityUtils.getPoster(this, newItem.getPoster_id(), false);
            }

        } else {
            loadingView.hide();
        }
    }

    /**
     * Does nothing while no video view exists, for example before the first load completes or
     * after release.
     */
    private void sendPlayerCommand(char command) {
        if (videoView != null) {
            videoView.handleCommand(command);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        shouldResume = true;
        // Only RESULT_OK with request code 500 or 501 counts. Code 500 also copies the "draft"
        // extra into the bottom bar, or "" when the intent is null; both codes reload comments for
        // navTypes 1, 3 and 4.
        if (resultCode == Activity.RESULT_OK && (requestCode == 500 || requestCode == 501)) {
            if (requestCode == 500) {
                if (intent != null) {
                    String draft = intent.getStringExtra("draft");
                    bottomView.setDraft(draft);
                } else {
                    bottomView.setDraft("");
                }
            }
            if (navType == 1 || navType == 3 || navType == 4) {
                loadComments();
            }
        }
        // Every result is still forwarded to the description web view, whatever the code.
        if (videoView != null && videoView.getVideoDescribe() != null)
            videoView.getVideoDescribe().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no detail loaded yet, the orientation handling still runs, but needs videoView to
        // do anything.
        if (newsDetail != null && !"upload".equals(newsDetail.getType())) {
            // 非视频新闻不需要处理横竖屏
            return;
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoView != null) {
                fullScreen = true;
                enterFullScreen();
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoView != null) {
                fullScreen = false;
                exitFullScreen();
            }
        }
    }

    private void enterFullScreen() {
        if (videoView == null) {
            return;
        }
        // navType 1 also hides the toolbar presenter; navTypes 2 to 4 hide only the bottom bar,
        // and any other value leaves both visible.
        if (navType == 1) {
            toolbarView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else if (navType == 2) {
            bottomView.setVisibility(View.GONE);
        } else if (navType == 3) {
            bottomView.setVisibility(View.GONE);
        } else if (navType == 4) {
            bottomView.setVisibility(View.GONE);
        }
        videoView.setFullScreen(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullScreen() {
        if (videoView == null) {
            return;
        }
        if (navType == 1) {
            toolbarView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        } else if (navType == 2) {
            bottomView.setVisibility(View.VISIBLE);
        } else if (navType == 3) {
            bottomView.setVisibility(View.VISIBLE);
        } else if (navType == 4) {
            bottomView.setVisibility(View.VISIBLE);
        }
        videoView.setFullScreen(false);
        // With FLAG_FULLSCREEN as the mask, setFlags clears the full-screen bit; the NO_LIMITS
        // value lies outside the mask, so it is not set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        // Order matters: progress is read and tracked before the 'd' command and releasePlayer
        // destroy the view.
        super.onDestroy();
        // 在释放播放器之前读取播放进度
        if (newItem != null && newItem.getNnfNewsInfo() != null) {
            // Browse tracking runs only for "upload" details of items carrying NNF news info, and
            // only while the video view still exists.
            if (newsDetail != null && "upload".equals(newsDetail.getType()) && videoView != null) {
                int progress = videoView.getProgress();
                NNFTracker.getInstance().trackNewsBrowse(newItem.getNnfNewsInfo(), System.currentTimeMillis() - startTime, progress);
            }
        }
        sendPlayerCommand('d');
        releasePlayer();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(volumeReceiver);
        if (requestClient != null) {
            requestClient.cancelRequests();
        }
        // Read statistics are sent only when a detail was loaded, with the time since the last
        // successful load.
        if (newsDetail != null) {
            StatisticsManager.getInstance().sendReadStatistics(this, newItem.getAppid(), newsDetail.getContentid() + "", newItem.getTitle(), System.currentTimeMillis() - viewStartTime, newItem.getSiteid(), newItem.getPageSource(), "", "0");
        }
    }

    private void releasePlayer() {
        destroyVideoView();
    }

    private void destroyVideoView() {
        if (videoView != null) {
            // The 'd' command is sent before videoView is set to null, because sendPlayerCommand
            // checks that field.
            if (videoView.getYKVideoview() != null) {
                videoView.getYKVideoview().pauseWebView();
                sendPlayerCommand('d');
                videoView.releaseDescribe();
                videoView.getYKVideoview().release();
            }
            // The description web view is resumed before release, whether or not the YK view
            // existed.
            videoView.getVideoDescribe().resumeWebView();
            videoView.getVideoDescribe().release();
            if (videoView.getVideoView() != null) {
                videoView.getVideoView().release();
            }
            // Removing the view from the container lets the next load insert a fresh one at index
            // 0.
            videoContainer.removeView(videoView);
            videoView = null;
        }
    }

    private void handleAction(String url) {
        // Maps the dialog's action types to bottom bar actions; types 5 and 6 load a new item from
        // contentId with appid 4 or 5. Other types are ignored.
        NewsActionDialog.handleUrl(activity, newItem, url, new NewsActionDialog.NewsActionCallback() {
            @Override
            public void onAction(int actionType, String contentId) {
                switch (actionType) {
                    case 1:
                        bottomView.share();
                        break;
                    case 2:
                        bottomView.collect();
                        break;
                    case 3:
                        bottomView.readAloud();
                        break;
                    case 4:
                        bottomView.showCommentList();
                        break;
                    case 5:
                        loadNews(new NewItem(contentId, 4), true);
                        break;
                    case 6:
                        loadNews(new NewItem(contentId, 5), true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause sends 'p', matching the 'r' sent on resume.
        sendPlayerCommand('p');
    }

    /**
     * 加载广告视频
     */
    private void loadVideoWithAd(final NewsDetailEntity detail, final View.OnClickListener listener) {
        if (newItem != null && newItem.getNnfNewsInfo() != null) {
            loadingView.hide();
            videoView.showVideoWithAd(detail, listener, null, startPosition);
        } else {
            CTMediaCloudRequest.getInstance().requestAd(AdEntity.class, new CmsSubscriber<AdEntity>(this) {
                @Override
                public void onSuccess(AdEntity data) {
                    showAd(data);
                }

                public void showAd(AdEntity data) {
                    loadingView.hide();
                    if (videoView != null) {
                        videoView.showVideoWithAd(detail, listener, data, startPosition);
                    }
                }

                @Override
                public void onFailure(String message) {
                    loadingView.hide();
                    if (videoView != null) {
                        videoView.showVideoWithAd(detail, listener, null, startPosition);
                    }
                }
            });
        }
    }

    /**
     * 注册音量广播接收者，用于监听音量变化
     */
    private void registerVolumeReceiver() {
        IntentFilter mFilter = new IntentFilter();
        // Listens only for this action, matching the check inside volumeReceiver.
        mFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver, mFilter);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only for appid 4 on navType 4: a positive distanceY shows the toolbar and system UI,
        // zero or negative hides them. The event always goes on to super.onScroll.
        if (newItem != null && newItem.getAppid() == 4) {
            if (distanceY > 0 && navType == 4) {
                topToolbar.setVisibility(View.VISIBLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                taskbarView.setVisibility(View.INVISIBLE);

            } else if (distanceY <= 0 && navType == 4) {
                topToolbar.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                taskbarView.setVisibility(View.GONE);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * Sends every link click to handleAction and returns true, so the web view never loads the URL
     * itself.
     */
    public class DetailWebViewClient extends CmsWebViewClient {

        public DetailWebViewClient(Context context, ArticleJsBridge controller, ProgressBar loadingBar) {
            super(context, controller, loadingBar);
        }

        @Override
        public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            handleAction(url);
            return true;
        }

        @Override
        public void onPageFinished(CmsWebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page is bound again to the current item and bottom bar through
            // NewsActionDialog.
            NewsActionDialog.bindWebView(activity, newItem, view, bottomView);
        }
    }

    /**
     * Used only for navType 4: hides the toolbar and taskbar, then inserts the video view at index
     * 0 as the other types do.
     */
    private void setupVideoLayout() {
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP);
        if (topToolbar != null) {
            topToolbar.setVisibility(View.GONE);
        }
        if (taskbarView != null) {
            taskbarView.setVisibility(View.GONE);
        }
        videoContainer.addView(videoView, 0);
    }
}
