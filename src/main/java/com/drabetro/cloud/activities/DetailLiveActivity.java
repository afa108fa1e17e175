/*
 * Shows one live item and keeps it up to date by polling its detail every ten seconds while the
 * screen is in the foreground. Each detail is bound by its status number: statuses 0, 1, 2 and 4
 * show a cover image, 3 and 6 play the first entry of the stream list, and 5 plays the video list,
 * with status 6 in audio-only mode. Polling, auto-hiding of the bars and cover overlay, and the
 * pager tabs built from the detail's tag list all share the fields liveDetail, currentUrl and
 * firstLoad. One of two bottom bars is used, chosen by navigation type, for comments, drafts,
 * likes and sharing. Share and like counts go out as EventBus events, and two named handler
 * methods receive events back.
 */
package com.drabetro.cloud.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.base.WakeLockManager;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBLiveCountEntity;
import com.drabetro.cloud.entities.EBLiveShareEntity;
import com.drabetro.cloud.entities.EBLiveStateEntity;
import com.drabetro.cloud.entities.LiveCommonEntity;
import com.drabetro.cloud.entities.LiveDetailItem;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.fragments.LiveChatFragment;
import com.drabetro.cloud.fragments.LiveRelatedContent;
import com.drabetro.cloud.fragments.LiveStudioFragment;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.listener.LiveStateListener;
import com.drabetro.cloud.service.AudioPlayerService;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.cloud.views.LivePlayerView;
import com.drabetro.cloud.views.LiveShotView;
import com.drabetro.cloud.views.LiveTabLayout;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.drabetro.jnxw.R.color;
import com.drabetro.jnxw.R.drawable;
import com.drabetro.jnxw.R.id;
import com.drabetro.jnxw.R.layout;
import com.drabetro.jnxw.R.string;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.ViewUtil;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.CTUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DetailLiveActivity extends BaseFragmentActivity implements LiveStateListener, LiveShotView.OnUrlChangeListener,
        LiveTabLayout.OnTabLayoutListener, BaseIjkVideoView.FullScreenListener {
    /**
     * Used when either bottom bar opens the reply screen; onActivityResult matches it to switch
     * tabs and restore the draft.
     */
    private final static int REQUEST_COMMENT_CODE = 500;

    /**
     * Delay in milliseconds before autoHideRunnable runs. Each tap and each player start restarts
     * the countdown.
     */
    private final static int DURATION = 5 * 1000;

    /**
     * Set from DIMEN_110DP in initDimensions. It is the vertical travel for the spread animation
     * and the offset used when scaling the video layout. Because it is static, every instance
     * shares one value, and each new instance overwrites it.
     */
    public static int slideDistance;

    /**
     * Position of the last ACTION_DOWN, recorded in dispatchTouchEvent. On ACTION_UP it is
     * compared with the release point to detect a rightward swipe.
     */
    private float touchDownX;
    private float touchDownY;

    protected long loadTime;

    /**
     * Comes from the "newItem" intent extra. Its content id and site id key the detail, share and
     * digg requests.
     */
    NewItem newItem = null;

    private LoadingView loadingView;

    private View statusBottom;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView startTimeView;
    private TextView startInfo;
    private TextView titleView;
    private ScrollView verticalScroll;
    private HorizontalScrollView horizontalScroll;
    LiveTabLayout tabLayout;

    private View videoLayout;
    private LinearLayout otherContainer;
    private LivePlayerView playerView;
    private View imageLayout;
    private ImageView coverImage;
    private TextView pvCount;
    private View imageTopLayout;

    private OldNewsDetailBottomView oldBottomView;
    private FiveNewsDetailBottomView fiveBottomView;

    /**
     * The detail most recently accepted by handleDetail. It is null until the first successful
     * load, and most handlers return early while it is null.
     */
    LiveDetailItem liveDetail;
    /**
     * When true, bindLiveDetail only records the new URL in currentUrl and does not restart the
     * player. The cover statuses and the default case reset it to false.
     */
    private boolean streamPending = false;
    /**
     * The URL passed to the player by startPlayback. It comes from the shot view's current shot,
     * or from onUrlChange, and is cleared to null for statuses that show the cover.
     */
    private String currentUrl = null;
    private WakeLockManager wakeLock;

    private int screenWidth;
    private int shareCount = 0;
    private int diggCount = 0;

    /**
     * True until the first bindLiveDetail finishes its status switch. It chooses the full loading
     * view over a silent reload, and it gates the start report, the audio service start and the
     * forced cover overlay.
     */
    private boolean firstLoad = true;
    /**
     * True only for the duration of a bindLiveDetail call caused by a status change. It makes the
     * player restart even when the URL has not changed.
     */
    private boolean statusChanged = false;
    /**
     * Set in onPause and cleared in onResume. loadLiveDetail returns early while it is true, so no
     * request is made in the background.
     */
    private boolean paused = false;

    private BaseFragment studioFragment;
    private BaseFragment chatFragment;
    private BaseFragment relatedFragment;

    /**
     * Copied from the detail on each bind. A value of 0 uses the vertical shot list, and any other
     * value uses the horizontal one.
     */
    private int styleType = 0;

    private TextView tinyTitle;
    private View tinyVideoStatus;
    private TextView tinyLiveDot;

    private View tinyLayout;
    private TextView tinyPvCount;
    private TextView tinyLiveTag;
    /**
     * The pager position that both comment buttons and a returned comment result switch to.
     */
    int defaultTab = 1;

    /**
     * These stay true until the tab is selected or until its first onTabSelectedChange callback,
     * which they cause to be dropped.
     */
    private boolean chatTabUnseen = true;
    private boolean studioTabUnseen = true;

    /**
     * Set when the reply screen opens so that onPause keeps the player running. It is cleared
     * again in onResume.
     */
    boolean commentOpened = false;
    /**
     * Whether the player was playing when onPause ran; onResume restarts it only in that case.
     */
    private boolean wasPlaying = false;
    private Handler handler = new Handler();
    /**
     * The last detail request, kept so that onDestroy can cancel it.
     */
    private OpenCmsClient detailRequest;

    /**
     * Runs DURATION ms after scheduleAutoHide. It always hides the player's bottom bar, hides the
     * top bar unless the state reads -1, hides the vertical shot list, and slides the cover
     * overlay out.
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerView != null) {
                playerView.hideBottomLayout();
                if (playerView.getCurrentState() != -1)
                    playerView.hideTopLayout();
                verticalScroll.setVisibility(View.GONE);
            }
            ViewUtil.LeaveFromTop(DetailLiveActivity.this, imageTopLayout);
        }
    };

    /**
     * Attached to the cover layout and to the player surface. It returns true for every event, so
     * the view keeps receiving the whole gesture, but it acts only on the finger lifting.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Taps before the first detail arrives are consumed and change nothing.
            if (liveDetail == null) {
                return true;
            }

            if (!(event.getAction() == MotionEvent.ACTION_UP))
                return true;

            // Statuses 0, 1, 2 and 4 show the cover image, so the tap toggles its top overlay.
            switch (liveDetail.getStatus()) {
                case 0:
                case 1:
                case 2:
                case 4:
                    if (imageTopLayout.getVisibility() == View.GONE) {
                        ViewUtil.setMarqueeText(titleView);
                        ViewUtil.EntryFromTop(DetailLiveActivity.this, imageTopLayout);
                    } else {
                        ViewUtil.LeaveFromTop(DetailLiveActivity.this, imageTopLayout);
                    }
                    // The status bar follows the overlay's visibility as read right after the
                    // slide call, so it is shown while the overlay is up and hidden otherwise.
                    if (imageTopLayout.getVisibility() == View.VISIBLE) {
                        CTUtils.showStatusBar(DetailLiveActivity.this);
                    } else {
                        CTUtils.hideStatusBar(DetailLiveActivity.this);
                    }
                    break;
                // Player statuses. A tap on the view with id fail_layout only toggles the vertical
                // shot list in style 0, and it returns before the auto-hide timer is restarted.
                case 3:
                case 5:
                case 6:
                    if (v.getId() == id.fail_layout) {
                        if (styleType == 0) {
                            verticalScroll.setVisibility(
                                    (verticalScroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
                        }
                        return true;
                    }
                    // The player's bars toggle together. In style 0 the shot list copies the top
                    // bar's visibility constant, so both show or hide as one.
                    playerView.toggleBars(true, true);
                    if (styleType == 0) {
                        verticalScroll.setVisibility((playerView.getTopLayoutVisible()));
                    }

                    if (playerView.getTopLayoutVisible() == View.VISIBLE) {
                        CTUtils.showStatusBar(DetailLiveActivity.this);
                    } else {
                        CTUtils.hideStatusBar(DetailLiveActivity.this);
                    }
                    break;
            }
            // Every handled tap restarts the five-second countdown, even for a status outside the
            // listed cases, where nothing was toggled.
            scheduleAutoHide();
            return true;
        }
    };

    /**
     * Posted by scheduleReload. Each completed load schedules the next one, which keeps the
     * polling loop going.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadLiveDetail();
        }
    };

    @Override
    protected int getLayoutId() {
        return layout.aty_detaillive;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initDimensions();
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        // finishActi does not return from this method, so the event bus registration and the wake
        // lock below still happen.
        if (newItem == null || StringUtils.isEmpty(newItem.getContentid())) {
            finishActi(this, 1);
        }
        registerEventBus();
        wakeLock = new WakeLockManager(this);
    }

    private void initDimensions() {
        commentOpened = false;
        screenWidth = ScreenUtils.getScreenWidth(this);
        slideDistance = getResources().getDimensionPixelSize(R.dimen.DIMEN_110DP);
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(id.loading_view);
        loadingView.setOnTouchListener(this);
        // A retry while a load is already running is ignored by the isLoading check in
        // loadLiveDetail.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadLiveDetail();
            }
        });
        playerView = findView(id.live_player);
        playerView.initPlayer();
        playerView.setFullScreenListener(this);

        verticalScroll = (ScrollView) findView(id.live_shot_vertical_scroll);
        horizontalScroll = (HorizontalScrollView) findView(id.live_shot_horizontal_scroll);
        tabLayout = (LiveTabLayout) findView(id.live_tab_layout);
        otherContainer = (LinearLayout) findView(id.live_video_other);
        videoLayout = findView(id.live_video_layout);
        // Both bottom bars bind newItem, so this depends on initData having read it first.
        initBottomView();
        initTopViews();
        initTinyViews();
        ActivityUtils.setStatusBarTransparent(this);
    }

    /**
     * Nav type 5 or higher selects the five-style bar. Only the matching bar field is assigned,
     * and every bottom-bar helper branches on this same test, so each helper reaches the assigned
     * bar as long as getNavType returns the same value.
     */
    private boolean isNewNavStyle() {
        return TemplateManager.getNavType(this) >= 5;
    }

    private void initBottomView() {
        if (isNewNavStyle()) {
            initFiveBottomView();
        } else {
            initOldBottomView();
        }
    }

    private void initOldBottomView() {
        oldBottomView = findView(id.newsdetail_bottom_layout);
        findView(id.newsdetail_bottom_layout).setVisibility(View.VISIBLE);
        oldBottomView.bindNewItem(4, newItem);
        oldBottomView.setLiveStyle(this);
        initBottomListener();
    }

    /**
     * The listener mirrors initBottomListener. The comment button switches to defaultTab, and the
     * reply button opens the reply screen for a result. Both return true and consume the press,
     * including when no detail has loaded yet.
     */
    private void initFiveBottomView() {
        fiveBottomView = findView(id.five_detail_news_bottom_view);
        fiveBottomView.setVisibility(View.VISIBLE);
        fiveBottomView.bindLiveItem(newItem, this);
        fiveBottomView.setOnBottomActionListener(new FiveNewsDetailBottomView.BottomActionListener() {
            @Override
            protected boolean interceptComment() {
                if (liveDetail == null) {
                    return true;
                }
                tabLayout.setCurrentItem(defaultTab);
                return true;
            }

            @Override
            public boolean interceptReply() {
                if (liveDetail == null) {
                    return true;
                }
                commentOpened = true;
                // The reply screen receives the live id, the site id and the current draft. Its
                // result comes back through onActivityResult with REQUEST_COMMENT_CODE.
                Intent intent = new Intent(DetailLiveActivity.this, LiveReplyCommentActivity.class);
                intent.putExtra("liveid", liveDetail.getLiveid());
                intent.putExtra("shareSiteId", newItem.getSiteid());
                intent.putExtra("draft", getDraft());
                startActivityForResult(intent, REQUEST_COMMENT_CODE);
                return true;
            }
        });
    }

    /**
     * Used to hide and restore whichever bar is active around full-screen changes.
     */
    private View currentBottomView() {
        return isNewNavStyle() ? fiveBottomView : oldBottomView;
    }

    private void updateBottomView() {
        // buildNewsDetail returns null while no detail has loaded, so the bar then gets a null
        // entity.
        NewsDetailEntity entity = buildNewsDetail(liveDetail == null ? "" : liveDetail.getDesc());
        if (isNewNavStyle()) {
            fiveBottomView.setNewsDetailWithoutLoad(entity);
        } else {
            oldBottomView.bindDetail(null, entity, (View) otherContainer.getParent());
        }
    }

    /**
     * Does nothing without a detail or with an empty share URL. An empty summary falls back to the
     * detail's description. The new style tags the entity with appId 11 and shares through
     * ShareHelper, while the old style rebinds its bar first. Both paths then report the share to
     * the server through shareLive.
     */
    private void share(String summary) {
        if (liveDetail != null && !TextUtils.isEmpty(liveDetail.getShareurl())) {
            NewsDetailEntity entity = buildNewsDetail(
                    TextUtils.isEmpty(summary) ? liveDetail.getDesc() : summary);
            if (isNewNavStyle()) {
                entity.appId = 11;
                ShareHelper.share(this, entity, fiveBottomView);
            } else {
                oldBottomView.bindDetail(null, entity, (View) otherContainer.getParent());
                oldBottomView.share();
            }
            shareLive();
        }
    }

    /**
     * Called right after digg() is sent, so the bar shows the liked state before the request's
     * result arrives.
     */
    private void markLiked() {
        if (isNewNavStyle()) {
            fiveBottomView.setLiveIsZan(true);
        } else {
            oldBottomView.setLiveIsZan(true);
        }
    }

    private void updateDiggCount(int diggCount) {
        if (isNewNavStyle()) {
            fiveBottomView.setDiggCount(diggCount);
        } else {
            // The old bar shows the digg count through its comment-number field.
            oldBottomView.setCommentNums(diggCount);
        }
    }

    private void setDraft(CharSequence draft) {
        if (isNewNavStyle()) {
            fiveBottomView.setDraft(draft);
        } else {
            oldBottomView.setDraft(draft);
        }
    }

    public CharSequence getDraft() {
        if (isNewNavStyle()) {
            return fiveBottomView.getDraft();
        }
        return oldBottomView.getDraft();
    }

    private void initTopViews() {
        coverImage = findView(id.live_image);
        imageTopLayout = findView(id.live_image_top_layout);
        titleView = findView(id.live_title);
        titleView.setOnClickListener(this);
        shareButton = findView(id.live_share);
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.GONE);
        backButton = findView(id.live_back);
        backButton.setOnClickListener(this);
        statusBottom = findView(id.live_status_bottom);
        startTimeView = findView(id.live_start_time);
        startInfo = findView(id.live_start_info);
        imageLayout = findView(id.live_image_layout);
        TextView tv = (TextView) imageLayout.findViewById(id.pv_icon);
        BgTool.setTextColorAndIcon(this, tv, string.text_icon_percon, color.color_ffffff, true);
        pvCount = (TextView) imageLayout.findViewById(id.pv_count);
    }

    private void initTinyViews() {
        tinyTitle = findView(id.live_tiny_title);
        tinyVideoStatus = findViewById(id.tiny_video_status);
        tinyLiveDot = (TextView) findViewById(id.tiny_live_dot);
        tinyLayout = findViewById(id.tiny_layout);
        tinyPvCount = (TextView) findViewById(id.tiny_pv_count);
        tinyLiveTag = (TextView) findViewById(id.tiny_live_tag);
    }

    /**
     * Starts from a grey 2dp rounded rectangle. Status 3 turns it red, shows the dot and starts
     * its animation; status 5 keeps it grey and hides the dot. Any other status keeps the grey
     * fill and leaves the dot and tag as they were. The dot's background must be an
     * AnimationDrawable, or the cast throws.
     */
    private void updateTinyStatus(int status) {
        tinyVideoStatus.setVisibility(View.VISIBLE);
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        int backgroundColor = getResources().getColor(color.color_dedede);
        if (status == 3) {
            backgroundColor = getResources().getColor(color.color_c80404);
            tinyLiveDot.setVisibility(View.VISIBLE);
            ((AnimationDrawable) tinyLiveDot.getBackground()).start();
            tinyLiveTag.setText(string.live);
        } else if (status == 5) {
            backgroundColor = getResources().getColor(color.color_dedede);
            tinyLiveDot.setVisibility(View.GONE);
            tinyLiveTag.setText(string.watch_back);
        }
        tinyVideoStatus.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, backgroundColor));
    }

    private void initBottomListener() {
        oldBottomView.setNewsDetailBottomViewListener(oldBottomView.new NewsDetailBottomListener() {
            @Override
            public boolean interceptComment() {
                if (liveDetail == null) {
                    return true;
                }
                tabLayout.setCurrentItem(defaultTab);
                return true;
            }

            @Override
            public boolean interceptReply() {
                if (liveDetail == null) {
                    return true;
                }
                commentOpened = true;
                Intent intent = new Intent(DetailLiveActivity.this, LiveReplyCommentActivity.class);
                intent.putExtra("liveid", liveDetail.getLiveid());
                intent.putExtra("shareSiteId", newItem.getSiteid());
                intent.putExtra("draft", getDraft());
                startActivityForResult(intent, REQUEST_COMMENT_CODE);
                return true;
            }
        });
    }

    /**
     * The initial load is triggered by onResume, and later loads come from refreshRunnable or the
     * retry button. A load already in flight or a paused screen makes this a no-op. Success and
     * failure both schedule the next load ten seconds later. For example: onResume, then load,
     * then handleDetail, then ten seconds, then load again.
     */
    private void loadLiveDetail() {
        if (loadingView.isLoading()) {
            return;
        }

        if (paused) {
            return;
        }

        // The first load shows the loading screen. Later polls only set the loading flag, so the
        // current content stays visible.
        if (firstLoad) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }

        detailRequest = CTMediaCloudRequest.getInstance().requestLiveVideoDetail(newItem.getContentid(), newItem.getSiteid(),
                LiveDetailItem.class, new CmsSubscriber(this) {

                    @Override
                    public void onSuccess(Object o) {
                        LiveDetailItem detailItem = (LiveDetailItem) o;
                        handleDetail(detailItem);
                    }

                    @Override
                    public void onFailure(String message) {
                        boolean wasFirstLoad = firstLoad;
                        loadingView.setIsLoading(false);
                        scheduleReload();
                    }

                    public void handleDetail(LiveDetailItem detail) {
                        boolean wasFirstLoad = firstLoad;
                        // A null first detail shows the no-data state and schedules no reload.
                        // Loading starts again only through the retry button or the next onResume.
                        if (detail == null && firstLoad) {
                            loadingView.showNoData();
                            return;
                        }
                        // loadTime is set on the first successful load. The read time reported in
                        // onDestroy is measured from it.
                        if (wasFirstLoad) {
                            loadTime = System.currentTimeMillis();
                        }
                        loadingView.hide();
                        // The first detail builds the tabs once. A status change, for example from
                        // 1 to 3, rebinds with statusChanged set. An unchanged status 2, 3, 5 or 6
                        // rebinds to refresh the view. An unchanged 0, 1 or 4, or a null detail
                        // after the first load, keeps the previous detail.
                        if (liveDetail == null) {
                            liveDetail = detail;
                            bindLiveDetail();
                            setupTabs();
                        } else if (detail != null && liveDetail.getStatus() != detail.getStatus()) {
                            liveDetail = detail;
                            statusChanged = true;
                            bindLiveDetail();
                            statusChanged = false;
                        } else if (detail != null && detail.getStatus() == 2) {
                            liveDetail = detail;
                            bindLiveDetail();
                        } else if (detail != null && (detail.getStatus() == 3 || detail.getStatus() == 5 || detail.getStatus() == 6)) {
                            liveDetail = detail;
                            bindLiveDetail();
                        }
                        updateBottomView();
                        scheduleReload();
                    }
                });
    }

    /**
     * Combines the detail's title, share URL and thumbnail with newItem's content id. It returns
     * null while no detail has loaded.
     */
    private NewsDetailEntity buildNewsDetail(String summary) {
        if (liveDetail != null) {
            NewsDetailEntity detail = new NewsDetailEntity();
            detail.setTitle(liveDetail.getTitle());
            detail.setContentid(newItem.getContentid());
            detail.setShare_url(liveDetail.getShareurl());
            detail.setSummary(summary);
            detail.setShare_image(liveDetail.getThumb());
            return detail;
        }
        return null;
    }

    /**
     * Runs once, on the first detail. The adapter creates every fragment in its constructor from
     * liveDetail.tag. The counts are posted again here because the post in bindLiveDetail happened
     * before these fragments existed.
     */
    private void setupTabs() {
        if (liveDetail == null) {
            return;
        }
        tabLayout.setOffscreenPageLimit(3);
        tabLayout.setViewPagerAdapter(new LivePagerAdapter(getSupportFragmentManager(), liveDetail.tag));
        tabLayout.setLiveTabCallback(this);
        tabLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the chat or studio page marks it as seen, so onTabSelectedChange stops
                // dropping its callbacks.
                if (getTabType(position) == 2) {
                    chatTabUnseen = false;
                }
                if (getTabType(position) == 1) {
                    studioTabUnseen = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        postLiveCount(liveDetail.getShare(), liveDetail.getDigg());
    }

    @Override
    public void onSpreadChanged(boolean isSpread) {
        animateTopLayout(isSpread);
    }

    /**
     * The casts rely on the adapter having stored a studio fragment for type 1 and a chat fragment
     * for type 2.
     */
    @Override
    public void onTabReselected(int position) {
        switch (getTabType(position)) {
            case 1:
                ((LiveStudioFragment) studioFragment).onReselected();
                break;
            case 2:
                ((LiveChatFragment) chatFragment).scrollToTop();
                break;
        }
    }

    @Override
    public void onTabSelected(int position) {
        // The related fragment is told when its tab gains or loses selection. The null check
        // covers detail lists that have no type 3 tab.
        if (getTabType(position) == 3) {
            ((LiveRelatedContent) relatedFragment).onSelected();
        } else {
            if (relatedFragment != null) {
                ((LiveRelatedContent) relatedFragment).onUnselected();
            }
        }
    }

    /**
     * Restores what beforeStartFullWindow hid. When isExpanded is false, the video scale goes back
     * to -slideDistance and the horizontal list gets the visibility saved in its tag. That tag
     * must have been set by a matching beforeStartFullWindow, or unboxing the null tag throws.
     */
    @Override
    public void beforeExitFullWindow() {
        currentBottomView().setVisibility(View.VISIBLE);
        tinyLayout.setVisibility(View.VISIBLE);
        if (!tabLayout.isExpanded()) {
            scaleVideoLayout(-slideDistance);
            horizontalScroll.setVisibility((int) horizontalScroll.getTag());
        }
        otherContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the horizontal list's visibility in its tag before hiding it, so beforeExitFullWindow
     * can restore it. A scale value of 0 resets the video layout to full size.
     */
    @Override
    public void beforeStartFullWindow() {
        currentBottomView().setVisibility(View.GONE);
        tinyLayout.setVisibility(View.GONE);
        if (!tabLayout.isExpanded()) {
            scaleVideoLayout(0);
            horizontalScroll.setTag(horizontalScroll.getVisibility());
            horizontalScroll.setVisibility(View.GONE);
        }
        otherContainer.setVisibility(View.GONE);
    }

    @Override
    public void afterExitFullWindow() {

    }

    @Override
    public void afterStartFullWindow() {

    }

    /**
     * Any type other than 1 produces a chat fragment. The arguments come from liveDetail, which
     * must not be null here.
     */
    private BaseFragment createFragment(int type) {
        BaseFragment fragment;
        if (type == 1) {
            fragment = new LiveStudioFragment();
        } else {
            fragment = new LiveChatFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("liveId", liveDetail.getLiveid());
        bundle.putString("title", liveDetail.getTitle());
        bundle.putString("contentid", liveDetail.getContentid());
        bundle.putString("shareSiteId", newItem.getSiteid());
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindLiveDetail() {
        if (liveDetail == null) {
            return;
        }
        // Only on the first bind: the detail's start URL is reported, the audio service is told to
        // release for player statuses 3, 5 and 6, and AudioPlayerService is started; onDestroy
        // stops that service.
        if (firstLoad) {
            reportStartTj(liveDetail.getStaturl());
            if (liveDetail.getStatus() == 3 ||
                    liveDetail.getStatus() == 6 || liveDetail.getStatus() == 5) {
                EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
            }
            Intent intent = new Intent(this, AudioPlayerService.class);
            startService(intent);
        }
        // The local counts are reset to the server's values on every bind, and shareLive and digg
        // increment from them.
        postLiveCount(liveDetail.getShare(), liveDetail.getDigg());
        shareCount = liveDetail.getShare();
        diggCount = liveDetail.getDigg();
        updateDiggCount(diggCount);
        tinyPvCount.setText(FiveNewsItemBottomView.formatCount(this, liveDetail.getPv()) + getString(R.string.take_part_in));
        pvCount.setText("" + liveDetail.getPv());
        titleView.setText(liveDetail.getTitle());
        tinyTitle.setText(liveDetail.getTitle());
        // These views are reset to hidden on every bind, and only the player cases turn them back
        // on.
        tinyVideoStatus.setVisibility(View.GONE);
        tabLayout.setSpreadButtonVisi(View.GONE);
        playerView.setVideoStatusVisi(View.GONE);
        playerView.setPvCount(liveDetail.getPv());
        tinyLayout.setVisibility(View.GONE);
        styleType = liveDetail.style_type;
        int status = liveDetail.getStatus();
        String topUrl = null;
        switch (status) {
            // Cover statuses leave full screen first, clear the URL and destroy the player. The
            // cover is a third of the screen width tall; for example, a 1080 px width gives 1080
            // by 360.
            case 0:
            case 1:
                streamPending = false;
                currentUrl = null;
                if (playerView.isFullScreen()) {
                    playerView.handleFullScreenBtnClick();
                }
                verticalScroll.setVisibility(View.GONE);
                horizontalScroll.setVisibility(View.GONE);
                statusBottom.setVisibility(View.VISIBLE);
                startInfo.setText(string.live_not_start);
                startTimeView.setText(liveDetail.getStarttimeformat() + getResources().getString(string.start));
                // The overlay is forced up only on the first bind. Later polls leave it as the
                // user's taps set it.
                if (firstLoad) {
                    imageTopLayout.setVisibility(View.VISIBLE);
                    scheduleAutoHide();
                }
                playerView.onDestroy();
                playerView.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                imageLayout.setOnTouchListener(touchListener);
                ViewUtil.setLayoutParams(imageLayout, screenWidth, screenWidth / 3);
                // The layout's tag holds the last thumbnail URL loaded, so polling with an
                // unchanged thumbnail does not fetch the image again.
                Object tag = imageLayout.getTag(id.live_image_layout);
                boolean isHasCoverImage = tag != null && tag.equals(liveDetail.getThumb());
                if (!isHasCoverImage) {
                    ImageLoader2.displayImage(this, liveDetail.getThumb(), coverImage,
                            drawable.loadfail_big_default_bg, ImageOptionsUtils.getListOptions(2));
                    imageLayout.setTag(id.live_image_layout, liveDetail.getThumb());
                }
                firstLoad = false;
                break;
            // Same as statuses 0 and 1, except that the start-info row is hidden.
            case 2:
                streamPending = false;
                currentUrl = null;
                if (playerView.isFullScreen()) {
                    playerView.handleFullScreenBtnClick();
                }
                verticalScroll.setVisibility(View.GONE);
                horizontalScroll.setVisibility(View.GONE);
                statusBottom.setVisibility(View.GONE);
                if (firstLoad) {
                    imageTopLayout.setVisibility(View.VISIBLE);
                    scheduleAutoHide();
                }
                playerView.onDestroy();
                playerView.setVisibility(View.GONE);
                imageLayout.setOnTouchListener(touchListener);
                imageLayout.setVisibility(View.VISIBLE);
                ViewUtil.setLayoutParams(imageLayout, screenWidth, screenWidth / 3);
                tag = imageLayout.getTag(id.live_image_layout);
                isHasCoverImage = tag != null && tag.equals(liveDetail.getThumb());
                if (!isHasCoverImage) {
                    ImageLoader2.displayImage(this, liveDetail.getThumb(), coverImage,
                            drawable.loadfail_big_default_bg, ImageOptionsUtils.getListOptions(2));
                    imageLayout.setTag(id.live_image_layout, liveDetail.getThumb());
                }
                firstLoad = false;
                break;
            // Also turns off audio-only mode and replaces the start text with the end text. It
            // hides the start-time view's parent row.
            case 4:
                streamPending = false;
                currentUrl = null;
                playerView.setAudioOnly(false, null);
                if (playerView.isFullScreen()) {
                    playerView.handleFullScreenBtnClick();
                }
                verticalScroll.setVisibility(View.GONE);
                horizontalScroll.setVisibility(View.GONE);
                statusBottom.setVisibility(View.VISIBLE);
                startInfo.setText(string.live_already_end);
                ((View) startTimeView.getParent()).setVisibility(View.GONE);
                if (firstLoad) {
                    imageTopLayout.setVisibility(View.VISIBLE);
                    scheduleAutoHide();
                }
                imageLayout.setOnTouchListener(touchListener);
                playerView.onDestroy();
                playerView.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                ViewUtil.setLayoutParams(imageLayout, screenWidth, screenWidth / 3);
                tag = imageLayout.getTag(id.live_image_layout);
                isHasCoverImage = tag != null && tag.equals(liveDetail.getThumb());
                if (!isHasCoverImage) {
                    ImageLoader2.displayImage(this, liveDetail.getThumb(), coverImage,
                            R.drawable.loadfail_big_default_bg, ImageOptionsUtils.getListOptions(2));
                    imageLayout.setTag(R.id.live_image_layout, liveDetail.getThumb());
                }
                firstLoad = false;
                break;
            case 3:
            case 6: {
                // The first stream's thumbnail becomes the audio-only image for status 6. Status 3
                // plays normally and shows the spread button.
                List<LiveCommonEntity> streams = liveDetail.getStream();
                String topImage = null;
                if (streams != null && streams.size() > 0 && streams.get(0) != null) {
                    topImage = streams.get(0).getThumb();
                }
                if (status == 6) {
                    playerView.setAudioOnly(true, topImage);
                    tabLayout.setSpreadButtonVisi(View.GONE);
                } else {
                    playerView.setAudioOnly(false, null);
                    tabLayout.setSpreadButtonVisi(View.VISIBLE);
                }
                playerView.setDanmakuOn(liveDetail.getBarrage() == 1);
                playerView.setVideoStatusVisi(View.VISIBLE);
                updateTinyStatus(status);
                if (!playerView.isFullScreen()) {
                    tinyLayout.setVisibility(View.VISIBLE);
                }
                if (streams != null && streams.size() != 0) {
                    // topUrl is used only on the streamPending path. updateShots sets currentUrl
                    // from the shot view.
                    topUrl = streams.get(0).getM3u8();
                }
                updateShots();

                if (firstLoad) {
                    if (styleType == 0) {
                        verticalScroll.setVisibility(View.VISIBLE);
                    }
                }

                // currentUrl here is what updateShots just took from the shot view. If that URL is
                // still in the list and this is a plain refresh, the player is restarted only when
                // its state reads -1, and nothing else changes.
                if (hasSameUrl(streams, currentUrl) && !firstLoad && !statusChanged) {
                    if (playerView.getCurrentState() == -1) {
                        startPlayback();
                    }
                    return;
                }

                // From here on, the player is switched on and restarted with currentUrl.
                firstLoad = false;
                if (streamPending) {
                    currentUrl = topUrl;
                    return;
                }

                // Switches from the cover to the player, routes surface taps to touchListener, and
                // starts the auto-hide countdown.
                statusBottom.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                imageTopLayout.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                playerView.setSurfaceViewListener(touchListener);
                playerView.showBottomLayout();
                startPlayback();
                scheduleAutoHide();
                break;
            }
            // Like statuses 3 and 6, but it uses the video list, never uses audio-only mode, and
            // hides the player's loading layout before starting.
            case 5: {
                updateTinyStatus(status);
                playerView.setAudioOnly(false, null);
                List<LiveCommonEntity> videos = liveDetail.getVideo();
                if (videos != null && videos.size() != 0) {
                    topUrl = videos.get(0).getVideo();
                }
                tabLayout.setSpreadButtonVisi(View.VISIBLE);
                if (!playerView.isFullScreen()) {
                    tinyLayout.setVisibility(View.VISIBLE);
                }
                updateShots();
                if (firstLoad) {
                    if (styleType == 0) {
                        verticalScroll.setVisibility(View.VISIBLE);
                    }
                }
                if (hasSameUrl(videos, currentUrl) && !firstLoad && !statusChanged) {
                    if (playerView.getCurrentState() == -1) {
                        startPlayback();
                    }
                    return;
                }
                firstLoad = false;
                if (streamPending) {
                    currentUrl = topUrl;
                    return;
                }
                statusBottom.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                imageTopLayout.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                playerView.hideLoadingLayout();
                playerView.setSurfaceViewListener(touchListener);

                playerView.showBottomLayout();
                startPlayback();
                scheduleAutoHide();
                break;
            }
            // An unknown status only clears the playback fields. The views stay in the reset state
            // set above the switch.
            default:
                firstLoad = false;
                streamPending = false;
                currentUrl = null;
                break;
        }
    }

    /**
     * Reads m3u8 for statuses 3 and 6 and the video field otherwise, and returns true if any entry
     * matches. A null topUrl never matches. For example, a list of a and b with topUrl b gives
     * true.
     */
    private boolean hasSameUrl(List<LiveCommonEntity> streams, String topUrl) {
        int status = liveDetail.getStatus();
        for (int i = 0; streams != null && i < streams.size(); i++) {
            String url;
            if (status == 3 || status == 6)
                url = streams.get(i).getM3u8();
            else {
                url = streams.get(i).getVideo();
            }
            if (url != null && url.equals(topUrl))
                return true;
        }
        return false;
    }

    private void scheduleAutoHide() {
        // Removing the pending run first keeps at most one auto-hide queued.
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, DURATION);
    }

    /**
     * The third argument is true only for statuses 3 and 6. Danmaku also needs barrage equal to 1,
     * so status 5 never enables it. currentUrl may be null at this point.
     */
    private void startPlayback() {
        playerView.playVideoWithDanmaku(
                currentUrl, liveDetail.getTitle(),
                liveDetail.getStatus() == 3 || liveDetail.getStatus() == 6,
                liveDetail.getBarrage() == 1 &&
                        (liveDetail.getStatus() == 3 || liveDetail.getStatus() == 6));
        playerView.startPlay();
    }

    private void scheduleReload() {
        // At most one refresh is queued, ten seconds out.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 10 * 1000);
    }

    /**
     * Statuses 3 and 6 take the stream list, and others take the video list. A null list leaves
     * the shot views and currentUrl untouched.
     */
    private void updateShots() {
        int status = liveDetail.getStatus();
        List<LiveCommonEntity> shots;
        if (status == 3 || status == 6)
            shots = liveDetail.getStream();
        else {
            shots = liveDetail.getVideo();
        }
        if (shots == null) {
            return;
        }
        if (styleType == 0) {
            showVerticalShots(shots);
        } else {
            showHorizontalShots(shots);
        }
    }

    /**
     * The horizontal list shows only with two or more shots and outside full screen, and the
     * vertical list is always hidden. currentUrl becomes the shot view's current shot.
     */
    private void showHorizontalShots(List<LiveCommonEntity> shots) {
        if (shots != null && shots.size() >= 2 && !playerView.isFullScreen()) {
            horizontalScroll.setVisibility(View.VISIBLE);
        } else {
            horizontalScroll.setVisibility(View.GONE);
        }
        verticalScroll.setVisibility(View.GONE);
        LiveShotView shotViews = (LiveShotView) horizontalScroll.findViewById(id.live_shot_views);
        shotViews.setCallback(this);
        shotViews.bindItems(liveDetail);
        currentUrl = shotViews.getCurrentShotUrl();
    }

    /**
     * This hides the vertical list when it has fewer than two shots but never shows it. Showing it
     * is done by bindLiveDetail on the first load and by taps.
     */
    private void showVerticalShots(List<LiveCommonEntity> shots) {
        if (shots == null || shots.size() < 2) {
            verticalScroll.setVisibility(View.GONE);
        }
        horizontalScroll.setVisibility(View.GONE);
        LiveShotView shotViews = (LiveShotView) verticalScroll.findViewById(id.live_shot_views);
        shotViews.setCallback(this);
        shotViews.bindItems(liveDetail);
        currentUrl = shotViews.getCurrentShotUrl();
    }

    /**
     * The handlers are looked up by the names given here, so renaming updateLiveStatus or
     * getShareInfo would stop those events reaching them.
     */
    private void registerEventBus() {
        EventBus.getDefault().register(this, "updateLiveStatus", EBLiveStateEntity.class);
        EventBus.getDefault().register(this, "getShareInfo", EBLiveShareEntity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case id.live_back: {
                finishActi(this, 1);
                break;
            }
            case id.live_share: {
                // A null summary makes share fall back to the detail's description.
                share(null);
                break;
            }
        }
    }

    /**
     * Animates over 300 ms between 0 and -slideDistance, upward when toUp is true. Each frame
     * moves the container's top margin and scales the video layout by the same value, so the two
     * stay in step.
     */
    private void animateTopLayout(boolean toUp) {
        ValueAnimator animator;
        if (toUp) {
            animator = ValueAnimator.ofInt(0, -slideDistance);
        } else {
            animator = ValueAnimator.ofInt(-slideDistance, 0);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) otherContainer.getLayoutParams();
                layoutParams.setMargins(0, value, 0, 0);
                otherContainer.setLayoutParams(layoutParams);
                scaleVideoLayout(value);
            }
        });
        animator.setDuration(300);
        animator.setTarget(otherContainer);
        animator.start();
    }

    /**
     * The pivot sits 10dp in from the top-right corner, so that point stays fixed. Scale equals
     * value divided by 180dp, plus 1: a value of 0 gives 1.0, and -110dp gives about 0.39.
     */
    private void scaleVideoLayout(int value) {
        videoLayout.setPivotX(screenWidth - getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP));
        videoLayout.setPivotY(getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP));
        videoLayout.setScaleY((float) value / getResources().getDimensionPixelSize(R.dimen.DIMEN_180DP) + 1);
        videoLayout.setScaleX(videoLayout.getScaleY());
    }

    public void reportStartTj(String url) {
        CTMediaCloudRequest.getInstance().requestStartTJ(url);
    }

    /**
     * Failures are ignored. Only a result that carries a stat URL raises the posted share count.
     */
    public void shareLive() {
        CTMediaCloudRequest.getInstance().liveShare(newItem.getContentid(), liveDetail.getLiveid() + "",
                newItem.getSiteid(), LiveCommonEntity.class, new CmsSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        LiveCommonEntity liveCommonEntity = (LiveCommonEntity) o;
                        handleShareResult(liveCommonEntity);
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    public void handleShareResult(LiveCommonEntity liveCommonEntity) {
                        if (liveCommonEntity == null || liveCommonEntity.getStaturl() == null) {
                            return;
                        }
                        // This posts the running share count: share=10 posts 11, then 12, until
                        // the next bind resets it. The digg slot gets -1.
                        postLiveCount(++shareCount, -1);
                    }
                });
    }

    /**
     * Failures are silent, although onDigg has already marked the bar as liked. On success with a
     * stat URL, that URL is reported, the local count is incremented and shown, and a toast
     * appears.
     */
    public void digg() {
        CTMediaCloudRequest.getInstance().liveDigg(newItem.getSiteid(), newItem.getContentid(), liveDetail.getLiveid(),
                AccountUtils.getMemberId(this), "", true, LiveCommonEntity.class,
                new CmsSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        LiveCommonEntity entity = (LiveCommonEntity) o;
                        handleDiggResult(entity);
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    public void handleDiggResult(LiveCommonEntity liveCommonEntity) {
                        if (liveCommonEntity == null || StringUtils.isEmpty(liveCommonEntity.getStaturl())) {
                            return;
                        }
                        reportStartTj(liveCommonEntity.getStaturl());
                        updateDiggCount(++diggCount);
                        ToastUtils.show(DetailLiveActivity.this, string.zan_success);
                    }
                });
    }

    /**
     * Delivered by EventBus. Event 1 pauses the player. Event 3 posts the server digg count plus
     * one, for example 7 becomes 8, so repeated events post the same value. It requires liveDetail
     * to be non-null.
     */
    public void updateLiveStatus(EBLiveStateEntity entity) {
        switch (entity.liveStatus) {
            case 1:
                if (playerView != null) {
                    playerView.pausePlayback();
                }
                break;
            case 3:
                postLiveCount(-1, liveDetail.getDigg() + 1);
                break;
        }
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The audio service is cleared and the player destroyed before the request is cancelled
        // and every handler callback is removed, so no reload or auto-hide runs after destruction.
        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_CLEAR_PLAYER));
        if (playerView != null) {
            playerView.onDestroy(true);
        }
        cancelApiRequest(detailRequest);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Intent intent = new Intent(this, AudioPlayerService.class);
        stopService(intent);
        EventBus.getDefault().unregister(this);
        if (newItem != null) {
            // The read time is the elapsed time since the first successful detail load.
            StatisticsManager.getInstance().sendReadStatistics(this, newItem.getAppid(), "" + newItem.getContentid(),
                    newItem.getTitle(), System.currentTimeMillis() - loadTime, newItem.getSiteid(),
                    newItem.getPageSource(), "", "0");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the player first; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playerView.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The toast depends on the "isState" extra. Either way, the pager returns to defaultTab
        // and the returned draft is restored.
        switch (requestCode) {
            case REQUEST_COMMENT_CODE:
                if (data != null && data.getBooleanExtra("isState", false)) {
                    ToastUtils.show(this, getResources().getString(string.broke_comment_commit));
                }
                tabLayout.setCurrentItem(defaultTab);
                handleCommentResult(data);
                break;
        }
    }

    /**
     * The draft comes back from the reply screen as a string extra and is passed to the active
     * bar.
     */
    private void handleCommentResult(Intent data) {
        if (data == null) {
            return;
        }
        setDraft(data.getStringExtra("draft"));
    }

    /**
     * Marks the screen paused so that loads are skipped, and releases the wake lock. The player
     * keeps running only while the reply screen is open. Clearing the handler stops polling and
     * the auto-hide countdown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        wakeLock.releaseWakeLock();
        if (playerView != null) {
            wasPlaying = playerView.isPlaying();
            if (!commentOpened) {
                playerView.pausePlayback();
            }
        }
        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_PAUSE));
        if (studioFragment != null) {
            studioFragment.onTabPauseFragment();
        }
        if (chatFragment != null) {
            chatFragment.onTabPauseFragment();
        }

        if (relatedFragment != null) {
            relatedFragment.onFragmentPause();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        // The first detail load also starts here, since no other lifecycle method in this class
        // starts one, and it resumes polling after a pause.
        super.onResume();
        paused = false;
        wakeLock.acquireWakeLock();
        commentOpened = false;
        if (playerView != null && wasPlaying) {
            playerView.start();
        }
        if (playerView != null) {
            playerView.resumeDanmaku();
        }
        loadLiveDetail();
        if (studioFragment != null) {
            studioFragment.onTabResumeFragment();
        }
        if (chatFragment != null) {
            chatFragment.onTabResumeFragment();
        }
        if (relatedFragment != null) {
            relatedFragment.onFragmentResume();
        }
    }

    /**
     * Each call starts its own task on the player, which adds one URL as danmaku every two
     * seconds.
     */
    @Override
    public void playShots(String[] urls) {
        if (playerView != null && urls != null) {
            playerView.post(new ShotPlayTask(urls));
        }
    }

    /**
     * The first callback for the studio or chat tab is dropped, and later ones move the indicator
     * of that tab's position.
     */
    @Override
    public void onTabSelectedChange(int tabType, boolean isSelect) {
        if (tabType == 1 && studioTabUnseen) {
            studioTabUnseen = false;
            return;
        }

        if (tabType == 2 && chatTabUnseen) {
            chatTabUnseen = false;
            return;
        }

        int index = findTabIndex(tabType);
        tabLayout.setTabIndicator(index, isSelect);
    }

    /**
     * Returns the first position whose type matches, or 0 when none matches. For example, types 3,
     * 1, 2 give position 2 for type 2 and position 0 for type 4.
     */
    private int findTabIndex(int type) {
        for (int i = 0; liveDetail.tag != null && i < liveDetail.tag.size(); i++) {
            if (liveDetail.tag.get(i).type == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns 0 when there are no tags. The position must be within the tag list.
     */
    private int getTabType(int position) {
        return liveDetail.tag != null ? liveDetail.tag.get(position).type : 0;
    }

    /**
     * Builds all fragments up front and also stores them in the activity's studio, chat and
     * related fields, which the tab and lifecycle callbacks use.
     */
    public class LivePagerAdapter extends LazyFragmentPagerAdapter {
        private List<LiveDetailItem.LiveTab> tabs;
        private List<BaseFragment> fragments;

        public LivePagerAdapter(FragmentManager fm, List<LiveDetailItem.LiveTab> tabs) {
            super(fm);
            this.tabs = tabs;
            fragments = new ArrayList<>();
            buildFragments();
        }

        private void buildFragments() {
            fragments.clear();
            int count = tabs == null ? 0 : tabs.size();
            for (int i = 0; i < count; i++) {
                int type = tabs.get(i).type;
                BaseFragment fragment = null;
                switch (type) {
                    case 1: {
                        fragment = createFragment(1);
                        ((LiveStudioFragment) fragment).setLiveStateListener(DetailLiveActivity.this);
                        studioFragment = fragment;
                        break;
                    }
                    case 2: {
                        fragment = createFragment(2);
                        ((LiveChatFragment) fragment).setLiveListener(DetailLiveActivity.this);
                        chatFragment = fragment;
                        break;
                    }
                    // The related tab's title is overwritten in the detail's own tag list whenever
                    // getRelated is not empty.
                    case 3:
                        Bundle bundle = new Bundle();
                        fragment = new LiveRelatedContent();
                        bundle.putString("shareSiteId", newItem.getSiteid());
                        bundle.putInt("liveId", liveDetail.getLiveid());
                        fragment.setArguments(bundle);
                        relatedFragment = fragment;
                        LiveDetailItem.LiveTab tab = liveDetail.tag.get(i);
                        if (!StringUtils.isEmpty(liveDetail.getRelated())) {
                            tab.title = liveDetail.getRelated();
                        }
                        break;
                }
                // Tags of any other type add no page.
                if (fragment != null) {
                    fragments.add(fragment);
                }
            }
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_UP goes to the children first. Only when nothing consumed it and the horizontal
        // movement exceeds the vertical does a right swipe of more than 200 px close the screen.
        // For example, a down at (100, 500) and an up at (350, 540) give dx 250 and dy 40, which
        // closes it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                boolean result = super.dispatchTouchEvent(ev);
                if (!result && Math.abs(ev.getX() - touchDownX) > Math.abs(ev.getY() - touchDownY)) {
                    // 右滑关闭
                    int distance = 200;
                    if ((ev.getX() - touchDownX) > distance) {
                        finishActi(this, 1);
                        AnimationUtil.setActivityAnimation(this, 1);
                    }
                }
                return result;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Feeds one URL per run and posts itself again two seconds later until index reaches the array
     * length.
     */
    class ShotPlayTask implements Runnable {

        private String[] shots;
        private int index = 0;

        public ShotPlayTask(String[] shots) {
            this.shots = shots;
            index = 0;
        }

        @Override
        public void run() {
            if (shots == null || playerView == null || index == shots.length) {
                return;
            }
            playerView.addDanmaku(shots[index++], false);
            playerView.postDelayed(this, 2000);
        }
    }

    /**
     * The shot view chose another URL, so the player is destroyed and restarted with it.
     */
    @Override
    public void onUrlChange(String url) {
        currentUrl = url;
        playerView.onDestroy();
        startPlayback();
    }

    /**
     * The third field is always -1. shareLive fills only the share slot and updateLiveStatus only
     * the digg slot, each passing -1 for the other.
     */
    private void postLiveCount(int shareCount, int diggCount) {
        EBLiveCountEntity entity = new EBLiveCountEntity(shareCount, diggCount, -1);
        EventBus.getDefault().post(entity);
    }

    /**
     * Delivered by EventBus and shares with the event's summary, where an empty summary falls back
     * to the description.
     */
    public void getShareInfo(EBLiveShareEntity entity) {
        share(entity.summary);
    }

    @Override
    public void onDigg() {
        // Ignored until a detail has loaded. Otherwise the request is sent and the liked state
        // shown right away.
        if (liveDetail == null || newItem == null) {
            return;
        }
        digg();
        markLiked();
    }
}
