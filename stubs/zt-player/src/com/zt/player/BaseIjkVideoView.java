/*
 * Stand-in for the app's player module (com.zt.player), an ijkplayer wrapper that no registry
 * serves. A BaseIjkVideoView plays one video through Android's MediaPlayer, drawn on a TextureView
 * or SurfaceView in its surface container (sized to the video's aspect ratio), or sound only when
 * playWithNoUI says so. Its views come from the layout of getLayoutId, or are built in code by
 * buildViews when that is 0; the ids hooks tell it which views are the surface container and the
 * back, play, full-screen, lock, quality and replay buttons. On a mobile network it asks once
 * before playing (showDisallowDialog). Full screen turns the activity to landscape, hides the
 * status bar and lets the view fill its parent; back leaves full screen, or else closes the
 * activity. A horizontal drag on the surface seeks where touch gestures are on.
 */
package com.zt.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class BaseIjkVideoView extends FrameLayout implements View.OnClickListener {
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PREPARED = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_PLAYBACK_COMPLETED = 5;
    /** UI-only states passed to changeUIWithState while the stream buffers. */
    static final int STATE_BUFFERING_START = 6;
    static final int STATE_BUFFERING_END = 7;

    /** allowPlayState: mobile-network playback not asked yet, allowed, refused, being asked. */
    static final int ALLOW_UNASKED = 0;
    static final int ALLOW_YES = 1;
    static final int ALLOW_NO = 2;
    static final int ALLOW_ASKING = 3;

    protected View backBtn;
    protected View playBtn;
    protected View fullScreenBtn;
    protected ViewGroup surfaceContainer;
    protected View replayView;
    protected int originWidth;
    protected int originHeight;
    /** Whether playback on a mobile network is allowed: 0 not asked, 1 yes, 2 no, 3 being asked. */
    protected int allowPlayState = ALLOW_UNASKED;
    protected boolean isWifiTipDialogShowed;
    protected OrientationHelper orientationHelper;
    protected boolean isFullScreen;
    /** The state to reach once prepared; 3 (playing) makes setVideoPath start at once. */
    protected int mTargetState = STATE_IDLE;

    private View mReplayLayout;
    private View mLockBtn;
    private View mHdBtn;
    private MediaPlayer mMediaPlayer;
    private final IMediaPlayer mPlayerHandle = new IMediaPlayer() {
    };
    private View mRenderView;
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;
    private String mPath;
    private boolean mLive;
    private int mCurrentState = STATE_IDLE;
    private int mSeekWhenPrepared;
    private int mBufferPercentage;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mLocked;
    private boolean mTouchGestureNormal = true;
    private boolean mTouchGestureFull = true;
    private int mOrientationBeforeFullScreen = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private FullScreenListener mFullScreenListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;

    public BaseIjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        orientationHelper = new OrientationHelper(this);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            inflate(context, layoutId, this);
        } else {
            buildViews(context);
        }
        bindViews();
        setupControls();
    }

    /**
     * Builds the player's views in code, for players whose getLayoutId is 0. A player without
     * either cannot show anything.
     */
    protected void buildViews(Context context) {
        throw new IllegalStateException(getClass().getName() + " has neither a layout nor views built in code");
    }

    private View find(int id) {
        return id == 0 ? null : findViewById(id);
    }

    private void bindViews() {
        surfaceContainer = (ViewGroup) find(getSurfaceContainerId());
        backBtn = find(getBackBtnId());
        playBtn = find(getPlayBtnId());
        fullScreenBtn = find(getFullScreenBtnId());
        replayView = find(getReplayViewId());
        mReplayLayout = find(getReplayViewLayoutId());
        mLockBtn = find(getVideoLockedBtnId());
        mHdBtn = find(getHdBtnId());
        for (View view : new View[]{backBtn, playBtn, fullScreenBtn, replayView, mReplayLayout, mLockBtn, mHdBtn}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        if (surfaceContainer != null) {
            surfaceContainer.setOnTouchListener(new SurfaceGestures());
        }
    }

    /**
     * Sets up the views once they exist: icons and the quality popup. Subclasses add their own
     * setup after calling this.
     */
    protected void setupControls() {
        setBackBtnIcon();
        setPausedIcon();
        setFullScreenBtnZoomOutIcon();
        initHDPopupWindow();
    }

    /** Returns the view with the id inside this player, typed as the caller needs. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    // ---- Hooks: views ----

    /** Layout of the player, or 0 when buildViews makes the views. */
    protected abstract int getLayoutId();

    protected abstract int getSurfaceContainerId();

    protected abstract int getBackBtnId();

    /** 0 when there is no lock button. */
    protected abstract int getVideoLockedBtnId();

    public abstract int getFullScreenBtnId();

    protected abstract int getPlayBtnId();

    /** 0 when there is no quality button. */
    protected abstract int getHdBtnId();

    protected abstract int getReplayViewId();

    protected abstract int getReplayViewLayoutId();

    /** Shows how much of the stream is buffered, in percent. */
    protected abstract void setBufferProgress(int bufferProgress);

    /** A tap on the video. */
    protected abstract void surfaceContainerClick();

    /** Makes the quality popup, for players with a quality button. */
    protected abstract void initHDPopupWindow();

    /** A tap on the quality button. */
    protected abstract void handleHDBtnClick();

    /** Hides the controls of the normal (not tiny) window. */
    protected abstract void hideNormalControlView();

    /** Hides the controls of the tiny window. */
    protected abstract void hideTinyControlView();

    /** Starts updating the shown position once a second while playing. */
    protected abstract void startProgressTimer();

    protected abstract void cancelProgressTimer();

    /** Shows position 0. */
    protected abstract void resetProgressAndTime();

    // ---- Hooks with a default ----

    /** Which view the video is drawn on; a TextureView unless a subclass says otherwise. */
    protected IjkPlayerSettings getSettings() {
        return new IjkPlayerSettings();
    }

    /** True to play sound only, with no view for the picture. */
    protected boolean playWithNoUI() {
        return false;
    }

    protected void setBackBtnIcon() {
        setGlyph(backBtn, "\u2039");
    }

    /** The play button while playing: it now pauses. */
    protected void setPlayingIcon() {
        setGlyph(playBtn, "\u275A\u275A");
    }

    /** The play button while not playing: it now plays. */
    protected void setPausedIcon() {
        setGlyph(playBtn, "\u25B6");
    }

    /** The full-screen button outside full screen. */
    protected void setFullScreenBtnZoomOutIcon() {
        setGlyph(fullScreenBtn, "\u2922");
    }

    /** The full-screen button in full screen. */
    protected void setFullScreenBtnZoomInIcon() {
        setGlyph(fullScreenBtn, "\u2921");
    }

    static void setGlyph(View view, String glyph) {
        if (view instanceof TextView) {
            ((TextView) view).setText(glyph);
        }
    }

    /** Fills the parent; called when full screen starts. */
    public void changeToFullScreen() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    /** Goes back to the origin size; called when full screen ends. */
    public void changeToNormalScreen() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = originWidth > 0 ? originWidth : ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = originHeight > 0 ? originHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    /**
     * The player entered a state: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
     * 4 paused, 5 completed, 6 buffering, 7 buffering done. The replay button shows after
     * completion only.
     */
    protected void changeUIWithState(int state) {
        View replay = mReplayLayout != null ? mReplayLayout : replayView;
        if (replay == null) {
            return;
        }
        if (state == STATE_PLAYBACK_COMPLETED) {
            replay.setVisibility(VISIBLE);
        } else if (state == STATE_PREPARING || state == STATE_PLAYING) {
            replay.setVisibility(GONE);
        }
    }

    /**
     * Asks whether to play on a mobile network. Continuing allows it (allowPlayState 1) and
     * starts; stopping refuses it (2).
     */
    protected void showDisallowDialog() {
        if (isWifiTipDialogShowed) {
            return;
        }
        isWifiTipDialogShowed = true;
        new AlertDialog.Builder(getContext())
                .setMessage("当前为移动网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isWifiTipDialogShowed = false;
                        allowPlayState = ALLOW_YES;
                        start();
                    }
                })
                .setNegativeButton("暂停播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isWifiTipDialogShowed = false;
                        allowPlayState = ALLOW_NO;
                        setPausedIcon();
                    }
                })
                .setCancelable(false)
                .show();
    }

    // ---- Settings ----

    /** Whether a horizontal drag on the video seeks, outside full screen. */
    public void setIsTouchWiget(boolean enabled) {
        mTouchGestureNormal = enabled;
    }

    /** Whether a horizontal drag on the video seeks, in full screen. */
    public void setIsTouchWigetFull(boolean enabled) {
        mTouchGestureFull = enabled;
    }

    /** Width to go back to when full screen ends. */
    public void setOriginWidth(int width) {
        originWidth = width;
    }

    /** Height to go back to when full screen ends. */
    public void setOriginHeight(int height) {
        originHeight = height;
    }

    /** Sizes the player and keeps the size for the end of full screen. */
    public void setPlayerSize(int width, int height) {
        originWidth = width;
        originHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setFullScreenListener(FullScreenListener listener) {
        mFullScreenListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setmOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public View getBackBtn() {
        return backBtn;
    }

    // ---- Playback ----

    /**
     * The video to play. The player that played before is released; with mTargetState 3 the new
     * video starts at once.
     */
    public void setVideoPath(String path) {
        releasePlayer();
        mPath = path;
        mSeekWhenPrepared = 0;
        mBufferPercentage = 0;
        setState(STATE_IDLE);
        if (mTargetState == STATE_PLAYING) {
            startWithNetworkCheck();
        }
    }

    /** The video, its title and whether it is a live stream (live streams cannot seek). */
    public void setVideo(String url, String title, boolean isLive) {
        mLive = isLive;
        onTitleChanged(title);
        setVideoPath(url);
    }

    /** The title of the video changed; players with a title view show it. */
    protected void onTitleChanged(String title) {
        TextView titleView = findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Plays another address of the same video, e.g. another quality, from the same position
     * unless it is live.
     */
    public void changeVideoPath(String url) {
        int position = isInPlaybackState() && getDuration() > 0 ? getCurrentPosition() : 0;
        mTargetState = STATE_PLAYING;
        setVideoPath(url);
        mSeekWhenPrepared = position;
    }

    protected String getVideoPath() {
        return mPath;
    }

    protected boolean isLive() {
        return mLive;
    }

    /** Creates the view the video is drawn on, if there is none yet. */
    public void initPlayer() {
        if (mRenderView != null || surfaceContainer == null || playWithNoUI()) {
            return;
        }
        IjkPlayerSettings settings = getSettings();
        if (settings.isEnableSurfaceView() || !settings.isEnableTextureView()) {
            FitSurfaceView surfaceView = new FitSurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    mSurfaceHolder = holder;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    mSurfaceHolder = null;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setDisplay(null);
                    }
                }
            });
            mRenderView = surfaceView;
        } else {
            FitTextureView textureView = new FitTextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    mSurface = new Surface(texture);
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setSurface(mSurface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setSurface(null);
                    }
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            mRenderView = textureView;
        }
        surfaceContainer.addView(mRenderView, 0, centeredParams(surfaceContainer));
    }

    private static ViewGroup.LayoutParams centeredParams(ViewGroup container) {
        if (container instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        }
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            return params;
        }
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Starts playing the video, asking first on a mobile network. */
    public void startPlay() {
        mTargetState = STATE_PLAYING;
        startWithNetworkCheck();
    }

    /** The play button: pauses, resumes, or plays from the start after the end or an error. */
    public void handleStartBtnClick() {
        switch (mCurrentState) {
            case STATE_PLAYING:
                pause();
                break;
            case STATE_PREPARING:
                break;
            case STATE_PLAYBACK_COMPLETED:
                seekTo(0);
                startPlay();
                break;
            default:
                startPlay();
                break;
        }
    }

    private void startWithNetworkCheck() {
        if (isOnMobileNetwork() && allowPlayState != ALLOW_YES) {
            allowPlayState = ALLOW_ASKING;
            showDisallowDialog();
            return;
        }
        start();
    }

    private boolean isOnMobileNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI
                && info.getType() != ConnectivityManager.TYPE_ETHERNET;
    }

    /** Plays: resumes a prepared video, or opens the video and plays once prepared. */
    public void start() {
        mTargetState = STATE_PLAYING;
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mMediaPlayer == null) {
            openVideo();
        }
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
        mTargetState = STATE_PAUSED;
    }

    /** Milliseconds; before the video is prepared the position is kept for then. */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    /** Length in milliseconds; 0 before prepared, and 0 or less for live streams. */
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferedPercentage() {
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /** -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed. */
    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    private void openVideo() {
        if (mPath == null) {
            return;
        }
        releasePlayer();
        initPlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onPlayerPrepared();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayerCompleted();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayerError(what, extra);
                return true;
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    changeUIWithState(STATE_BUFFERING_START);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    changeUIWithState(STATE_BUFFERING_END);
                }
                return false;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferPercentage = percent;
                setBufferProgress(percent);
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                if (mRenderView != null) {
                    mRenderView.requestLayout();
                }
            }
        });
        try {
            if (mPath.startsWith("/")) {
                mMediaPlayer.setDataSource(mPath);
            } else {
                mMediaPlayer.setDataSource(getContext(), Uri.parse(mPath));
            }
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            } else if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            onPlayerError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void onPlayerPrepared() {
        setState(STATE_PREPARED);
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mPlayerHandle);
        }
        if (mMediaPlayer == null) {
            return;
        }
        if (mSeekWhenPrepared != 0) {
            seekTo(mSeekWhenPrepared);
        }
        if (mTargetState == STATE_PLAYING) {
            start();
        }
    }

    private void onPlayerCompleted() {
        mTargetState = STATE_PLAYBACK_COMPLETED;
        setState(STATE_PLAYBACK_COMPLETED);
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mPlayerHandle);
        }
    }

    private void onPlayerError(int what, int extra) {
        mTargetState = STATE_ERROR;
        setState(STATE_ERROR);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mPlayerHandle, what, extra);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        if (state == STATE_PLAYING) {
            setPlayingIcon();
            startProgressTimer();
        } else {
            if (state != STATE_PREPARING && state != STATE_PREPARED) {
                setPausedIcon();
            }
            cancelProgressTimer();
        }
        changeUIWithState(state);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /** Stops and releases the player but keeps the view, ready for another video. */
    public void onDestroy() {
        onDestroy(false);
    }

    /**
     * Stops and releases the player. An error stays the current state until another video is
     * set. With isComplete true, full screen ends and the video view goes as well.
     */
    public void onDestroy(boolean isComplete) {
        cancelProgressTimer();
        releasePlayer();
        if (mCurrentState != STATE_ERROR) {
            mCurrentState = STATE_IDLE;
        }
        setPausedIcon();
        if (isComplete) {
            if (isFullScreen) {
                exitWindowFullscreen(0);
            }
            if (mRenderView != null && surfaceContainer != null) {
                surfaceContainer.removeView(mRenderView);
            }
            mRenderView = null;
            mSurfaceHolder = null;
            orientationHelper.onDetached();
        }
    }

    // ---- Full screen and back ----

    /** Enters full screen, or leaves it. */
    public void handleFullScreenBtnClick() {
        if (isFullScreen) {
            exitWindowFullscreen(getCurrentPosition());
        } else {
            startWindowFullscreen();
        }
    }

    public void startWindowFullscreen() {
        if (isFullScreen) {
            return;
        }
        if (mFullScreenListener != null) {
            mFullScreenListener.beforeStartFullWindow();
        }
        Activity activity = CTUtils.getActivity(getContext());
        if (activity != null) {
            mOrientationBeforeFullScreen = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            CTUtils.hideStatusBar(activity);
        }
        isFullScreen = true;
        changeToFullScreen();
        setFullScreenBtnZoomInIcon();
        if (mFullScreenListener != null) {
            mFullScreenListener.afterStartFullWindow();
        }
    }

    /** Leaves full screen and goes on from progressTime (ms) when that is not where it is. */
    public void exitWindowFullscreen(int progressTime) {
        if (!isFullScreen) {
            return;
        }
        if (mFullScreenListener != null) {
            mFullScreenListener.beforeExitFullWindow();
        }
        Activity activity = CTUtils.getActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(mOrientationBeforeFullScreen);
            CTUtils.showStatusBar(activity);
        }
        isFullScreen = false;
        mLocked = false;
        changeToNormalScreen();
        setFullScreenBtnZoomOutIcon();
        if (isInPlaybackState() && getDuration() > 0 && progressTime != getCurrentPosition()) {
            seekTo(progressTime);
        }
        if (mFullScreenListener != null) {
            mFullScreenListener.afterExitFullWindow();
        }
    }

    /**
     * Back: leaves full screen (true), or else closes the player's activity (false).
     */
    public boolean onBackPressed() {
        if (isFullScreen) {
            exitWindowFullscreen(getCurrentPosition());
            return true;
        }
        Activity activity = CTUtils.getActivity(getContext());
        if (activity != null) {
            activity.finish();
        }
        return false;
    }

    /** Locks or unlocks the controls; while locked, taps and drags on the video do nothing. */
    protected void toggleLock() {
        mLocked = !mLocked;
    }

    protected boolean isLocked() {
        return mLocked;
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        } else if (v == playBtn) {
            handleStartBtnClick();
        } else if (v == fullScreenBtn) {
            handleFullScreenBtnClick();
        } else if (v == replayView || v == mReplayLayout) {
            seekTo(0);
            startPlay();
        } else if (v == mLockBtn) {
            toggleLock();
        } else if (v == mHdBtn) {
            handleHDBtnClick();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        orientationHelper.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        orientationHelper.onDetached();
        super.onDetachedFromWindow();
    }

    /** Sizes a render view to the largest box of the video's aspect ratio that fits. */
    private void fitToVideo(int widthMeasureSpec, int heightMeasureSpec, int[] out) {
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        }
        out[0] = width;
        out[1] = height;
    }

    /** A TextureView kept at the video's aspect ratio. */
    private class FitTextureView extends TextureView {
        private final int[] mSize = new int[2];

        FitTextureView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            fitToVideo(widthMeasureSpec, heightMeasureSpec, mSize);
            setMeasuredDimension(mSize[0], mSize[1]);
        }
    }

    /** A SurfaceView kept at the video's aspect ratio. */
    private class FitSurfaceView extends SurfaceView {
        private final int[] mSize = new int[2];

        FitSurfaceView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            fitToVideo(widthMeasureSpec, heightMeasureSpec, mSize);
            setMeasuredDimension(mSize[0], mSize[1]);
        }
    }

    /** Taps and horizontal seek drags on the video. */
    private class SurfaceGestures implements OnTouchListener {
        private final int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        private float mDownX;
        private int mDownPosition;
        private boolean mSeeking;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownPosition = getCurrentPosition();
                    mSeeking = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    boolean gestures = isFullScreen ? mTouchGestureFull : mTouchGestureNormal;
                    if (!mSeeking && gestures && !mLocked && getDuration() > 0
                            && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                        mSeeking = true;
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (mSeeking) {
                        float fraction = (event.getX() - mDownX) / Math.max(1, v.getWidth());
                        int target = (int) (mDownPosition + fraction * getDuration());
                        seekTo(Math.max(0, Math.min(getDuration(), target)));
                    } else {
                        surfaceContainerClick();
                    }
                    mSeeking = false;
                    return true;
                default:
                    mSeeking = false;
                    return true;
            }
        }
    }

    /** Told around every change into and out of full screen. */
    public interface FullScreenListener {
        void beforeStartFullWindow();

        void afterStartFullWindow();

        void beforeExitFullWindow();

        void afterExitFullWindow();
    }
}
