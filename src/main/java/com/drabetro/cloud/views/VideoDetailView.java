/*
 * Plays a news item's video inside a custom RelativeLayout. It can show a banner ad first, and it
 * draws its own overlays for loading, failure and replay, a seek bar, swipe seeking and
 * full-screen sizing. The host passes the item through setNewsAndAd, which either shows the ad or
 * calls loadVideo. loadVideo checks the URL and the network, playWithQuality picks a quality URL,
 * and playVideo installs MediaPlayer listeners that post messages to a single Handler. On the main
 * thread the Handler applies error, prepared, progress and completion events, and a one-second
 * progressTask keeps the time text and seek bar current. The host must call savePositionAndPause,
 * restorePosition and release from its lifecycle, because the saved position lives in
 * SharedPreferences.
 */
package com.drabetro.cloud.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.cloud.entities.AdEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.AdStateListener;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DensityUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.HandlerUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.ViewUtil;
import com.zt.player.CTUtils;

/**
 * 视频播放类
 */
public class VideoDetailView extends RelativeLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, View.OnClickListener, AdStateListener {
    //网络比较相关
    private boolean wifiAllowed = true, wifiPromptShown = true;
    /**
     * resumeLayout is the overlay shown after completion, or after a prepare without autoPlay. The
     * touch listener toggles the controls only while it is INVISIBLE.
     */
    private RelativeLayout videoContainer, resumeLayout, failLayout;
    private VideoView videoView;
    private ImageView playButton, zoomView, backView, centerPlayView, loadingImage, videoBackView, failBackView;
    //统计信息
    private String categoryId;
    private String newsId;
    private String tagId;
    private String sourceName;
    //快进时间，进度条展示
    private TextView playTimeView, totalTimeView, titleView, qualityView, continuePlayView, threeModeBackView, threeModeMoreView, threeModeTitleView;
    private SeekBar seekBar;
    private View topLayout, bottomLayout;
    private RelativeLayout threeModeTopLayout;
    private ImageButton lockButton;
    /**
     * lastTouchX/Y hold the previous accepted move sample, so each ACTION_MOVE seeks by the
     * increment since then. screenWidth turns a horizontal swipe distance into a fraction of the
     * duration.
     */
    private float lastTouchX, lastTouchY, screenWidth;
    /**
     * Chooses which top bar showControls and hideControls animate: topLayout in full screen,
     * threeModeTopLayout when not in full screen and navType is 3.
     */
    private boolean fullScreen = false;
    //网络加载进度
    private LinearLayout loadingLayout, networkTipLayout;
    private Animation loadingAnim;
    //播放地址
    private String videoUrl = null;
    private Context context;
    //保存播放位置
    private SharedPreferences prefs;
    /**
     * Editor for the "data" preferences. release sets it to null, and after that
     * savePositionAndPause skips the write.
     */
    private SharedPreferences.Editor editor;
    //滑动最小距离
    private int touchSlop;
    //拖动进度及起始播放位置
    private int seekPosition, seekProgress, startPosition;
    /**
     * pendingAutoPlay makes startPlayback perform one extra click on the play button. finished,
     * set on completion, stops restorePosition from resuming. playFailed is set by showLoadError
     * and cleared when playVideo loads a new path.
     */
    private boolean pendingAutoPlay, finished, playFailed;
    //手指点击时的位置信息
    private int downX, downY;
    //广告item
    private AdEntity adEntity;
    private NewsDetailEntity newsEntity;
    private View rootView;
    private VideoADDetailView adView;
    /**
     * navType 3 switches to the alternate top bar threeModeTopLayout. videoWidth and videoHeight
     * hold the inline size computed by setVideoSize, which exitFullScreen reuses. bufferCount
     * counts buffering ends and goes into the play report.
     */
    private int videoWidth, videoHeight, navType = 2, adEnabled = 0, bufferCount;
    private QualityDialog qualityDialog;
    //暂停广告
    private VideoPauseAdView pauseAdView;

