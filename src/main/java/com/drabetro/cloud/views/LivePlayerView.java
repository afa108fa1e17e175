/*
 * Plays a video or live stream on top of BaseIjkVideoView and overlays a scrolling comment layer
 * (danmaku) that pauses and resumes with the video. Playback states from the base class arrive in
 * changeUIWithState, which drives the loading, error and replay overlays and the top and bottom
 * bars. When the player reaches state 2, the view decides from the reported duration whether the
 * stream is live or seekable. A self-reposting runnable refreshes the time label and seek bar once
 * a second, but only for non-live content. Callers size the view (16:9 of screen width by
 * default), then call playVideo or playVideoWithDanmaku; EventBus delivery happens only while the
 * view is attached to a window.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.common.VoiceReadStateEvent;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ViewUtil;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.CTUtils;
import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 直播播放器
 */
public class LivePlayerView extends BaseIjkVideoView {
    private FrameLayout rootLayout;
    private ImageView audioImage;
    /**
     * Screen width read once at construction; it sets the default 16:9 size in initViews.
     */
    private int screenWidth;
    /**
     * Starts true, so the progress timer stays idle until state 2 recomputes it from the duration.
     */
    private boolean isLive = true;
    /**
     * Gates addDanmaku, pauseDanmaku and resumeDanmaku; this is separate from the switch's tag,
     * which holds the user's show/hide toggle.
     */
    private boolean danmakuOn = false;
    private boolean audioOnly = false;
    private FrameLayout surfaceLayout;
    private RelativeLayout failLayout;
    private LinearLayout loadingProgressLayout;
    private DanmakuView danmakuView;

    private DanmakuContext danmakuContext;
    private TextView danmakuSwitch;

    private LinearLayout bottomLayout;
    private LinearLayout seekBarLayout;
    private RelativeLayout topLayout;
    private TextView videoTitle;
    private TextView playTime;
    private TextView totalTime;
    private SeekBar seekBar;

    /**
     * Counts state 7 transitions since the last playVideoWithDanmaku call, which resets it to
     * zero.
     */
    private int bufferCount;

    /**
     * Returns an empty collection, so the danmaku layer starts with no comments and every comment
     * enters through addDanmaku.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
        @Override
        protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
            return new master.flame.danmaku.danmaku.model.android.Danmakus();
        }
    };


    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // updateProgress calls setProgress every second, which also fires this callback with
            // fromUser false; acting only on user drags keeps those updates from seeking.
            if (fromUser) {
                // Turns a 0 to 100 percent into a position, e.g. duration 200000 at progress 25
                // gives 200000*25/100 = 50000; multiplying before dividing keeps integer
                // precision.
                int seekProgress = (getDuration() * progress / 100);
                seekBar.setProgress(progress);
                seekTo(seekProgress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private View.OnTouchListener surfaceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Toggles the bars only when the finger lifts, and not while the replay overlay is
            // showing.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (replayView.getVisibility() != View.VISIBLE) {
                    toggleControls();
                }
            }
            // Returning true consumes every event, so the surface receives the whole gesture,
            // including the ACTION_UP it reacts to.
            return true;
        }
    };

    /**
     * Holds the view only weakly, so a pending post does not keep a detached view alive; while the
     * view still exists, each run updates progress and reposts itself 1000 ms later.
     */
    private static class ProgressRunnable implements Runnable {

        private WeakReference<LivePlayerView> viewRef;

