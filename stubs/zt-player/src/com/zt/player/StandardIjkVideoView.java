/*
 * Stand-in for the app's player module (com.zt.player, see BaseIjkVideoView): the standard player
 * with its controls built in code. Over the video lie a thumbnail (until playing, or always with
 * isKeepThumbShow), a loading wheel, a replay button, a top bar (back, title, share, list, tiny
 * window) and a bottom bar (play, position with seek bar, quality, tiny window, full screen), which
 * a tap shows or hides and which hide themselves after a while of playing. In full screen a lock
 * button keeps the bars away. The quality button opens a popup of the VideoQuality list. The tiny
 * window moves the player into a floating window held by the app's FloatVideoService (when Android
 * allows drawing over other apps) and closes its activity; there it has its own start, close and
 * full-screen buttons.
 */
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StandardIjkVideoView extends BaseIjkVideoView {
    private static final int ID_SURFACE = View.generateViewId();
    private static final int ID_BACK = View.generateViewId();
    private static final int ID_PLAY = View.generateViewId();
    private static final int ID_FULL_SCREEN = View.generateViewId();
    private static final int ID_LOCK = View.generateViewId();
    private static final int ID_HD = View.generateViewId();
    private static final int ID_REPLAY = View.generateViewId();
    private static final int ID_REPLAY_LAYOUT = View.generateViewId();
    private static final int ID_TOP = View.generateViewId();
    private static final long HIDE_CONTROLS_MILLIS = 4000;
    /** setupPlayer mode of an advertisement. */
    private static final int MODE_AD = 3;

    protected ViewGroup topLayout;
    protected ViewGroup bottomLayout;
    protected ViewGroup videoProgressLayout;
    protected ImageView thumbView;
    protected View listBtn;
    protected View tinyWindowBtn;
    protected View tinyCloseBtn;
    protected View tinyFullScreenBtn;
    protected View tinyStartBtn;
    protected View tinyWindowBtnInFullScreen;
    protected PopupWindow hdPopupWindow;
    protected LinearLayout hd_layout;
    protected TextView hd;

    private TextView mLockBtn;
    private TextView mCurrentTimeView;
    private TextView mTotalTimeView;
    private SeekBar mSeekBar;
    private ProgressBar mLoadingView;
    private List<VideoQuality> mQualities;
    private int mQualityIndex;
    private boolean mTinyWindow;
    private int mTinyWidth;
    private int mTinyHeight;
    private ViewGroup mTinyParent;
    private int mTinyIndex;
    private ViewGroup.LayoutParams mTinyParams;
    private boolean mAdMode;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            showProgress();
            postDelayed(this, 1000);
        }
    };

    private final Runnable mHideControlsTask = new Runnable() {
        @Override
        public void run() {
            timerControlView();
        }
    };

    public StandardIjkVideoView(Context context) {
        super(context);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- Views ----

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private TextView button(Context context, int id) {
        TextView button = new TextView(context);
        if (id != 0) {
            button.setId(id);
        }
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(40));
        button.setOnClickListener(this);
        return button;
    }

    @Override
    protected void buildViews(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        root.setBackgroundColor(Color.BLACK);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout surface = new FrameLayout(context);
        surface.setId(ID_SURFACE);
        root.addView(surface, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(thumbView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(dp(40), dp(40));
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(mLoadingView, loadingParams);

        LinearLayout replayLayout = new LinearLayout(context);
        replayLayout.setId(ID_REPLAY_LAYOUT);
        replayLayout.setGravity(Gravity.CENTER);
        replayLayout.setVisibility(GONE);
        TextView replay = button(context, ID_REPLAY);
        replay.setText("\u21BB 重播");
        replayLayout.addView(replay);
        RelativeLayout.LayoutParams replayParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        replayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(replayLayout, replayParams);

        topLayout = new LinearLayout(context);
        topLayout.setId(ID_TOP);
        ((LinearLayout) topLayout).setOrientation(LinearLayout.HORIZONTAL);
        ((LinearLayout) topLayout).setGravity(Gravity.CENTER_VERTICAL);
        topLayout.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x99000000, 0x00000000}));
        topLayout.addView(button(context, ID_BACK), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setId(R.id.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        topLayout.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView share = button(context, R.id.share);
        share.setText("\u2934");
        share.setVisibility(GONE);
        topLayout.addView(share, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        listBtn = button(context, R.id.list);
        ((TextView) listBtn).setText("\u2630");
        listBtn.setVisibility(GONE);
        topLayout.addView(listBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tinyWindowBtnInFullScreen = button(context, 0);
        ((TextView) tinyWindowBtnInFullScreen).setText("\u25A3");
        tinyWindowBtnInFullScreen.setVisibility(GONE);
        topLayout.addView(tinyWindowBtnInFullScreen, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(44));
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(topLayout, topParams);

        LinearLayout bottom = new LinearLayout(context);
        bottomLayout = bottom;
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x99000000, 0x00000000}));
        bottom.addView(button(context, ID_PLAY), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LinearLayout progress = new LinearLayout(context);
        videoProgressLayout = progress;
        progress.setOrientation(LinearLayout.HORIZONTAL);
        progress.setGravity(Gravity.CENTER_VERTICAL);
        mCurrentTimeView = new TextView(context);
        mCurrentTimeView.setTextColor(Color.WHITE);
        mCurrentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mCurrentTimeView.setText("00:00");
        progress.addView(mCurrentTimeView);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mCurrentTimeView.setText(CTUtils.stringForTime(getDuration() / 100 * progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeCallbacks(mHideControlsTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo((int) ((long) getDuration() * seekBar.getProgress() / 100));
                scheduleHideControls();
            }
        });
        progress.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mTotalTimeView = new TextView(context);
        mTotalTimeView.setTextColor(Color.WHITE);
        mTotalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTotalTimeView.setText("00:00");
        progress.addView(mTotalTimeView);
        bottom.addView(progress, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        hd = button(context, ID_HD);
        hd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hd.setVisibility(GONE);
        bottom.addView(hd, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tinyWindowBtn = button(context, 0);
        ((TextView) tinyWindowBtn).setText("\u25A3");
        bottom.addView(tinyWindowBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        bottom.addView(button(context, ID_FULL_SCREEN), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(44));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bottom, bottomParams);

        mLockBtn = button(context, ID_LOCK);
        mLockBtn.setVisibility(GONE);
        RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(dp(44), dp(44));
        lockParams.addRule(RelativeLayout.CENTER_VERTICAL);
        lockParams.leftMargin = dp(12);
        root.addView(mLockBtn, lockParams);

        tinyStartBtn = button(context, 0);
        tinyStartBtn.setVisibility(GONE);
        RelativeLayout.LayoutParams tinyStartParams = new RelativeLayout.LayoutParams(dp(44), dp(44));
        tinyStartParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(tinyStartBtn, tinyStartParams);
        tinyCloseBtn = button(context, 0);
        ((TextView) tinyCloseBtn).setText("\u2715");
        tinyCloseBtn.setVisibility(GONE);
        RelativeLayout.LayoutParams tinyCloseParams = new RelativeLayout.LayoutParams(dp(36), dp(36));
        tinyCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tinyCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(tinyCloseBtn, tinyCloseParams);
        tinyFullScreenBtn = button(context, 0);
        ((TextView) tinyFullScreenBtn).setText("\u2922");
        tinyFullScreenBtn.setVisibility(GONE);
        RelativeLayout.LayoutParams tinyFullParams = new RelativeLayout.LayoutParams(dp(36), dp(36));
        tinyFullParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tinyFullParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        root.addView(tinyFullScreenBtn, tinyFullParams);
    }

    @Override
    protected void setupControls() {
        super.setupControls();
        setVideoUnlockIcon();
        setTinyPlayingIcon();
        tinyWindowBtn.setVisibility(isSupportTinyWindow() ? VISIBLE : GONE);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getSurfaceContainerId() {
        return ID_SURFACE;
    }

    @Override
    protected int getBackBtnId() {
        return ID_BACK;
    }

    @Override
    protected int getVideoLockedBtnId() {
        return ID_LOCK;
    }

    @Override
    public int getFullScreenBtnId() {
        return ID_FULL_SCREEN;
    }

    @Override
    protected int getPlayBtnId() {
        return ID_PLAY;
    }

    @Override
    protected int getHdBtnId() {
        return ID_HD;
    }

    @Override
    protected int getReplayViewId() {
        return ID_REPLAY;
    }

    @Override
    protected int getReplayViewLayoutId() {
        return ID_REPLAY_LAYOUT;
    }

    /**
     * Sets the player up for a kind of video: 3 for an advertisement (no bars, no gestures, taps
     * do nothing), any other mode for a normal video with its controls. thumb is shown until the
     * video plays: an image address, a drawable resource id, or null for none.
     */
    public void setupPlayer(int mode, Object thumb) {
        mAdMode = mode == MODE_AD;
        setIsTouchWiget(!mAdMode);
        setIsTouchWigetFull(!mAdMode);
        if (mAdMode) {
            hideControls();
        }
        if (thumb instanceof String) {
            ImageLoader.getInstance().displayImage((String) thumb, thumbView);
        } else if (thumb instanceof Integer) {
            thumbView.setImageResource((Integer) thumb);
        } else {
            thumbView.setImageDrawable(null);
        }
        thumbView.setVisibility(isPlaying() && !isKeepThumbShow() ? GONE : VISIBLE);
    }

    /** Id of the top bar. */
    public int getTopLayoutId() {
        return ID_TOP;
    }

    // ---- Icons ----

    /** The tiny window's start button for the current state. */
    protected void setTinyPlayingIcon() {
        setGlyph(tinyStartBtn, isPlaying() ? "\u275A\u275A" : "\u25B6");
    }

    /** The lock button while unlocked. */
    protected void setVideoUnlockIcon() {
        mLockBtn.setText("\uD83D\uDD13");
    }

    /** The lock button while locked. */
    private void setVideoLockIcon() {
        mLockBtn.setText("\uD83D\uDD12");
    }

    /** Moves the top bar below the status bar, for activities drawn under it. */
    protected void setTopFitSystemStatusBar() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        ViewGroup.LayoutParams params = topLayout.getLayoutParams();
        params.height = dp(44) + statusBarHeight;
        topLayout.setLayoutParams(params);
        topLayout.setPadding(topLayout.getPaddingLeft(), statusBarHeight, topLayout.getPaddingRight(), topLayout.getPaddingBottom());
    }

    // ---- State and controls ----

    @Override
    protected void changeUIWithState(int state) {
        super.changeUIWithState(state);
        switch (state) {
            case STATE_PREPARING:
            case STATE_BUFFERING_START:
                mLoadingView.setVisibility(VISIBLE);
                break;
            case STATE_PREPARED:
                mLoadingView.setVisibility(GONE);
                mTotalTimeView.setText(CTUtils.stringForTime(getDuration()));
                videoProgressLayout.setVisibility(getDuration() > 0 && !isLive() ? VISIBLE : INVISIBLE);
                break;
            case STATE_PLAYING:
                mLoadingView.setVisibility(GONE);
                if (!isKeepThumbShow()) {
                    thumbView.setVisibility(GONE);
                }
                scheduleHideControls();
                break;
            case STATE_BUFFERING_END:
            case STATE_PAUSED:
            case STATE_ERROR:
                mLoadingView.setVisibility(GONE);
                break;
            case STATE_PLAYBACK_COMPLETED:
                mLoadingView.setVisibility(GONE);
                resetProgressAndTime();
                showControls();
                break;
            case STATE_IDLE:
                mLoadingView.setVisibility(GONE);
                thumbView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        setTinyPlayingIcon();
    }

    /** True to keep the thumbnail over the video while playing (e.g. radio with a picture). */
    protected boolean isKeepThumbShow() {
        return false;
    }

    /** Whether this player offers the tiny window. */
    protected boolean isSupportTinyWindow() {
        return true;
    }

    /** Whether this player shows the list button in full screen. */
    protected boolean isSupportListBtn() {
        return true;
    }

    @Override
    protected void surfaceContainerClick() {
        toggleControlView();
    }

    /** Shows the bars if hidden, hides them if shown; while locked only the lock button shows. */
    protected void toggleControlView() {
        if (mTinyWindow || mAdMode) {
            return;
        }
        if (isLocked()) {
            mLockBtn.setVisibility(mLockBtn.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        if (bottomLayout.getVisibility() == VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    /** Runs a while after the bars appeared: hides them while the video plays. */
    protected void timerControlView() {
        if (isPlaying() && !mTinyWindow) {
            hideControls();
        }
    }

    private void showControls() {
        if (mAdMode) {
            return;
        }
        topLayout.setVisibility(VISIBLE);
        bottomLayout.setVisibility(VISIBLE);
        mLockBtn.setVisibility(isFullScreen ? VISIBLE : GONE);
        scheduleHideControls();
    }

    private void hideControls() {
        topLayout.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);
        if (!isLocked()) {
            mLockBtn.setVisibility(GONE);
        }
    }

    private void scheduleHideControls() {
        removeCallbacks(mHideControlsTask);
        postDelayed(mHideControlsTask, HIDE_CONTROLS_MILLIS);
    }

    @Override
    protected void toggleLock() {
        super.toggleLock();
        if (isLocked()) {
            setVideoLockIcon();
            topLayout.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
        } else {
            setVideoUnlockIcon();
            showControls();
        }
    }

    @Override
    protected void hideNormalControlView() {
        topLayout.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);
        mLockBtn.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
    }

    @Override
    protected void hideTinyControlView() {
        tinyStartBtn.setVisibility(GONE);
        tinyCloseBtn.setVisibility(GONE);
        tinyFullScreenBtn.setVisibility(GONE);
    }

    // ---- Progress ----

    @Override
    protected void startProgressTimer() {
        removeCallbacks(mProgressTask);
        post(mProgressTask);
    }

    @Override
    protected void cancelProgressTimer() {
        removeCallbacks(mProgressTask);
    }

    @Override
    protected void resetProgressAndTime() {
        mSeekBar.setProgress(0);
        mCurrentTimeView.setText("00:00");
    }

    private void showProgress() {
        int duration = getDuration();
        int position = getCurrentPosition();
        mCurrentTimeView.setText(CTUtils.stringForTime(position));
        if (duration > 0) {
            mTotalTimeView.setText(CTUtils.stringForTime(duration));
            mSeekBar.setProgress((int) ((long) position * 100 / duration));
        }
    }

    @Override
    protected void setBufferProgress(int bufferProgress) {
        mSeekBar.setSecondaryProgress(bufferProgress);
    }

    // ---- Full screen ----

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        listBtn.setVisibility(isSupportListBtn() ? VISIBLE : GONE);
        tinyWindowBtnInFullScreen.setVisibility(isSupportTinyWindow() ? VISIBLE : GONE);
        tinyWindowBtn.setVisibility(GONE);
        showControls();
    }

    @Override
    public void exitWindowFullscreen(int progressTime) {
        super.exitWindowFullscreen(progressTime);
        listBtn.setVisibility(GONE);
        tinyWindowBtnInFullScreen.setVisibility(GONE);
        tinyWindowBtn.setVisibility(isSupportTinyWindow() ? VISIBLE : GONE);
        setVideoUnlockIcon();
        mLockBtn.setVisibility(GONE);
    }

    // ---- Quality ----

    /**
     * The qualities to choose from. The one playing now (by address) is marked, else the first;
     * the button shows only with more than one.
     */
    public void initHDData(List<VideoQuality> qualities) {
        mQualities = qualities == null ? new ArrayList<VideoQuality>() : qualities;
        mQualityIndex = 0;
        for (int i = 0; i < mQualities.size(); i++) {
            if (TextUtils.equals(mQualities.get(i).getUrl(), getVideoPath())) {
                mQualityIndex = i;
            }
        }
        if (mQualities.isEmpty()) {
            hd.setVisibility(GONE);
            return;
        }
        hd.setText(mQualities.get(mQualityIndex).getName());
        hd.setVisibility(mQualities.size() > 1 ? VISIBLE : GONE);
    }

    @Override
    protected void initHDPopupWindow() {
        hd_layout = new LinearLayout(getContext());
        hd_layout.setOrientation(LinearLayout.VERTICAL);
        hd_layout.setBackgroundColor(0xCC000000);
        hdPopupWindow = new PopupWindow(hd_layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        hdPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        hdPopupWindow.setOutsideTouchable(true);
        setHdPopupWindowAnimation();
    }

    /** The popup's animation; none by default. */
    protected void setHdPopupWindowAnimation() {
        hdPopupWindow.setAnimationStyle(0);
    }

    @Override
    protected void handleHDBtnClick() {
        if (mQualities == null || mQualities.isEmpty()) {
            return;
        }
        hd_layout.removeAllViews();
        for (int i = 0; i < mQualities.size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(mQualities.get(i).getName());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(dp(16), dp(8), dp(16), dp(8));
            item.setTextColor(i == mQualityIndex ? getSelectQualityItemColor() : getUnSelectQualityItemColor());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hdPopupWindow.dismiss();
                    selectQuality(index);
                }
            });
            hd_layout.addView(item);
        }
        showHdPopupWindow();
    }

    /** Shows the popup just above the quality button. */
    protected void showHdPopupWindow() {
        hd_layout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        hd.getLocationOnScreen(location);
        hdPopupWindow.showAtLocation(hd, Gravity.NO_GRAVITY,
                location[0] + hd.getWidth() / 2 - hd_layout.getMeasuredWidth() / 2,
                location[1] - hd_layout.getMeasuredHeight());
    }

    protected int getSelectQualityItemColor() {
        return 0xFF2F9CF4;
    }

    protected int getUnSelectQualityItemColor() {
        return Color.WHITE;
    }

    private void selectQuality(int index) {
        if (index == mQualityIndex) {
            return;
        }
        mQualityIndex = index;
        hd.setText(mQualities.get(index).getName());
        changeVideoPath(mQualities.get(index).getUrl());
    }

    // ---- Tiny window ----

    /** Size of the floating tiny window, in pixels. */
    public void setTinyVideoWidthHeight(int width, int height) {
        mTinyWidth = width;
        mTinyHeight = height;
    }

    public boolean isTinyWindow() {
        return mTinyWindow;
    }

    public void setOrientationEnable(boolean enable) {
        orientationHelper.setOrientationEnable(enable);
    }

    /** Starts the app's floating-window service; players without one have no tiny window. */
    protected void startFloatVideoService() {
    }

    /** Called when the tiny window is closed: releases the player for good. */
    public void clearCacheData() {
        onDestroy(true);
    }

    /**
     * Moves the player into the floating window and closes its activity. Nothing happens without
     * the service or without permission to draw over other apps.
     */
    private void startTinyWindow() {
        FloatVideoService service = FloatVideoService.instance;
        if (service == null || !Settings.canDrawOverlays(getContext()) || !(getParent() instanceof ViewGroup)) {
            return;
        }
        if (isFullScreen) {
            exitWindowFullscreen(getCurrentPosition());
        }
        Activity activity = CTUtils.getActivity(getContext());
        mTinyParent = (ViewGroup) getParent();
        mTinyIndex = mTinyParent.indexOfChild(this);
        mTinyParams = getLayoutParams();
        mTinyParent.removeView(this);
        mTinyWindow = true;
        hideNormalControlView();
        tinyStartBtn.setVisibility(VISIBLE);
        tinyCloseBtn.setVisibility(VISIBLE);
        tinyFullScreenBtn.setVisibility(VISIBLE);
        setTinyPlayingIcon();
        int width = mTinyWidth > 0 ? mTinyWidth : dp(200);
        int height = mTinyHeight > 0 ? mTinyHeight : width * 9 / 16;
        service.showTinyWindow(this, width, height);
        if (activity != null) {
            activity.finish();
        }
    }

    /** Puts the player back where it was before the tiny window; called by the service. */
    void returnFromTinyWindow() {
        leaveTinyMode();
        if (mTinyParent != null) {
            mTinyParent.addView(this, Math.min(mTinyIndex, mTinyParent.getChildCount()), mTinyParams);
        }
    }

    private void leaveTinyMode() {
        mTinyWindow = false;
        hideTinyControlView();
        showControls();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Taken from the floating window into another screen's layout.
        ViewParent parent = getParent();
        if (mTinyWindow && parent instanceof ViewGroup && parent != mTinyParent) {
            leaveTinyMode();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (!isFullScreen && !mTinyWindow && isSupportTinyWindow() && isPlaying()
                && FloatVideoService.instance != null && Settings.canDrawOverlays(getContext())) {
            startTinyWindow();
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tinyWindowBtn || v == tinyWindowBtnInFullScreen) {
            startTinyWindow();
        } else if (v == tinyStartBtn) {
            handleStartBtnClick();
            setTinyPlayingIcon();
        } else if (v == tinyCloseBtn) {
            FloatVideoService service = FloatVideoService.instance;
            if (service != null) {
                service.closeTinyWindow();
            }
        } else if (v == tinyFullScreenBtn) {
            FloatVideoService service = FloatVideoService.instance;
            if (service != null) {
                service.changeToTinyFullScreen();
            }
        } else if (bottomLayout.getVisibility() == VISIBLE) {
            // Any other control keeps the bars up a while longer.
            scheduleHideControls();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mHideControlsTask);
        removeCallbacks(mProgressTask);
        super.onDetachedFromWindow();
    }
}
