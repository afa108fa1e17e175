/*
 * Runs the pre-roll ad flow. showBanner(AdEntity) or showContent chooses the image or video path
 * by restype. The video path builds a fresh VideoView and turns its prepared, error and completion
 * events into Handler message codes. A one-second repeating Runnable drives the countdown until it
 * passes zero. The end of an ad reaches the listener through finishVideo for video or
 * tickImageCountdown for images, while load failures report onAdResume. A SharedPreferences file
 * holds the paused video position between savePlayback and resumePlayback, and an EventBus
 * subscription keeps the mute icon in step with the device volume until release drops it.
 */
package com.drabetro.cloud.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.cloud.entities.AdEntity;
import com.drabetro.cloud.listener.AdStateListener;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DensityUtil;
import com.cmstopcloud.librarys.utils.HandlerUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

/**
 * Shows a pre-roll ad, either an image or a video, with a seconds countdown. It reports
 * onAdStateChanged or onAdResume to the listener, tagged with adPosition.
 */
public class VideoADDetailView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private RelativeLayout videoContainer;

    private RelativeLayout adLayout;

    private LinearLayout bufferLayout;

    private ImageView adImage;

    private Animation rotateAnim;

    private VideoView videoView;

    private ImageView voiceSwitch;

    private ImageView pauseBtn;

    private TextView secondText;

    private TextView zoomDetailText;

    private ImageView zoomBtn;

    private ImageLoader imageLoader;

    private ImageView backImage;

    private ImageView typeImage;

    private RelativeLayout topLayout;
    private TextView backBtn;
    private TextView moreBtn;
    private TextView titleView;

    private SharedPreferences.Editor prefsEditor;

    private SharedPreferences prefs;

    private View rootView;

    private AdStateListener stateListener;

    /**
     * Tag passed with every listener callback. showBanner(AdEntity) sets it to "begin".
     */
    private String adPosition;

    /**
     * Content most recently given to showContent. The detail link and the image loader callbacks
     * read it.
     */
    private AdEntity.Banner.AdContent adContent;
    private AdEntity adEntity;

    /**
     * Container height in normal screen, fixed once in bindViews from the screen width at a 16:9
     * ratio.
     */
    private int videoHeight;

    private AudioManager audioManager;
    /**
     * Seconds left, loaded from the content's len. The tick handlers post-decrement it and treat
     * -1 as the end.
     */
    private int countdown;
    /**
     * Message codes for the handler. They only need to differ from one another.
     */
    private final int msgError = 10;
    private final int msgPrepared = 12;
    private final int msgTick = 13;
    private final int msgComplete = 15;
    /**
     * Stays -1 until showContent accepts enabled content. Any value other than 0 makes
     * savePlayback and resumePlayback return at once.
     */
    private int resType;
    /**
     * Holds the speaker icon state. onClick and onVolumeChange update it.
     */
    private boolean muted;

    public VideoADDetailView(Context context) {
        super(context);
        resourceUrl = null;
        resType = -1;
        muted = false;
        // navType 2 is the default. Only the value 3 changes top bar visibility, in setnavType,
        // showFullScreen and showNormalScreen.
        navType = 2;
        init(context);
    }

    public VideoADDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resourceUrl = null;
        resType = -1;
        muted = false;
        navType = 2;
        init(context);
    }

    private void init(Context context) {
        // Services are set up first, so the EventBus subscription and prefs exist before any view
        // is bound.
        initServices(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_video_ad, this);
        this.context = context;
        bindViews(rootView);
    }

    private void initServices(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // 初始化音量管理
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // When the music volume is zero, the ring stream volume is raised to 1. The music stream
        // itself is left unchanged.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        }

        prefs = this.context.getSharedPreferences("data_ad", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Subscribes by method name. onVolumeChange below then receives Boolean events until
        // release unregisters this view.
        EventBus.getDefault().register(this, "onVolumeChange", Boolean.class);
    }

    /**
     * Sets only the voiceSwitch image for the given state. No audio setting is changed.
     */
    private void setRingerMode(boolean mute) {
        if (mute) {
            voiceSwitch.setImageResource(R.drawable.ad_closevioce);
        } else {
            voiceSwitch.setImageResource(R.drawable.ad_openvoice);
        }
    }


    private void bindViews(View rootView) {

        videoContainer = (RelativeLayout) rootView.findViewById(R.id.videoviewad);
        ViewGroup.LayoutParams videoParams = videoContainer.getLayoutParams();
        // Example: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, because integer division
        // drops the .5.
        videoHeight = ScreenUtils.getScreenWidth(context) * 9 / 16;

        videoParams.height = videoHeight;
        videoContainer.setLayoutParams(videoParams);

        bufferLayout = (LinearLayout) rootView.findViewById(R.id.ll_buffer_ad);
        adImage = (ImageView) rootView.findViewById(R.id.imgdialog_ad);
        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_video_loading);
        adLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ad_layout);
        secondText = (TextView) rootView.findViewById(R.id.ad_video_second);
        zoomDetailText = (TextView) rootView.findViewById(R.id.ad_video_zoom_detail);
        zoomDetailText.setOnClickListener(this);
        // These lookups use this view's findViewById rather than rootView's. Both search the same
        // tree, since inflate attached the layout to this view.
        voiceSwitch = (ImageView) findViewById(R.id.ad_video_vioceswitch);
        voiceSwitch.setVisibility(GONE);
        if (muted) {
            voiceSwitch.setImageResource(R.drawable.ad_closevioce);
        }
        voiceSwitch.setOnClickListener(this);
        pauseBtn = (ImageView) findViewById(R.id.ad_video_pause);
        pauseBtn.setOnClickListener(this);
        backImage = (ImageView) findViewById(R.id.ad_video_back);
        backImage.setVisibility(View.INVISIBLE);
        zoomBtn = (ImageView) findViewById(R.id.ad_video_zoom);
        typeImage = (ImageView) findViewById(R.id.ad_video_imagetype);

        topLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout_threemode);

        backBtn = (TextView) rootView.findViewById(R.id.three_newsdetail_top_back);
        BgTool.setTextColorAndIcon(context, backBtn, R.string.txicon_top_back_48, R.color.color_ffffff, true);
        moreBtn = (TextView) rootView.findViewById(R.id.three_newsdetail_top_more);
        BgTool.setTextColorAndIcon(context, moreBtn, R.string.txicon_three_more, R.color.color_ffffff, true);

        titleView = (TextView) rootView.findViewById(R.id.three_newsdetailtitle);
        titleView.setVisibility(VISIBLE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_video_vioceswitch:
                muted = !muted;
                setRingerMode(muted);
                break;
            case R.id.ad_video_pause:
                // A tap pauses the video when it is playing and starts it otherwise. Before
                // playVideoAd or after finishVideo, videoView is null and the tap does nothing.
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        pauseBtn.setImageResource(R.drawable.video_pause);
                    } else {
                        videoView.start();
                        pauseBtn.setImageResource(R.drawable.video_paly);
                    }
                }
                break;
            case R.id.ad_video_zoom_detail:
                if (adContent == null) {
                    return;
                }
                String adUrl = adContent.getUrl();
                // Only links that StringUtils.isHttp accepts open in an external viewer through
                // ACTION_VIEW. Anything else shows the errorurl toast.
                if (StringUtils.isHttp(adUrl)) {
                    Uri uri = Uri.parse(adContent.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, context.getString(R.string.errorurl));
                }

                break;
            default:
                break;
        }
    }

    public void showFullScreen() {
        // In navType 3 the top bar is hidden for full screen, and showNormalScreen shows it again.
        if (navType == 3) {
            topLayout.setVisibility(GONE);
        }
        // The container takes the full screen size in pixels. The zoom button is hidden and the
        // back image is shown in its place.
        int width = (int) DensityUtil.getWidthInPx(context);
        int hight = (int) DensityUtil.getHeightInPx(context);
        LayoutParams videoParams = new LayoutParams(width, hight);
        videoContainer.setLayoutParams(videoParams);
        zoomBtn.setVisibility(GONE);
        backImage.setVisibility(View.VISIBLE);
    }

    public void showNormalScreen() {
        if (navType == 3) {
            topLayout.setVisibility(VISIBLE);
        }
        int width = (int) DensityUtil.getWidthInPx(context);
        // Width follows the screen, and height returns to the 16:9 value computed in bindViews.
        LayoutParams videoParams = new LayoutParams(width, videoHeight);
        videoContainer.setLayoutParams(videoParams);
        zoomBtn.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.INVISIBLE);
        zoomBtn.setImageResource(R.drawable.video_zoomout);
    }


    private void playVideo(String path) {
        // The loading spinner stays up until msgPrepared reaches startPlayback or an error ends
        // the ad.
        showLoading();

        videoView.setVideoPath(path);

        // Each callback only posts a code, so every state change runs on the handler's thread
        // rather than inside a MediaPlayer callback.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                HandlerUtil.sendMessages(handler, msgError, 0);
                // Returning true marks the error as handled, so VideoView does not show an error
                // dialog of its own.
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                HandlerUtil.sendMessages(handler, msgPrepared, 0);
            }

        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                HandlerUtil.sendMessages(handler, msgComplete, 0);
            }

        });
    }

    private void showLoading() {
        bufferLayout.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.INVISIBLE);
        adImage.startAnimation(rotateAnim);
    }

    private void hideLoading() {
        bufferLayout.setVisibility(View.INVISIBLE);
        adLayout.setVisibility(View.VISIBLE);
        rotateAnim.cancel();
        adImage.clearAnimation();
    }

    private void notifyFailed() {
        if (stateListener != null) {
            stateListener.onAdResume(adPosition);
        }
    }

    private void startPlayback() {

        if (videoView != null) {
            // 判断是否存在此视频
            if (videoView.getDuration() != 0) {
                hideLoading();
                typeImage.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.requestFocus();
                videoView.start();

                // The countdown value shows before the first tick. Removing pending callbacks
                // first stops a repeated startPlayback from running two tick loops at once.
                secondText.setText(countdown + "");
                handler.removeCallbacks(tickRunnable);
                handler.post(tickRunnable);
            } else {
                // A zero duration counts as a missing video and ends the ad at once.
                finishVideo();
            }
        }
    }


    /**
     * Repeats every second until removeCallbacks is called. The first run happens as soon as it is
     * posted.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(msgTick);
            handler.postDelayed(this, 1000);

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgError:
                    finishVideo();
                    break;
                case msgPrepared:
                    startPlayback();
                    break;
                case msgTick:
                    // restype 1 is an image ad, 0 a video ad
                    if (resType == 1) {
                        tickImageCountdown();
                    } else if (resType == 0) {
                        tickVideoCountdown();
                    }
                    break;
                case msgComplete:
                    finishVideo();
                    break;
            }
        }
    };

    private void tickVideoCountdown() {
        // While the video is paused or buffering, the tick is skipped and the countdown freezes.
        // If videoView is null, the tick still counts down.
        if (videoView != null && !videoView.isPlaying()) {
            return;
        }
        // The post-decrement shows the old value. Example: with len 2, ticks show 2, 1, 0 and then
        // -1, which ends the ad, so it ends about 3 seconds after playback starts if it is never
        // paused.
        int seconds = countdown--;
        secondText.setText(seconds + "");
        if (seconds == -1) {
            finishVideo();
        }
    }

    private void tickImageCountdown() {
        // There is no pause check here, so the image countdown always keeps running. At -1 the
        // tick loop stops.
        int seconds = countdown--;
        secondText.setText(seconds + "");
        if (seconds == -1) {
            handler.removeCallbacks(tickRunnable);
            if (stateListener != null) {
                // The image ad reports its end only when a listener is set.
                stateListener.onAdStateChanged(adPosition);
            }
        }
    }

    /**
     * Shared end path for error, completion and zero duration; it always reports onAdStateChanged.
     * Nulling videoView makes later savePlayback and resumePlayback calls return early.
     */
    private void finishVideo() {
        bufferLayout.setVisibility(View.INVISIBLE);
        handler.removeCallbacks(tickRunnable);
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoContainer.removeView(videoView);
            videoView = null;
        }
        if (stateListener != null) {
            stateListener.onAdStateChanged(adPosition);
        }
    }

    private String resourceUrl = null;

    /**
     * Only URLs containing ".mp4" or ".m3u8" are played; others go through the error message,
     * which ends in onAdStateChanged. A missing URL or no network gives onAdResume.
     */
    public void showBanner(AdEntity.Banner.AdContent entity) {

        if (entity != null) {
            resourceUrl = entity.getRessource();
            if (!StringUtils.isEmpty(resourceUrl)) {
                if (entity != null) {
                    if (AppUtil.isNetworkAvailable(context)) {
                        // Sends msgError instead of calling finishVideo directly, so this end runs
                        // from the handler like any other video error.
                        if (resourceUrl.contains(".mp4") || resourceUrl.contains(".m3u8")) {
                            // Off Wi-Fi the user only gets a toast. Playback still starts.
                            warnIfNotWifi();
                            playVideo(resourceUrl);
                        } else {
                            HandlerUtil.sendMessages(handler, msgError, 0);
                        }
                    } else {
                        notifyFailed();
                    }
                }

            } else {
                notifyFailed();
            }
        } else {
            notifyFailed();
        }

    }

    public void showBanner(AdEntity adEntity) {
        if (adEntity != null) {
            this.adEntity = adEntity;
            // Only the begin content is shown, under the "begin" position tag. getBanner() must
            // not be null.
            showContent(adEntity.getBanner().getBegin(), "begin");
        }

    }

    /**
     * entity must not be null. When enable is not 1, nothing is shown and no callback fires. A
     * restype other than 0 or 1 reports onAdResume.
     */
    public void showContent(AdEntity.Banner.AdContent entity, String type) {
        // adPosition and adContent are replaced before the enable check, so even disabled content
        // changes the tag that later callbacks carry.
        this.adPosition = type;
        this.adContent = entity;
        int enable = entity.getEnable();
        if (enable == 1) {
            resType = entity.getRestype();
            if (resType == 1) {
                showImageAd(entity);
            } else if (resType == 0) {
                playVideoAd(entity);
            } else {
                if (stateListener != null) {
                    stateListener.onAdResume(adPosition);
                }
            }
        }
    }

    private void playVideoAd(AdEntity.Banner.AdContent entity) {
        pauseBtn.setVisibility(View.VISIBLE);
        // Integer.valueOf throws NumberFormatException if len is not numeric.
        countdown = Integer.valueOf(entity.getLen());
        if (prefsEditor != null) {
            // Clears any saved position so that resumePlayback cannot seek this video to a
            // previous ad's offset.
            prefsEditor.remove("item").apply();
        }
        // Every call creates a new VideoView that fills the container. finishVideo and release
        // remove it again.
        videoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        videoContainer.addView(videoView, videoParams);
        // showBanner does the URL and network checks, then starts loading.
        showBanner(entity);
    }

    private void showImageAd(AdEntity.Banner.AdContent entity) {
        pauseBtn.setVisibility(View.INVISIBLE);
        countdown = Integer.valueOf(entity.getLen());
        // A completed load and a cancelled load both show the image and start the countdown. Only
        // a failed load reports onAdResume.
        imageLoader.displayImage(entity.getRessource(), typeImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showLoading();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideLoading();
                if (stateListener != null) {
                    stateListener.onAdResume(adPosition);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideLoading();
                typeImage.setVisibility(View.VISIBLE);
                // The first number shown is the raw len text. The tick that runs right after shows
                // the same value as a number.
                secondText.setText(adContent.getLen());
                handler.post(tickRunnable);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                hideLoading();
                typeImage.setVisibility(View.VISIBLE);
                secondText.setText(adContent.getLen());
                handler.post(tickRunnable);
            }
        });
    }

    /**
     * One listener serves all four controls, so it has to tell them apart by view id.
     */
    public void setOnViewListenter(OnClickListener listener) {
        zoomBtn.setOnClickListener(listener);
        backImage.setOnClickListener(listener);
        backBtn.setOnClickListener(listener);
        moreBtn.setOnClickListener(listener);
    }

    public void setADVideoStateCallBack(AdStateListener listener) {
        this.stateListener = listener;
    }


    /**
     * Only acts on video ads. It saves the current position under "item" in data_ad and pauses; a
     * video that is paused or already finished saves nothing.
     */
    public void savePlayback() {
        if (resType != 0) {
            return;
        }
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            if (videoView.isPlaying()) {
                if (prefsEditor != null) {
                    prefsEditor.putInt("item", videoView.getCurrentPosition());
                    prefsEditor.apply();
                }
                videoView.pause();
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlayback() {
        if (resType != 0) {
            return;
        }
        if (videoView == null) {
            return;
        }
        // -1 means no position was saved. It is also the default passed to getInt.
        int item = -1;
        if (prefs != null) {
            item = prefs.getInt("item", -1);
        }
        if (item == -1) {
            return;
        }
        if (videoView != null) {
            // Seeks to the saved millisecond offset and starts playback if it is not already
            // running. The loading overlay is hidden only on the branch that starts playback.
            showLoading();
            videoView.seekTo(item);
            if (!videoView.isPlaying()) {
                videoView.start();
                hideLoading();
            }
        }
    }

    private void warnIfNotWifi() {
        if (!AppUtil.isWifi(context)) {
            ToastUtils.show(context, getResources().getString(R.string.notwifi));
        }
    }

    public void release() {
        // Stops the tick loop, removes the video, resets the speaker icon and drops the EventBus
        // subscription made in initServices.
        if (tickRunnable != null)
            handler.removeCallbacks(tickRunnable);
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            if (videoContainer != null) {
                videoContainer.removeView(videoView);
            }
            videoView = null;
        }
        setRingerMode(false);
        EventBus.getDefault().unregister(this);
    }

    private void updateVoiceIcon() {
        if (muted) {
            voiceSwitch.setImageResource(R.drawable.ad_closevioce);
        } else {
            voiceSwitch.setImageResource(R.drawable.ad_openvoice);
        }
    }

    /**
     * EventBus calls this with posted Boolean events. false is ignored. true recomputes muted from
     * a zero music volume or a silent ringer.
     */
    public void onVolumeChange(Boolean result) {
        if (result) {
            muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
                    || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
            updateVoiceIcon();
        }

    }


    private int navType;

    /**
     * Only the value 3 changes anything here, by showing the top bar. Other values leave the bar
     * as it is.
     */
    public void setnavType(int type) {
        this.navType = type;
        if (type == 3) {
            topLayout.setVisibility(VISIBLE);
        }
    }
}
