/*
 * Plays a pre-roll ad, either a video or a still image with a countdown, and then the news video
 * in the same player. bindAd reads the ad's type, length and resource, starts playback or shows
 * the image, and starts a one-second countdown. When it runs out, or a video completes,
 * AdVideoCallback.onAdFinished is called; playVideo then switches the player to the news video.
 * After that, videoStarted makes isPlaying, pause and resume ignore the countdown.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.AdEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.CTUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FiveNewsAdVideoView extends RelativeLayout implements View.OnClickListener {
    private ImageView thumbView;
    private TextView countText;
    private TextView detailText;
    private FiveNewsVideoView videoView;
    private TextView zoomText;
    /**
     * Seconds left in the ad, taken from the ad's len in bindAd; the final tick leaves it at -1.
     */
    private int countdown = 0;
    private AdVideoCallback adVideoCallback;
    private FiveNewsDetailTopView detailTopView;
    private Context context;
    private AdEntity adEntity;
    /**
     * Set by pause and cleared by resume only while the ad is showing; while true it freezes the
     * countdown.
     */
    private boolean paused = false;
    /**
     * False until the first playVideo call; after that the view is in news-video mode and later
     * playVideo calls return early.
     */
    private boolean videoStarted;

    /**
     * Runs once per second from the handler. Ticks are skipped while paused, while a video ad
     * (restype 0) is not yet playing, and while the player state is 6. The check uses the value
     * before the decrement, so with a length of 3 the text shows 2, 1, 0, -1, and that fourth
     * counted tick hides the thumbnail, shows the player, stops the runnable and reports the
     * finish.
     */
    private void tickCountdown() {
        if (paused || (!videoView.isPlaying() && adEntity.getBanner().getBegin().getRestype() == 0)) {
            return;
        }
        if (videoView.getCurrentState() == 6) return;
        int oldCount = countdown--;
        countText.setText(countdown + "");
        if (oldCount == 0) {
            thumbView.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
            countdownHandler.removeCallbacks(countdownRunnable);
            if (adVideoCallback != null) {
                // Reporting the finish happens only when a callback is set.
                adVideoCallback.onAdFinished();
            }
        }
    }

    /**
     * Handler() with no looper argument binds to the thread that creates this view, so ticks run
     * on that thread.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tickCountdown();
        }
    };
    /**
     * Sends message 0 to trigger a tick and re-posts itself every 1000 ms; it stops only when
     * removeCallbacks runs, in the finishing tick or in onDestroy.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownHandler.sendEmptyMessage(0);
            countdownHandler.postDelayed(this, 1000);
        }
    };

    public FiveNewsAdVideoView(Context context) {
        this(context, null);
    }

    public FiveNewsAdVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsAdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View layout = inflate(context, R.layout.five_news_ad_video_view, this);
        thumbView = (ImageView) layout.findViewById(R.id.ad_thumb_view);
        countText = (TextView) layout.findViewById(R.id.video_ad_count);
        detailText = (TextView) layout.findViewById(R.id.video_ad_detail);
        detailText.setOnClickListener(this);
        videoView = (FiveNewsVideoView) layout.findViewById(R.id.video_ad_view);
        // This listener stays on the player after playVideo, so the news video's completion also
        // calls onAdFinished.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (adVideoCallback != null) {
                    adVideoCallback.onAdFinished();
                }
                //播放过资讯视频时，结束后重新显示详情顶部视图
                if (videoStarted) {
                    detailTopView.setVisibility(VISIBLE);
                }
            }
        });
        // Player errors are reported as onAdError, including errors that occur after playVideo has
        // switched to the news video.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                if (adVideoCallback != null) {
                    adVideoCallback.onAdError();
                }
                return false;
            }
        });
        int width = CTUtils.getScreenWidth(context);
        videoView.setOriginWidth(width);
        // 0.5625 is 9/16, giving a 16:9 box; a 1080-pixel-wide screen yields 607.5, truncated to
        // 607.
        videoView.setOriginHeight((int) (width * 0.5625f));
        zoomText = (TextView) findViewById(R.id.video_ad_zoom);
        showZoomOutIcon();
        zoomText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });

        videoStarted = false;

        // The thumbnail gets the same 16:9 box as the player.
        RelativeLayout.LayoutParams params = (LayoutParams) thumbView.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 0.5625f);
        thumbView.setLayoutParams(params);
    }

    /**
     * Sets a view to full screen width and 16:9 height. It is used for the player when the top
     * view is attached, and for this view on leaving full screen.
     */
    private void setVideoLayoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(getContext());
        lp.height = (int) (lp.width * 0.5625f);
        view.setLayoutParams(lp);
    }

    /**
     * 切换全屏状态
     */
    public void toggleFullScreen() {
        // The player switches its own mode first, so updateLayoutForScreen reads the new
        // isFullScreen value.
        videoView.handleFullScreenBtnClick();
        updateLayoutForScreen();
    }

    private void updateLayoutForScreen() {
        // In full screen this view fills its parent and shows the zoom-in icon; otherwise it
        // returns to the 16:9 box with the zoom-out icon.
        if (videoView.isFullScreen()) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            showZoomInIcon();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        } else {
            setVideoLayoutParams(this);
            showZoomOutIcon();
        }
    }

    protected void showZoomInIcon() {
        BgTool.setTextColorAndIcon(getContext(), zoomText, R.string.text_icon_video_zoom_in, android.R.color.white, true);
    }

    protected void showZoomOutIcon() {
        BgTool.setTextColorAndIcon(getContext(), zoomText, R.string.text_icon_video_zoom_out, android.R.color.white, true);
    }

    public void setDetailTopView(FiveNewsDetailTopView detailTopView) {
        this.detailTopView = detailTopView;
        videoView.setDetailTopView(detailTopView);
        setVideoLayoutParams(videoView);
    }

    public void playVideo(NewsDetailEntity entity, AdEntity adEntity, final int startPosition) {
        // setupPlayer(1, thumb) runs on every call, including the repeated ones that return right
        // after it.
        videoView.setupPlayer(1, entity.getThumb());
        if (videoStarted) return;
        videoStarted = true;
        detailText.setVisibility(GONE);
        countText.setVisibility(GONE);
        zoomText.setVisibility(GONE);
        // Tears down the ad playback so the same player can be reused for the news video.
        videoView.onDestroy();
        videoView.setupPlayer(1, null);
        videoView.setVideoData(entity);
        videoView.setAd(adEntity);
        videoView.setVideoPath(entity.getVideo());
        videoView.handleStartBtnClick();
        videoView.setmOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                videoView.seekTo(startPosition);
            }
        });
    }

    public void bindAd(AdEntity adEntity) {
        this.adEntity = adEntity;

        // restype selects the ad kind: 0 plays a video ad and 1 shows an image. Any other value is
        // reported through onAdError and no countdown starts.
        int resType = adEntity.getBanner().getBegin().getRestype();
        // Integer.valueOf throws NumberFormatException when len is not plain integer text.
        countdown = Integer.valueOf(adEntity.getBanner().getBegin().getLen());
        countText.setText(countdown + "");
        switch (resType) {
            case 0:
                videoView.setVisibility(VISIBLE);
                zoomText.setVisibility(INVISIBLE);
                videoView.setupPlayer(3, null);
                videoView.setVideoPath(adEntity.getBanner().getBegin().getRessource());
                videoView.handleStartBtnClick();
                // For video ads the countdown starts only once the player is prepared, so loading
                // time is not counted.
                videoView.setmOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mediaPlayer) {
                        countdownHandler.post(countdownRunnable);
                    }
                });
                break;
            case 1:
                zoomText.setVisibility(VISIBLE);
                videoView.setVisibility(GONE);
                thumbView.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(adEntity.getBanner().getBegin().getRessource(), thumbView, ImageOptionsUtils.getListOptions(2));
                // Image ads start counting at once, and they keep the zoom control visible, unlike
                // video ads.
                countdownHandler.post(countdownRunnable);
                break;
            default:
                if (adVideoCallback != null) {
                    adVideoCallback.onAdError();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_ad_detail:
                // Only URLs that StringUtils.isHttp accepts are opened through ACTION_VIEW;
                // anything else shows the errorurl toast.
                String jumpUrl = adEntity.getBanner().getBegin().getUrl();
                if (StringUtils.isHttp(jumpUrl)) {
                    Uri uri = Uri.parse(jumpUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, context.getString(R.string.errorurl));
                }
                break;
        }
    }

    public void setFullScreenListener(final BaseIjkVideoView.FullScreenListener listener) {
        // A null listener is ignored, leaving any earlier wrapper on the player in place.
        if (listener == null) return;
        videoView.setFullScreenListener(new BaseIjkVideoView.FullScreenListener() {
            @Override
            public void beforeExitFullWindow() {
                listener.beforeExitFullWindow();
            }

            @Override
            public void afterExitFullWindow() {
                listener.afterExitFullWindow();
            }

            @Override
            public void beforeStartFullWindow() {
                listener.beforeStartFullWindow();
            }

            @Override
            public void afterStartFullWindow() {
                // Only entering full screen relayouts this view here; the exit callbacks pass
                // straight through.
                updateLayoutForScreen();
                listener.afterStartFullWindow();
            }
        });
    }

    public void onDestroy() {
        // Removes both the pending runnable and any queued tick message, so no tick runs after
        // destroy.
        countdownHandler.removeCallbacks(countdownRunnable);
        countdownHandler.removeMessages(0);
        videoView.onDestroy(true);
    }

    public void setAdVideoCallback(AdVideoCallback adVideoCallback) {
        this.adVideoCallback = adVideoCallback;
    }

    public interface AdVideoCallback {
        void onAdFinished();

        void onAdError();
    }

    public void onBackPressed() {
        videoView.onBackPressed();
    }

    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        } else {
            // -1 signals that there is no player.
            return -1;
        }
    }

    public boolean isPlaying() {
        if (videoStarted) return videoView.isPlaying();
        // Before the news video starts, the ad counts as playing while countdown is above 0.
        return countdown > 0;
    }

    public void pause() {
        videoView.pause();
        // The flag matters only during the ad; in news-video mode, pausing the player is enough.
        if (!videoStarted) paused = true;
    }

    public void resume() {
        videoView.start();
        if (!videoStarted) paused = false;
    }
}