    /**
     * This task toggles rather than hides, so it hides the controls only if they are visible when
     * it fires.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };
    /**
     * Reposts itself every 1000 ms until onPlaybackCompleted or release removes it. Each tick
     * reaches onProgressTick as msgProgress. Each separate post of this task starts its own chain
     * of repeats.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(msgProgress);
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Message codes for the handler's switch. They are sent from the MediaPlayer callbacks and
     * from progressTask, so the UI changes run on the handler's thread.
     */
    private final int msgError = 0x0;
    private final int msgBufferingStart = 0x1;
    private final int msgPrepared = 0x2;
    private final int msgProgress = 0x3;
    private final int msgSeekComplete = 0x4;
    private final int msgCompletion = 0x5;
    //处理视频播放的各种状态
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For msgPrepared, handlePrepared reads the autoPlay flag from msg.obj. Loading is
            // hidden before that, whichever path handlePrepared then takes.
            switch (msg.what) {
                case msgError:
                    showLoadError();
                    break;

                case msgBufferingStart:
                    hideLoading();
                    break;

                case msgPrepared:
                    hideLoading();
                    handlePrepared(msg);
                    break;

                case msgProgress:
                    onProgressTick();
                    break;

                case msgCompletion:
                    onPlaybackCompleted();
                    break;
            }
        }
    };
    /**
     * True while a dragged target is past the buffered percentage. While it is set, onProgressTick
     * skips updateProgress.
     */
    private boolean seekPending = false;
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The hide timer starts 3 s after a drag ends. It is removed when a drag starts, so
            // the controls stay up during the drag.
            handler.postDelayed(hideControlsTask, 3000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            handler.removeCallbacks(hideControlsTask);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (videoView != null) {
                if (fromUser) {
                    // Progress is a percentage from 0 to 100. With a 200000 ms video and progress
                    // 30, newPosition = 200000*30/100 = 60000 ms. The multiplication comes first,
                    // so a duration above 21474836 ms would overflow int.
                    int newPosition = videoView.getDuration() * progress / 100;
                    // A target past the buffered percentage is not seeked now. It is stored in
                    // seekProgress/seekPosition with seekPending set, and onProgressTick applies
                    // it once the buffer reaches it.
                    if (progress > videoView.getBufferPercentage()) {
                        showLoading();
                        VideoDetailView.this.seekBar.setProgress(progress);
                        playTimeView.setText(CTUtils.stringForTime(newPosition));
                        seekProgress = progress;
                        seekPosition = progress * videoView.getDuration() / 100;
                        seekPending = true;
                    } else {
                        hideLoading();
                        videoView.seekTo(newPosition);
                    }
                } else {
                    // Changes made from code, such as the per-second setProgress in
                    // updateProgress, arrive here and clear the loading view.
                    hideLoading();
                }
            }
        }
    };
    private boolean tapCandidate = true;
    private boolean controlsEnabled = false;
    /**
     * Seeking happens only when isXMove is false. The branches set it false when horizontal motion
     * dominates: both axes past touchSlop with |dx| >= |dy|, or only dx past it. Moves within
     * touchSlop on both axes break out before lastTouchX/Y are updated, so small moves add up
     * until one axis passes the slop.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = x;
                    lastTouchY = y;
                    downX = (int) x;
                    downY = (int) y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean isXMove;
                    float moveX = x - lastTouchX;
                    float moveY = y - lastTouchY;
                    float absMoveX = Math.abs(moveX);
                    float absMoveY = Math.abs(moveY);
                    if (absMoveX > touchSlop && absMoveY > touchSlop) {
                        isXMove = absMoveX < absMoveY;
                    } else if (absMoveX < touchSlop && absMoveY > touchSlop) {
                        isXMove = true;
                    } else if (absMoveX > touchSlop && absMoveY < touchSlop) {
                        isXMove = false;
                    } else {
                        break;
                    }
                    if (!isXMove) {
                        if (moveX > 0) {
                            // The swipe maps to time by screen fraction. On a 1080 px screen, a
                            // 108 px swipe right on a 300000 ms video moves forward
                            // 300000*108/1080 = 30000 ms.
                            fastForward(absMoveX);
                        } else if (moveX < 0) {
                            rewind(absMoveX);
                        }
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    //判断是否是单击事件
                    if ((Math.abs(x - downX) > touchSlop) || (Math.abs(y - downY) > touchSlop)) {
                        tapCandidate = false;
                    }
                    // downY is not reset here. The next ACTION_DOWN overwrites downX and downY
                    // before they are compared again.
                    lastTouchX = 0;
                    lastTouchY = 0;
                    downX = 0;
                    //处理单击事件
                    if (tapCandidate && controlsEnabled && resumeLayout.getVisibility() == View.INVISIBLE) {
                        // Taps toggle the controls only after a successful prepare has set
                        // controlsEnabled, and only while the resume overlay is hidden.
                        // tapCandidate goes back to true after every release.
                        toggleControls();
                    }
                    tapCandidate = true;
                    break;
            }
            // Returning true consumes the whole gesture, so the container keeps receiving the MOVE
            // and UP events.
            return true;
        }
    };

    /**
     * All three constructors lead to initView, so inflation and binding are the same whether the
     * view comes from code or from XML.
     */
    public VideoDetailView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly, and the
        // returned rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_video, this);
        // initConfig must run before bindViews, because initLoadingViews loads the animation
        // through the context field it sets.
        initConfig(context);
        bindViews(rootView);
    }

    private void initConfig(Context context) {
        this.context = context;
        screenWidth = DensityUtil.getWidthInPx(context);
        // The 18 dp threshold is shared by swipe detection and tap detection.
        touchSlop = DensityUtil.dip2px(context, 18.0F);
        // The playback position is stored under the key "item" in this private "data" file.
        prefs = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    //绑定控件
    private void bindViews(View rootView) {
        videoContainer = (RelativeLayout) rootView.findViewById(R.id.rl_videoview);
        videoContainer.setDrawingCacheEnabled(false);
        videoContainer.setOnTouchListener(touchListener);
        videoView = (VideoView) rootView.findViewById(R.id.videoview);
        playTimeView = (TextView) rootView.findViewById(R.id.play_time);
        totalTimeView = (TextView) rootView.findViewById(R.id.total_time);
        playButton = (ImageView) rootView.findViewById(R.id.play_btn);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        topLayout = rootView.findViewById(R.id.top_layout);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        zoomView = (ImageView) rootView.findViewById(R.id.viewzoom);//全屏的imageview，大的imageview
        failLayout = (RelativeLayout) rootView.findViewById(R.id.failelinear);
        backView = (ImageView) rootView.findViewById(R.id.videoback);
        resumeLayout = (RelativeLayout) rootView.findViewById(R.id.video_resume);//视频播放画面内（失败或完成）
        centerPlayView = (ImageView) rootView.findViewById(R.id.playvideo);
        titleView = (TextView) rootView.findViewById(R.id.videotitle);
        failBackView = (ImageView) rootView.findViewById(R.id.iv_fail_videoback);//播放失败_关闭按钮

        //加载图片
        initLoadingViews(rootView);
        //播放/暂停按钮点击监听器
        playButton.setOnClickListener(this);
        //当进度条发生改变时的监听器
        seekBar.setOnSeekBarChangeListener(seekListener);
        lockButton = (ImageButton) rootView.findViewById(R.id.ib_lock_button);
        //播放按钮点击
        centerPlayView.setOnClickListener(this);
        //锁屏按钮点击
        lockButton.setOnClickListener(this);
        //画质设置
        qualityView = (TextView) rootView.findViewById(R.id.videoquality);
        qualityView.setVisibility(View.VISIBLE);
        qualityView.setOnClickListener(this);
        //视频开始前广告部分
        adView = (VideoADDetailView) rootView.findViewById(R.id.videoview_ad);
        videoBackView = (ImageView) rootView.findViewById(R.id.iv_videoback);
        //隐藏控制栏相关
        threeModeTopLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout_threemode);
        threeModeBackView = (TextView) rootView.findViewById(R.id.three_newsdetail_top_back);
        BgTool.setTextColorAndIcon(context, threeModeBackView, R.string.txicon_top_back_48, R.color.color_ffffff, true);
        threeModeMoreView = (TextView) rootView.findViewById(R.id.three_newsdetail_top_more);
        BgTool.setTextColorAndIcon(context, threeModeMoreView, R.string.txicon_three_more, R.color.color_ffffff, true);

        threeModeTitleView = (TextView) rootView.findViewById(R.id.three_newsdetailtitle);
        threeModeTitleView.setVisibility(View.VISIBLE);

        networkTipLayout = (LinearLayout) rootView.findViewById(R.id.networkTip);
        continuePlayView = (TextView) rootView.findViewById(R.id.continuePlay);
        continuePlayView.setOnClickListener(this);

        // The inline size defaults to full width at 16:9. For example, 1080 px wide gives
        // 1080*9/16 = 607 px high after integer division.
        videoContainer.setLayoutParams(new RelativeLayout.LayoutParams((int) DensityUtil.getWidthInPx(context), (int) DensityUtil.getWidthInPx(context) * 9 / 16));

        videoView.setOnCompletionListener(this);
        // setOnInfoListener needs API 17. Below that, buffering start and end never reach onInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(this);
        }
        //暂停广告
        pauseAdView = (VideoPauseAdView) findViewById(R.id.pause_ad_view);
    }

    //给加载动画添加动画效果
    private void initLoadingViews(View rootView) {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.linelayout);
        loadingImage = (ImageView) rootView.findViewById(R.id.imgdialog);
        // resetOverlays can run here because bindViews has already found failLayout and
        // resumeLayout, which it hides.
        loadingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_video_loading);
        resetOverlays();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playvideo://点击播放或重播按钮
                if (videoUrl == null) {//如果地址为空
                    ToastUtils.show(context, context.getString(R.string.no_access_to_resources));
                } else {
                    if (AppUtil.isNetworkAvailable(context)) {//如果有网络
                        // The click runs the play_btn case, which starts the video if it is not
                        // playing. checkNetworkAndPlay then decides whether to reload. Without a
                        // network this case does nothing.
                        playButton.performClick();
                        showNotWifiToast();
                        checkNetworkAndPlay();
                    }
                }

                break;
            case R.id.play_btn://播放或暂停按钮
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        playButton.setImageResource(R.drawable.video_pause);
                        pauseAdView.setVisible(true);
                    } else {
                        videoView.start();
                        playButton.setImageResource(R.drawable.video_paly);
                        pauseAdView.setVisible(false);
                    }
                }
                break;
            case R.id.continuePlay://继续按钮
                // The user accepted playing on mobile data. Clearing wifiPromptShown stops
                // updateProgress from showing its dialog again.
                playWithQuality(videoUrl);
                wifiPromptShown = false;
                networkTipLayout.setVisibility(View.GONE);
                break;
            case R.id.videoquality://点击全屏或者非全屏的码率按钮
                if (qualityDialog == null) {
                    // The dialog is built once and reused. Its listener compares against
                    // newsEntity's file URLs each time a quality is picked.
                    qualityDialog = new QualityDialog(context, qualityView, newsEntity == null ? null : newsEntity.getFile());
                    qualityDialog.setQualityListener(new QualityDialog.QualityListener() {
                        @Override
                        public void onQualitySelected(int quality, TextView qualityText) {
                            // The current position goes into startPosition, so startPlayback seeks
                            // back to it after the new URL prepares. The tag stores the quality
                            // code: 0 for the getSd URL, 1 for getHd, 2 for getEd.
                            startPosition = videoView == null ? 0 : videoView.getCurrentPosition();
                            qualityView.setTag(quality);
                            switch (quality) {
                                case 0:
                                    qualityView.setText(R.string.video_standard);
                                    // The video reloads only when the chosen URL differs from the
                                    // current one. Picking the current quality only changes the
                                    // label.
                                    if (!newsEntity.getFile().getSd().equals(videoUrl)) {
                                        videoView.pause();
                                        playVideo(newsEntity.getFile().getSd(), true);
                                    }
                                    break;
                                case 1:
                                    qualityView.setText(R.string.video_high);
                                    if (!newsEntity.getFile().getHd().equals(videoUrl)) {
                                        videoView.pause();
                                        playVideo(newsEntity.getFile().getHd(), true);
                                    }
                                    break;
                                case 2:
                                    qualityView.setText(R.string.video_higher);
                                    if (!newsEntity.getFile().getEd().equals(videoUrl)) {
                                        videoView.pause();
                                        playVideo(newsEntity.getFile().getEd(), true);
                                    }
                                    break;
                            }
                        }
                    });
                }
                // The tag was set either by playWithQuality or by the listener above, and the
                // dialog highlights that code.
                qualityDialog.showSelected((Integer) qualityView.getTag());

                break;
            default:
                break;
        }

    }

    //进入全屏播放(获取screenWidth/screenHeight设置videoView的宽高)
    public void enterFullScreen() {
        if (navType == 3) {
            //  隐藏控制显示栏
            threeModeTopLayout.setVisibility(GONE);
        }
        topLayout.setVisibility(View.VISIBLE);
        fullScreen = true;
        // This local variable shadows the field, so the field keeps the width measured at
        // construction, which swipe seeking keeps using.
        int screenWidth = (int) DensityUtil.getWidthInPx(context);
        int screenHeight = (int) DensityUtil.getHeightInPx(context);
        videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
        lockButton.setVisibility(View.VISIBLE);
        if (qualityDialog != null) {
            qualityDialog.close();
        }
        // When the failure overlay is up, its close button is shown in place of the lock button.
        if (failLayout.getVisibility() == View.VISIBLE) {
            failBackView.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
        }
        adView.showFullScreen();
    }

    //退出全屏，进入非全屏状态
    public void exitFullScreen() {
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (navType == 3) {
            //  显示控制栏
            threeModeTopLayout.setVisibility(VISIBLE);
        }
        fullScreen = false;
        zoomView.setVisibility(View.VISIBLE);
        zoomView.setImageResource(R.drawable.video_zoomout);
        // Restores the size from setVideoSize when that produced a nonzero height. Otherwise it
        // uses full width by DIMEN_200DP.
        if (videoHeight != 0) {
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoHeight));
        } else {
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams((int) DensityUtil.getWidthInPx(context), (int) getResources().getDimension(R.dimen.DIMEN_200DP)));
        }
        lockButton.setVisibility(View.INVISIBLE);
        topLayout.setVisibility(View.INVISIBLE);
        if (qualityDialog != null) {
            qualityDialog.close();
        }
        if (failLayout.getVisibility() == View.VISIBLE) {
            failBackView.setVisibility(View.INVISIBLE);
        }
        adView.showNormalScreen();
    }

    //播放视频
    private void playVideo(final String videoUrl, final boolean autoPlay) {
        // Stores the URL as the current one, which the quality listener compares against. It then
        // installs fresh listeners that capture autoPlay. The error listener returns true, so
        // VideoView shows no error dialog of its own.
        this.videoUrl = videoUrl;
        if (videoView != null) {
            showLoading();
            // Clearing this here cancels an extra click that an earlier ad "end" had requested.
            pendingAutoPlay = false;
            playFailed = false;
            videoView.setVideoPath(videoUrl);
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    HandlerUtil.sendMessages(handler, msgError, 0);
                    return true;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Every caller in this class passes true, so handlePrepared takes its start
                    // path unless the duration is 0.
                    HandlerUtil.sendMessages(handler, msgPrepared, 0, autoPlay);
                }
            });
            // VideoView keeps one completion listener, so this replaces the one registered in
            // bindViews. This listener passes completion on to this class's onCompletion.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    VideoDetailView.this.onCompletion(mp);
                    // Statistics are reported before the completion UI reset is queued.
                    HandlerUtil.sendMessages(handler, msgCompletion, 0);
                }
            });
        }
    }


    //播放视频出现加载状态
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(loadingAnim);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.INVISIBLE);
        loadingImage.clearAnimation();
    }

    //播放结束显示播放内容
    private void showFailLayout() {
        // Shows both the failure and the resume overlays. handlePrepared uses this when autoPlay
        // is false.
        failLayout.setVisibility(View.VISIBLE);
        resumeLayout.setVisibility(View.VISIBLE);
    }

    //隐藏
    private void hideFailLayout() {
        failLayout.setVisibility(View.INVISIBLE);
        resumeLayout.setVisibility(View.INVISIBLE);
    }

    //单击事件
    private void toggleControls() {

        //控制顶部栏和底部栏的显示和隐藏
        if (navType == 3) {
            if (threeModeTopLayout.getVisibility() == VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        } else {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        }
    }

    private void showControls() {
        if (fullScreen) {
            //显示顶部栏
            ViewUtil.EntryFromTop(context, topLayout);
        }
        if (!fullScreen && navType == 3) {
            //显示顶部栏
            ViewUtil.EntryFromTop(context, threeModeTopLayout);
        }
        if (loadingLayout.getVisibility() != View.VISIBLE) {//如果loadingLayout不是显示状态
            //显示底部栏
            ViewUtil.EntryFromButtom(context, bottomLayout);
        }
    }

    private void hideControls() {
        //  全屏下
        if (fullScreen && resumeLayout.getVisibility() != View.VISIBLE) {
            // In full screen, the top bar stays visible while the resume overlay is up.
            ViewUtil.LeaveFromTop(context, topLayout);
        }
        if (!fullScreen && navType == 3) {
            //隐藏顶部栏
            ViewUtil.LeaveFromTop(context, threeModeTopLayout);
        }
        if (qualityDialog != null) {
            qualityDialog.close();
        }
        // While loading is shown, the bottom bar is left as it is, in both showControls and
        // hideControls.
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            ViewUtil.LeaveFromButtom(context, bottomLayout);
        }
    }

    //播放失败
    private void showLoadError() {
        // hideFailLayout hides both overlays first, and then only failLayout is shown, so
        // resumeLayout stays hidden. Clearing controlsEnabled stops taps from toggling the
        // controls.
        hideLoading();
        hideFailLayout();
        failLayout.setVisibility(View.VISIBLE);
        backView.setBackgroundResource(com.zt.player.R.drawable.videoloadfail);
        failLayout.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        playFailed = true;
        controlsEnabled = false;
    }

    private void startPlayback() {
        // rootView is this view, so this shows the whole player again.
        rootView.setVisibility(VISIBLE);
        if (videoView != null) {
            videoView.requestFocus();
            videoView.start();
            // A nonzero startPosition, from setNewsAndAd or a quality switch, is sought to after
            // start. It is not reset here, so later prepares seek there as well.
            if (startPosition != 0) {
                videoView.seekTo(startPosition);
            }
            playButton.setImageResource(R.drawable.video_paly);
            totalTimeView.setText(CTUtils.stringForTime(videoView.getDuration()));
            // Starts the per-second progress chain that updates the time text and the seek bar.
            handler.post(progressTask);
            if (pendingAutoPlay) {
                pendingAutoPlay = false;
                playButton.performClick();
            }
        }
    }

    //准备
    private void handlePrepared(Message msg) {
        /*Set video controls state.*/

        pauseAdView.setVisible(false);
        boolean userAction = (boolean) msg.obj;
        if (videoView != null) {
            // A duration of 0 after prepare is treated as a load failure.
            if (videoView.getDuration() != 0) {
                /*Video controls are ready if no error occurs.*/
                if (userAction) {
                    hideFailLayout();
                    startPlayback();
                } else {
                    // Without autoPlay, both overlays are shown instead of starting playback, and
                    // controls are still enabled.
                    showFailLayout();
                }

                controlsEnabled = true;
            } else {
                showLoadError();
            }
        }
    }

    //根据不同的网络状态，进入不同的状态
    private void checkNetworkAndPlay() {
        if (videoView != null) {
            // A full buffer (100%) resumes in place without reloading. Otherwise, off Wi-Fi the
            // network tip is shown and playback waits for continuePlay, and on Wi-Fi the current
            // URL reloads.
            if (videoView.getBufferPercentage() != 100) {
                if (!AppUtil.isWifi(context)) {
                    networkTipLayout.setVisibility(View.VISIBLE);
                } else {
                    showLoading();
                    playVideo(videoUrl, true);
                }
            } else {
                /*In paused state...  clear pending action, resume video if it has data,
                 * just update UI otherwise.*/
                pendingAutoPlay = false;
                playFailed = false;
                handler.post(progressTask);
                videoView.start();
            }
            showControls();
            hideFailLayout();
        }
    }

    //处理进度
    private void updateProgress() {
        // Returns early when not playing, so the time text and bar freeze while paused.
        if (videoView == null || !videoView.isPlaying()) {
            return;
        }
        if (videoView != null) {
            if (AppUtil.isWifi(context)) {
                if (!wifiAllowed) {
                    wifiAllowed = true;
                }
            } else {
                // wifiPromptShown starts true, and nothing here sets it back, so this dialog
                // appears at most once per view. Choosing stop sets wifiAllowed false, stops
                // playback and shows the network tip. Returning to Wi-Fi sets wifiAllowed true
                // again.
                if (wifiAllowed && wifiPromptShown) {
                    wifiPromptShown = false;
                    DialogUtils.showIsWifi(context, getResources().getString(R.string.warm_prompt), context.getString(R.string.ts_wifi), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            wifiAllowed = true;
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            wifiAllowed = false;
                            videoView.stopPlayback();
                            networkTipLayout.setVisibility(View.VISIBLE);
                            networkTipLayout.setBackgroundColor(Color.BLACK);
                        }
                    });
                }
            }
        }

        if (videoView.getCurrentPosition() > 0) {
            playTimeView.setText(CTUtils.stringForTime(videoView.getCurrentPosition()));
            // At 45000 ms of 180000 ms, progress = 45000*100/180000 = 25. The secondary progress
            // shows the buffered percentage.
            int progress = videoView.getCurrentPosition() * 100 / videoView.getDuration();
            seekBar.setPressed(true);
            seekBar.setProgress(progress);
            seekBar.setSecondaryProgress(videoView.getBufferPercentage());
            if ((progress <= videoView.getBufferPercentage()) || (videoView.isPlaying())) {
                hideLoading();
            }
            // Within the last 100 ms, the display resets to 00:00 and the bar to 0 ahead of the
            // completion event.
            if (videoView.getCurrentPosition() > videoView.getDuration() - 100) {
                playTimeView.setText("00:00");
                seekBar.setProgress(0);
            }
        } else {
            // Before any position is reported, the bar shows startPosition. For example, 30000 of
            // 120000 ms gives 25%.
            playTimeView.setText(CTUtils.stringForTime(startPosition));
            int progress = startPosition * 100 / videoView.getDuration();
            seekBar.setProgress(progress);
        }
    }

    public int getProgress() {
        // Returns an integer percentage of the current position, or 0 once release has cleared
        // videoView.
        return videoView != null ? videoView.getCurrentPosition() * 100 / videoView.getDuration() : 0;
    }

    //播放进度发生改变时
    private void onProgressTick() {
        // This is checked on every one-second progressTask tick. The stored seek is applied only
        // when the buffer percentage reaches seekProgress. Until then updateProgress is skipped,
        // so the bar keeps the dragged value.
        if (seekPending) {
            if (videoView != null) {
                if (seekProgress <= videoView.getBufferPercentage()) {
                    hideLoading();
                    videoView.seekTo(seekPosition);
                    videoView.start();
                    seekPending = false;
                    seekProgress = 0;
                    seekPosition = 0;
                }
            }
        } else {
            updateProgress();
        }
    }

    //播放结束
    private void onPlaybackCompleted() {
        // Stops the progress chain, shows the resume overlay and sets finished, which keeps
        // restorePosition from resuming.
        playButton.setImageResource(R.drawable.video_pause);
        playTimeView.setText("00:00");
        seekBar.setProgress(0);
        resumeLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.INVISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        handler.removeCallbacks(progressTask);
        finished = true;
        hideControls();
    }

    //倒退
    private void rewind(float distanceX) {
        // The new position is not clamped here, so seekTo and the bar get it as computed. For
        // example, 5000 ms minus a 20000 ms swipe gives -15000.
        int newPosition = videoView.getCurrentPosition() - (int) (distanceX / screenWidth * videoView.getDuration());
        videoView.seekTo(newPosition);
        seekBar.setProgress(newPosition * 100 / videoView.getDuration());
        playTimeView.setText(CTUtils.stringForTime(newPosition));
    }

    //前进
    private void fastForward(float distanceX) {
        // The same mapping as rewind, applied forward. The result is also passed on unclamped.
        int newPosition = videoView.getCurrentPosition() + (int) (distanceX / screenWidth * videoView.getDuration());
        videoView.seekTo(newPosition);
        seekBar.setProgress(newPosition * 100 / videoView.getDuration());
        playTimeView.setText(CTUtils.stringForTime(newPosition));
    }

    //初始化加载video，现在可以调用此方法去加载视频
    public void loadVideo(NewsDetailEntity news) {
        if (news != null) {
            videoUrl = news.getVideo();
            // A missing or empty URL fails at once. A URL without ".mp4" or ".m3u8" fails through the
            // handler on the next loop pass.
            if (videoUrl == null || "".equals(videoUrl)) {
                showLoadError();
            } else {
                titleView.setText(news.getTitle());
                if (news != null) {
                    if (AppUtil.isNetworkAvailable(context)) {
                        if (!videoUrl.contains(".mp4") && !videoUrl.contains(".m3u8")) {
                            HandlerUtil.sendMessages(handler, msgError, 0);
                        } else {
                            showNotWifiToast();
                            // Off Wi-Fi, the network tip is shown and playback waits for
                            // continuePlay. On Wi-Fi, playWithQuality starts at once.
                            if (!AppUtil.isWifi(context)) {
                                networkTipLayout.setVisibility(View.VISIBLE);
                            } else {
                                playWithQuality(videoUrl);

                            }
                        }
                    } else {
                        showLoadError();
                    }
                }
            }
        } else {
            showLoadError();
        }
    }

    private void playWithQuality(String videoUrl) {
        // When isNoPlayableFile is true, the given URL plays under the auto label with tag 0.
        // Otherwise the first non-empty URL among hd, sd and ed wins, and the passed URL is not
        // used.
        if (isNoPlayableFile(newsEntity)) {

            qualityView.setText(R.string.video_auto);
            qualityView.setTag(0);
            qualityView.setCompoundDrawables(null, null, new ColorDrawable(Color.TRANSPARENT), null);
            playVideo(videoUrl, true);

        } else if (!StringUtils.isEmpty(newsEntity.getFile().getHd())) {
            qualityView.setText(R.string.video_high);
            qualityView.setTag(1);
            playVideo(newsEntity.getFile().getHd(), true);
        } else if (!StringUtils.isEmpty(newsEntity.getFile().getSd())) {//标清
            qualityView.setText(R.string.video_standard);
            qualityView.setTag(0);
            playVideo(newsEntity.getFile().getSd(), true);
        } else if (!StringUtils.isEmpty(newsEntity.getFile().getEd())) {
            qualityView.setText(R.string.video_higher);
            qualityView.setTag(2);
            playVideo(newsEntity.getFile().getEd(), true);
        }
    }

    private boolean isNoPlayableFile(NewsDetailEntity newsEntity) {
        // True when at most one of the three URLs is non-empty. For example, only hd set gives
        // true, so the item's main video URL plays under auto. Two or more set gives false, and
        // then one branch of playWithQuality always matches.
        return newsEntity == null || newsEntity.getFile() == null ||
                (StringUtils.isEmpty(newsEntity.getFile().getSd()) && StringUtils.isEmpty(newsEntity.getFile().getEd()))
                ||
                (StringUtils.isEmpty(newsEntity.getFile().getSd()) && StringUtils.isEmpty(newsEntity.getFile().getHd()))
                ||
                (StringUtils.isEmpty(newsEntity.getFile().getEd()) && StringUtils.isEmpty(newsEntity.getFile().getHd()));
    }

    //广告部分
    public void setNewsAndAd(NewsDetailEntity newsEntity, AdEntity adEntity, OnClickListener listener, int startPosition) {
        // newsEntity and startPosition are stored before either branch, because loadVideo and the
        // ad callbacks both read them later.
        setOnVideoADDetailViewListenter(listener);
        this.newsEntity = newsEntity;
        this.startPosition = startPosition;

        if (adEntity != null) {
            this.adEntity = adEntity;
            // Only a begin banner with enable 1 shows the ad first. The video appears later, when
            // onAdResume runs or onAdStateChanged gets a state other than "end".
            if (adEntity.getBanner().getBegin().getEnable() == 1) {
                /*----------展示Banner的情况----------*/

                // 隐藏视频区域，显示广告
                videoContainer.setVisibility(View.INVISIBLE);
                adView.setVisibility(View.VISIBLE);
                // 设置回调
                adView.setADVideoStateCallBack(this);
                // The ad view gets whatever navType is current, so setNavigation must be called
                // before this to pass mode 3 on.
                adView.setnavType(navType);
                // 显示视频广告
                adView.showBanner(adEntity);
            } else {
                // 播放视频
                showNormalVideo(newsEntity);
            }
        } else {

            // 播放视频
            showNormalVideo(newsEntity);
        }
    }

    private void setOnVideoADDetailViewListenter(OnClickListener listener) {
        if (adView != null) {
            adView.setOnViewListenter(listener);
        }
    }

    /**
     * Swaps the ad area for the video area, then loads the item if one was given.
     */
    private void showNormalVideo(NewsDetailEntity newsEntity) {
        videoContainer.setVisibility(View.VISIBLE);
        adView.setVisibility(View.INVISIBLE);
        if (newsEntity != null) {
            loadVideo(newsEntity);
        }
    }

    /**
     * 设置控件的点击监听器
     */
    public void setOnViewListenter(OnClickListener listener) {
        // This replaces the listener that bindViews set on lockButton, and the ad view gets the
        // same host listener.
        zoomView.setOnClickListener(listener);
        lockButton.setOnClickListener(listener);
        adView.setOnViewListenter(listener);
        videoBackView.setOnClickListener(listener);
        failBackView.setOnClickListener(listener);
        threeModeBackView.setOnClickListener(listener);
        threeModeMoreView.setOnClickListener(listener);
    }


    /**
     * 当前如果处于播放状态，就暂停播放
     */
    public boolean pauseIfPlaying() {
        // Returns whether it paused. The button image and the pause ad are left unchanged.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            return true;
        }
        return false;

    }

    /*保存当前视频播放的进度*/
    public void savePositionAndPause() {
        // Only a playing video saves its position and switches the icon. The ad view is told to
        // save its own playback either way.
        if (videoView != null && videoView.isPlaying()) {
            if (videoView.isPlaying()) {
                if (editor != null) {
                    editor.putInt("item", videoView.getCurrentPosition());
                    editor.apply();
                }
                videoView.pause();
                playButton.setImageResource(R.drawable.video_pause);
            }
        }
        adView.savePlayback();
    }

    /*回复视频播放的进度*/
    public void restorePosition() {
        if (videoView != null && prefs != null) {
            // -1 means nothing was saved. A saved position resumes only if playback has not
            // finished.
            int position = prefs.getInt("item", -1);
            if (position != -1) {
                if (videoView != null && !finished) {
                    showLoading();
                    videoView.seekTo(position);
                    if (!videoView.isPlaying()) {
                        videoView.start();
                        pauseAdView.setVisible(false);
                        playButton.setImageResource(R.drawable.video_paly);
                        if (resumeLayout.getVisibility() == View.VISIBLE) {
                            resumeLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        adView.resumePlayback();
    }

    public void release() {
        if (videoView != null) {
            // Stats are reported before stopping, so the position is read from the live player.
            // Setting videoView to null is what the null checks elsewhere rely on.
            reportPlayStats();
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            removeView(videoView);
            videoView = null;
        }
        if (handler != null) {
            // Passing null removes progressTask, hideControlsTask and any queued messages.
            handler.removeCallbacksAndMessages(null);
        }
        if (editor != null) {
            // clear() empties the whole "data" preferences file, not just the "item" key.
            editor.clear();
            editor.apply();
            editor = null;
            prefs = null;
        }

        if (adView != null) {
            adView.release();
        }
    }

    public void resetOverlays() {
        // Hides the loading, failure and resume overlays without touching the loading animation.
        loadingLayout.setVisibility(View.INVISIBLE);
        hideFailLayout();
    }

    @Override
    public void onAdStateChanged(String state) {
        // On "end", the ad area is hidden and the next startPlayback gets an extra play-button
        // click. Any other state shows the video and binds the pause ad.
        if ("end".equals(state)) {
            pendingAutoPlay = true;
            adView.setVisibility(View.INVISIBLE);
            centerPlayView.setVisibility(View.INVISIBLE);
        } else {
            pendingAutoPlay = false;
            showNormalVideo(newsEntity);
            showPauseAd();
        }
    }

    @Override
    public void onAdResume(String state) {
        showNormalVideo(newsEntity);
        showPauseAd();
    }

    private void showPauseAd() {
        // adEntity is null unless setNewsAndAd received an ad.
        pauseAdView.bindAd(adEntity);
    }

    public void setNavigation(NewItem newItems, int navType) {
        this.navType = navType;
        // The play report names the item and its source; no category or tag comes with it.
        if (newItems != null) {
            newsId = newItems.getContentid();
            sourceName = newItems.getSource();
        }
        if (navType == 3) {
            threeModeTopLayout.setVisibility(VISIBLE);
            // In mode 3, the more button is hidden when the item carries NnfNewsInfo.
            threeModeMoreView.setVisibility(newItems != null && newItems.getNnfNewsInfo() != null ? GONE : VISIBLE);
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        // The width is always the screen width, and the height keeps the source aspect ratio. For
        // example, a 640x360 video on a 1080 px screen gives 360/640 = 0.5625 and a height of 607.
        // A computed height of 0 leaves the layout unchanged.
        this.videoWidth = (int) DensityUtil.getWidthInPx(context);
        float scale = videoHeight / (float) videoWidth;
        this.videoHeight = (int) (screenWidth * scale);
        if (this.videoHeight != 0) {
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(this.videoWidth, this.videoHeight));
            videoContainer.setVisibility(VISIBLE);
        }
    }

    private void setAdEnabled(int adEnabled) {
        this.adEnabled = adEnabled;
    }

    private void showNotWifiToast() {
        if (!AppUtil.isWifi(context)) {
            ToastUtils.show(context, getResources().getString(R.string.notwifi));
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Runs through the completion listener that playVideo installs, which also queues
        // msgCompletion.
        reportPlayStats();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoading();
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // A buffering end hides loading only when the buffered percentage is above the
                // played percentage, for example 40% played and 55% buffered. Each such end is
                // counted in bufferCount.
                if (videoView != null && videoView.getCurrentPosition() * 100 / videoView.getDuration() < videoView.getBufferPercentage()) {
                    bufferCount++;
                    hideLoading();
                }
                break;
        }
        // Returning false marks the info as not handled here.
        return false;
    }

    private void reportPlayStats() {
        if (videoView != null) {
            int currentPosition = videoView.getCurrentPosition();
            // Reports the position, the fraction played (60000 of 240000 ms gives 0.25) and the
            // buffer count, with the content type "video".
            StatisticsManager.getInstance().reportVideoPlay(getContext(), categoryId, newsId, tagId, sourceName, videoUrl, "video", "" + currentPosition, "" + (float) currentPosition / videoView.getDuration(), "" + bufferCount);
        }
    }


}