        private ProgressRunnable(LivePlayerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            LivePlayerView view = viewRef.get();
            if (view != null) {
                view.updateProgress();
                view.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Single instance, so removeCallbacks in the timer methods can find and cancel the pending
     * chain.
     */
    private ProgressRunnable progressRunnable = new ProgressRunnable(this);

    /**
     * Every constructor runs initViews after the super constructor, and initViews looks up the
     * layout's children by id.
     */
    public LivePlayerView(Context context) {
        super(context);
        initViews(context);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes by method name, so onVoiceReadStateChanged must keep that name and signature;
        // the matching unregister in onDetachedFromWindow limits delivery to the attached period.
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", VoiceReadStateEvent.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onVoiceReadStateChanged(VoiceReadStateEvent state) {
        // Only state 1 pauses playback; every other value is ignored.
        if (state.state == 1) {
            pausePlayback();
        }
    }

    private void initViews(Context context) {
        // Turns off the base class's orientation handling and touch widgets, because this view
        // handles taps through its own surface listener.
        orientationHelper.setOrientationEnable(false);
        setIsTouchWiget(false);
        setIsTouchWigetFull(false);
        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        audioImage = (ImageView) findViewById(R.id.audio_image);
        screenWidth = ScreenUtils.getScreenWidth(context);
        surfaceLayout = (FrameLayout) findViewById(R.id.surface_container);
        surfaceLayout.setOnTouchListener(surfaceTouchListener);
        failLayout = (RelativeLayout) findViewById(R.id.fail_layout);
        loadingProgressLayout = (LinearLayout) findViewById(R.id.loading_progress_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        seekBarLayout = (LinearLayout) findViewById(R.id.ll_seekbar);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        videoTitle = (TextView) findViewById(R.id.videotitle);
        playTime = (TextView) findViewById(R.id.play_time);
        totalTime = (TextView) findViewById(R.id.total_time);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setPressed(true);
        initDanmaku();
        // Default height is 9/16 of the width in integer math, e.g. 1080 wide gives 1080*9/16 =
        // 607.
        setViewSize(screenWidth, screenWidth * 9 / 16);
    }

    /**
     * Sets the root layout size and records it as the origin size, which changeToNormalScreen
     * restores when leaving full screen.
     */
    public void setViewSize(int vw, int vh) {
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.width = vw;
        layoutParams.height = vh;
        rootLayout.setLayoutParams(layoutParams);
        setOriginWidth(vw);
        setOriginHeight(vh);
    }

    /**
     * 弹幕初始化
     */
    private void initDanmaku() {
        danmakuSwitch = (TextView) findViewById(R.id.danmaku_switch);
        // The tag holds the switch's on/off state as a Boolean and starts true;
        // updateDanmakuSwitch and setDanmakuVisi cast it, so it must stay a Boolean.
        danmakuSwitch.setTag(true);
        updateDanmakuSwitch();
        danmakuSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the tag and shows or hides only the layer; danmakuOn is not touched, so
                // addDanmaku keeps adding comments while they are hidden.
                final boolean turnOn = !(Boolean) danmakuSwitch.getTag();
                danmakuSwitch.setTag(turnOn);
                danmakuView.setVisibility(turnOn ? View.VISIBLE : View.GONE);
                updateDanmakuSwitch();
            }
        });
        danmakuView = (DanmakuView) findViewById(R.id.danmuku_view);
        danmakuView.enableDanmakuDrawingCache(true);

        //config
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 5);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuContext = DanmakuContext.create();
        // Chained config: no merging of duplicate comments, scroll speed factor 2, text scaled by
        // 1.2, and a 40 margin between comments.
        danmakuContext.setDanmakuStyle(2, 3.0f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(2.0f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);
        danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Starts the layer once prepare from playVideoWithDanmaku completes, then pauses
                // it at once if allowPlayState is 3, matching startPlayback, which skips
                // resumeDanmaku in that state.
                danmakuView.start();
                if (allowPlayState == 3) {
                    danmakuView.pause();
                }
            }

            @Override
            public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {

            }

            @Override
            public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }
        });
    }

    private void updateDanmakuSwitch() {
        // The icon text follows the tag: on when true, off when false.
        BgTool.setTextColorAndIcon(getContext(), danmakuSwitch, (Boolean) danmakuSwitch.getTag() ? R.string.text_icon_danmaku_on : R.string.text_icon_danmaku_off);
    }

    /**
     * 增加弹幕
     *
     * @param content         内容
     * @param isNeedHightColo 是否需要高亮
     */
    public void addDanmaku(String content, boolean isNeedHightColo) {
        // Returns without adding in four cases: danmaku is off, the layer has been released, the
        // context is missing, or the content is null or empty.
        if (!danmakuOn || danmakuView == null) {
            return;
        }

        if (danmakuContext == null || TextUtils.isEmpty(content)) {
            return;
        }

        // The factory can return null for the requested type, in which case nothing is added.
        master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.textSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP);
        danmaku.textColor = Color.WHITE;
        // Stamps the comment with the layer's current time, so it lands at the present point of
        // the layer's timeline.
        danmaku.setTime(danmakuView.getCurrentTime());
        if (isNeedHightColo) {
            // Highlighting adds only a green border; the text stays white either way.
            danmaku.borderColor = 0xFF00FF00;
        }
        danmakuView.addDanmaku(danmaku);
    }

    public void pauseDanmaku() {
        // Pauses only when danmaku is on, the layer has not been released and it is prepared, so
        // calls made before preparation have no effect.
        if (danmakuOn && danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public void resumeDanmaku() {
        // Also requires the layer to be paused, so a running layer is never resumed twice.
        if (danmakuOn && danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * Nulls the field after release, so the null checks in addDanmaku, pauseDanmaku and
     * resumeDanmaku make those methods no-ops afterwards.
     */
    public void releaseDanmaku() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    private void toggleControls() {
        // The bottom bar's visibility decides the direction, and both bars animate together.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void showControls() {
        ViewUtil.setMarqueeText(videoTitle);
        ViewUtil.EntryFromButtom(getContext(), bottomLayout);
        ViewUtil.EntryFromTop(getContext(), topLayout);
    }

    private void hideControls() {
        ViewUtil.LeaveFromButtom(getContext(), bottomLayout);
        ViewUtil.LeaveFromTop(getContext(), topLayout);
    }

    /**
     * Single-bar animations used by toggleBars, so the caller can move the top and bottom bars
     * independently.
     */
    private void showTopBar() {
        ViewUtil.setMarqueeText(videoTitle);
        ViewUtil.EntryFromTop(getContext(), topLayout);
    }

    private void showBottomBar() {
        ViewUtil.EntryFromButtom(getContext(), bottomLayout);
    }

    private void hideTopBar() {
        ViewUtil.LeaveFromTop(getContext(), topLayout);
    }

    private void hideBottomBar() {
        ViewUtil.LeaveFromButtom(getContext(), bottomLayout);
    }

    public void playVideo(String url, String videoName, boolean isLive) {
        // Plain playback with the danmaku layer and its switch hidden.
        playVideoWithDanmaku(url, videoName, isLive, false);
    }

    public void playVideoWithDanmaku(String url, String videoName, boolean isLive, boolean isDanmaku) {
        // The live flag set here is provisional; state 2 in changeUIWithState replaces it based on
        // the duration.
        setVideoPath(url);
        setPlayingIcon();
        videoTitle.setText(videoName);
        this.isLive = isLive;
        this.danmakuOn = isDanmaku;
        setDanmakuVisi(isDanmaku);
        // Prepares the layer only once, so later calls reuse the already prepared layer and its
        // comments.
        if (!danmakuView.isPrepared()) {
            danmakuView.prepare(danmakuParser, danmakuContext);
        }
        bufferCount = 0;
    }

    private void setDanmakuVisi(boolean isDanmaku) {
        if (danmakuSwitch != null && danmakuView != null) {
            // The switch shows only when danmaku is enabled, and the layer shows only when danmaku
            // is enabled and the user toggle is also on.
            danmakuSwitch.setVisibility(isDanmaku ? View.VISIBLE : View.GONE);
            danmakuView.setVisibility(isDanmaku && (Boolean) danmakuSwitch.getTag() ? View.VISIBLE : View.GONE);
        }
    }

    public void setDanmakuOn(boolean on) {
        this.danmakuOn = on;
        setDanmakuVisi(on);
    }

    private void performStart() {
        // Goes through handleStartBtnClick in the base class, the same path as a tap on the start
        // button; triggerStart exposes this path to callers.
        clickStartButton();
    }

    private void clickStartButton() {
        handleStartBtnClick();
    }

    @Override
    protected void setBackBtnIcon() {
        BgTool.setTextColorAndIcon(getContext(), (TextView) backBtn, R.string.text_icon_contribution_back);
    }

    public void pausePlayback() {
        pause();
    }

    @Override
    public void pause() {
        // Pauses the danmaku layer together with the video, so comments stop scrolling while
        // playback is paused.
        super.pause();
        pauseDanmaku();
    }

    @Override
    public void start() {
        startPlayback();
    }

    private void startPlayback() {
        super.start();
        // Resumes comments after the base start, except while allowPlayState is 3, when the layer
        // stays paused.
        if (allowPlayState != 3) {
            resumeDanmaku();
        }
    }

    private void showControlsOnPrepared() {
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        // Total time is shown only for seekable content; live streams leave the label unchanged.
        if (!isLive) {
            totalTime.setText(CTUtils.stringForTime(getDuration()));
        }
    }

    private void showLoading() {
        loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    private void makeLoadingInvisible() {
        // INVISIBLE keeps the loader's space in the layout, while hideLoadingLayout uses GONE.
        loadingProgressLayout.setVisibility(INVISIBLE);
    }

    @Override
    protected void startProgressTimer() {
        if (!isLive) {
            // Removing any pending run before posting keeps a single once-per-second chain alive;
            // post runs it right away, and the runnable then repeats it.
            removeCallbacks(progressRunnable);
            post(progressRunnable);
        }
    }

    @Override
    protected void cancelProgressTimer() {
        if (!isLive) {
            // Live content never posted the runnable, so there is nothing to cancel in that case.
            removeCallbacks(progressRunnable);
        }
    }

    private void updateProgress() {
        if (!isLive) {
            if (getCurrentPosition() > 0) {
                playTime.setText(CTUtils.stringForTime(getCurrentPosition()));
                // Percent of the duration, e.g. position 30000 of 120000 gives 30000*100/120000 =
                // 25; the secondary bar shows the buffered percentage.
                int progress = getCurrentPosition() * 100 / getDuration();
                seekBar.setProgress(progress);
                seekBar.setSecondaryProgress(getBufferedPercentage());
            } else {
                // A position of zero or less resets the label and the bar instead of computing a
                // percent.
                playTime.setText("00:00");
                seekBar.setProgress(0);
            }
        }
    }

    private void hideFailLayout() {
        failLayout.setVisibility(View.GONE);
    }

    private void hideReplayView() {
        replayView.setVisibility(View.GONE);
    }

    private void updateSeekBarLayout() {
        // INVISIBLE hides the seek bar for live streams while keeping its space in the bottom bar.
        seekBarLayout.setVisibility(isLive ? INVISIBLE : View.VISIBLE);
    }

    public void triggerStart() {
        performStart();
    }

    public void setVideoBackVisibility(int visibility) {
        backBtn.setVisibility(visibility);
    }

    public void hideTopLayout() {
        topLayout.setVisibility(GONE);
    }

    public void showTopLayout() {
        topLayout.setVisibility(View.VISIBLE);
    }

    public void showBottomLayout() {
        bottomLayout.setVisibility(VISIBLE);
    }

    public void hideBottomLayout() {
        bottomLayout.setVisibility(GONE);
    }

    public void hideLoadingLayout() {
        loadingProgressLayout.setVisibility(GONE);
    }

    /**
     * Installs the caller's listener on the base class's surface container, the danmaku layer and
     * the fail layout, so taps on any of them reach the caller.
     */
    public void setSurfaceViewListener(View.OnTouchListener listener) {
        surfaceContainer.setOnTouchListener(listener);
        danmakuView.setOnTouchListener(listener);
        failLayout.setOnTouchListener(listener);
    }

    public void toggleBars(boolean top, boolean bottom) {
        // Does nothing while the replay or error overlay is showing.
        if (replayView.getVisibility() == View.VISIBLE || failLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The top bar's visibility decides whether the flagged bars are shown or hidden, and the
        // flags choose which bars move.
        if (topLayout.getVisibility() == View.GONE) {
            if (top) {
                showTopBar();
            }
            if (bottom) {
                showBottomBar();
            }
        } else {
            if (top) {
                hideTopBar();
            }
            if (bottom) {
                hideBottomBar();
            }
        }
    }

    public View getTopLayout() {
        return topLayout;
    }

    public int getTopLayoutVisible() {
        return topLayout.getVisibility();
    }

    @Override
    public void resetProgressAndTime() {
        seekBar.setProgress(0);
        playTime.setText("00:00");
    }

    public void setVideoStatusVisi(int visi) {
        View view = findViewById(R.id.video_status);
        view.setVisibility(visi);
        // Applies a red background with 2dp rounded corners, whatever visibility is passed in.
        view.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP),
                getResources().getColor(R.color.color_c80404)));
        TextView textView = (TextView) findViewById(R.id.live_dot);
        // The live_dot background must be an AnimationDrawable or the cast fails; the animation
        // starts even when the status is being hidden.
        final AnimationDrawable animationDrawable = (AnimationDrawable) textView.getBackground();
        animationDrawable.start();
    }

    public void setPvCount(int pv) {
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        int colorBg = getResources().getColor(R.color.color_66000000);

        TextView textView = (TextView) findViewById(R.id.pv_count);
        textView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, colorBg));
        // Label text is the count formatted by FiveNewsItemBottomView.formatCount, followed by the
        // take_part_in string, on a translucent rounded background.
        textView.setText(FiveNewsItemBottomView.formatCount(this.getContext(), pv) + this.getResources().getString(R.string.take_part_in));
    }

    @Override
    protected void setFullScreenBtnZoomOutIcon() {
        BgTool.setTextColorAndIcon(getContext(), (TextView) fullScreenBtn, R.string.text_icon_video_zoom_out);
    }

    @Override
    protected void setFullScreenBtnZoomInIcon() {
        BgTool.setTextColorAndIcon(getContext(), (TextView) fullScreenBtn, R.string.text_icon_video_zoom_in);
    }

    @Override
    public void changeToFullScreen() {
        // Full screen makes both the inner root layout and this view fill their parents.
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams rootViewLayoutParameters = getLayoutParams();
        rootViewLayoutParameters.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootViewLayoutParameters.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(rootViewLayoutParameters);
    }

    @Override
    public void changeToNormalScreen() {
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // Restores the size last passed to setViewSize, and the outer view goes back to wrapping
        // its content.
        layoutParams.width = originWidth;
        layoutParams.height = originHeight;
        rootLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams rootViewLayoutParameters = this.getLayoutParams();
        rootViewLayoutParameters.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootViewLayoutParameters.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(rootViewLayoutParameters);
    }

    @Override
    protected void changeUIWithState(int state) {
        // The base class handles the state first; the cases below add this view's overlays and
        // bars.
        super.changeUIWithState(state);
        switch (state) {
            case -1:
                showError();
                break;
            case 1:
                showPreparing();
                break;
            case 2:
                surfaceContainer.setVisibility(VISIBLE);
                // A positive duration marks on-demand content; a duration of 0 makes isLive true,
                // which hides the seek bar and skips the total time.
                isLive = getDuration() > 0 ? false : true;//直播不能拖动
                updateSeekBarLayout();//设置seekbar状态
                showControlsOnPrepared();
                break;
            case 6:
                showLoading();
                break;
            case 7:
                makeLoadingInvisible();
                // Each state 7 both hides the loader and increments the count returned by
                // getBufferCount.
                bufferCount++;
                break;
            case 3:
                makeLoadingInvisible();
                hideReplayView();
                break;
            case 5:
                showReplay();
                break;
        }
    }

    private void showReplay() {
        // Calls ActivityUtils.getIntegarl with "SYS_READ" before showing the replay overlay, the
        // top bar, the paused icon and zeroed progress.
        ActivityUtils.getIntegarl(getContext(), "SYS_READ");
        replayView.setVisibility(VISIBLE);
        showTopLayout();
        setPausedIcon();
        resetProgressAndTime();
    }

    private void showPreparing() {
        showLoading();
        hideReplayView();
        hideFailLayout();
    }

    private void showError() {
        failLayout.setVisibility(VISIBLE);
        // Pauses, then calls the base onDestroy, then shows only the top bar over the fail layout
        // and removes the surface.
        pausePlayback();
        onDestroy();
        showTopLayout();
        hideBottomLayout();
        makeLoadingInvisible();
        surfaceContainer.setVisibility(GONE);
    }

    @Override
    protected void setPlayingIcon() {
        BgTool.setTextColorAndIcon(getContext(), (TextView) playBtn, R.string.text_icon_play2);
    }

    @Override
    protected void setPausedIcon() {
        BgTool.setTextColorAndIcon(getContext(), (TextView) playBtn, R.string.text_icon_pause2);
    }

    @Override
    protected void showDisallowDialog() {
        // The flag keeps a second dialog from opening; both buttons clear it, so the dialog can
        // appear again later.
        if (isWifiTipDialogShowed) {
            return;
        }
        isWifiTipDialogShowed = true;
        DialogUtils.showIsWifi(getContext(), getContext().getString(R.string.ts), getContext().getString(R.string.ts_wifi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isWifiTipDialogShowed = false;
                // Accepting sets allowPlayState to 1 and starts playback through start, so the
                // danmaku layer resumes too.
                allowPlayState = 1;
                start();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isWifiTipDialogShowed = false;
                // Declining sets allowPlayState to 2, clears the loader, shows the paused icon and
                // pauses the video and comments.
                allowPlayState = 2;
                hideLoadingLayout();
                setPausedIcon();
                pause();
            }
        });
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        IjkPlayerSettings settings = new IjkPlayerSettings();
        // Renders through a TextureView rather than a SurfaceView.
        settings.setEnableSurfaceView(false);
        settings.setEnableTextureView(true);
        return settings;
    }

    public void setAudioOnly(boolean isAudioOnly, String img) {
        audioOnly = isAudioOnly;
        // Audio-only mode hides the video surface and full-screen button and shows the image,
        // loaded with a default drawable as fallback.
        surfaceLayout.setVisibility(isAudioOnly ? GONE : View.VISIBLE);
        audioImage.setVisibility(isAudioOnly ? View.VISIBLE : GONE);
        fullScreenBtn.setVisibility(isAudioOnly ? GONE : View.VISIBLE);
        if (isAudioOnly) {
            ImageLoader2.displayImage(getContext(), img, audioImage, R.drawable.loadfail_big_default_bg, ImageOptionsUtils.getListOptions(2));
        }
    }

    @Override
    protected boolean playWithNoUI() {
        // The base class is told to play without UI exactly when audio-only mode is on.
        return audioOnly;
    }

    @Override
    protected void hideNormalControlView() {
    }

    @Override
    protected void hideTinyControlView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_player_view_layout;
    }

    @Override
    protected int getSurfaceContainerId() {
        return R.id.surface_container;
    }

    @Override
    protected int getBackBtnId() {
        return R.id.back;
    }

    @Override
    protected int getVideoLockedBtnId() {
        // Returns 0 for the locked-button id; the HD id below is also 0 and the HD hooks are
        // empty.
        return 0;
    }

    @Override
    public int getFullScreenBtnId() {
        return R.id.viewzoom;
    }

    @Override
    protected int getPlayBtnId() {
        return R.id.play_btn;
    }

    @Override
    protected int getHdBtnId() {
        return 0;
    }

    @Override
    protected void setBufferProgress(int bufferProgress) {

    }

    @Override
    protected void surfaceContainerClick() {

    }

    @Override
    protected void initHDPopupWindow() {

    }

    @Override
    protected void handleHDBtnClick() {

    }

    @Override
    protected int getReplayViewId() {
        return R.id.video_replay;
    }

    @Override
    protected int getReplayViewLayoutId() {
        return R.id.video_replay_layout;
    }

    public int getBufferCount() {
        return bufferCount;
    }

    public String getVideoPlayRation() {
        // Playback fraction as text, e.g. 30000 of 120000 gives "0.25"; a zero duration returns
        // "0" instead of dividing.
        return getDuration() == 0 ? "0" : "" + ((float) getCurrentPosition() / (float) getDuration());
    }

    @Override
    public void onDestroy(boolean isComplete) {
        super.onDestroy(isComplete);
        // The danmaku layer is released only when isComplete is true; otherwise it survives for
        // later playback.
        if (isComplete) {
            releaseDanmaku();
        }
    }
}
