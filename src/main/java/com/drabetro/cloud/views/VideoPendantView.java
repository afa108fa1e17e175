/*
 * Embeds an inline video player with a thumbnail, a play icon, a title and a related-category
 * area, sized to the screen width at 16:9. The thumbnail and play icon cover the player until the
 * icon is tapped, which hides them and starts playback. As the player's FullScreenListener, the
 * view stretches the video container and hides the title and related area when entering full
 * window, and restores them on exit. It also passes both changes on to an optional
 * FullWindowCallback. Play statistics built from the player's position, play ratio and buffer
 * count are reported when playback completes and again on release.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.BaseIjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPendantView extends LinearLayout implements BaseIjkVideoView.FullScreenListener,
        IMediaPlayer.OnCompletionListener {
    private int screenWidth;
    private LivePlayerView playerView;
    private int playerWidth;
    private int playerHeight;
    private ImageView thumbView;
    private TextView titleView;
    /**
     * Article id, title and link set through setVideoInfo and sent with each statistics report.
     * They stay null if setVideoInfo is never called.
     */
    private String infoId;
    private String infoTitle;
    private String infoUrl;
    private String videoUrl;
    private ImageView playIconView;
    private View relatedCategoryLayout;
    private View videoLayout;
    private FullWindowCallback landViewCallback;

    public VideoPendantView(Context context) {
        this(context, null);
    }

    public VideoPendantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        LayoutInflater.from(getContext()).inflate(R.layout.video_pendant_layout, this);
        playerView = (LivePlayerView) findViewById(R.id.view_localVideo);
        // The player is as wide as the screen minus 20dp. On a 1080px screen where 20dp is 60px,
        // that gives 1020px.
        playerWidth = screenWidth - getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        // Multiplying before dividing keeps the 16:9 ratio in integer math: 1020 * 9 / 16 = 9180 /
        // 16 = 573px, with the fraction dropped.
        playerHeight = playerWidth * 9 / 16;
        // The same size goes to the layout params and to setPlayerSize, and the thumbnail reuses
        // it so it covers the player exactly.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playerWidth,
                playerHeight);
        playerView.setLayoutParams(layoutParams);
        playerView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        playerView.setPlayerSize(playerWidth, playerHeight);
        playerView.setOnCompletionListener(this);
        playerView.setFullScreenListener(this);
        thumbView = (ImageView) findViewById(R.id.thumb_view);
        RelativeLayout.LayoutParams thumbLayoutParams = new RelativeLayout.LayoutParams(
                playerWidth, playerHeight);
        thumbView.setLayoutParams(thumbLayoutParams);
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
        playIconView = (ImageView) findViewById(R.id.play_icon_view);
        playIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playIconView.setVisibility(GONE);
                thumbView.setVisibility(GONE);
                playerView.startPlay();
            }
        });
        // The title view id comes from the player library's resources, not the app's.
        titleView = (TextView) findViewById(com.zt.player.R.id.title);
        relatedCategoryLayout = findViewById(R.id.related_category_layout);
        videoLayout = findViewById(R.id.video_layout);
    }


    public void showVideo(String title, String url, String imgUrl) {
        playerView.setVideoBackVisibility(GONE);
        titleView.setText(title);
        ImageLoader.getInstance().displayImage(imgUrl, thumbView,
                ImageOptionsUtils.getListOptions(8));
        // Only prepares the video, and playback waits for the play icon tap. videoUrl is kept for
        // the statistics report.
        playerView.setVideo(url, title, false);
        videoUrl = url;
    }

    public void release() {
        // Statistics are sent before the player is destroyed, because the report reads the
        // player's current position and buffer count.
        reportStats();
        playerView.onDestroy(true);
    }

    public void pause() {
        playerView.pause();
    }

    public void setLandViewCallback(FullWindowCallback landViewCallback) {
        this.landViewCallback = landViewCallback;
    }

    private void reportStats() {
        if (playerView != null) {
            StatisticsManager.getInstance().reportVideoPlay(getContext(), infoId,
                    infoTitle, infoUrl, "news", videoUrl, "video",
                    playerView.getCurrentPosition() + "",
                    playerView.getVideoPlayRation(), playerView.getBufferCount() + "");
        }
    }

    public void setVideoInfo(String id, String title, String url) {
        infoId = id;
        infoTitle = title;
        infoUrl = url;
    }

    /**
     * Notifies the callback first, then shrinks the container back to its content and shows the
     * title and related area again. It also hides the player's back button, the reverse of
     * beforeStartFullWindow.
     */
    @Override
    public void beforeExitFullWindow() {
        if (landViewCallback != null) {
            landViewCallback.onExitFullWindow();
        }
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        videoLayout.setLayoutParams(layoutParams);
        relatedCategoryLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        playerView.getBackBtn().setVisibility(GONE);
    }

    @Override
    public void afterExitFullWindow() {

    }

    @Override
    public void beforeStartFullWindow() {
        if (landViewCallback != null) {
            landViewCallback.onEnterFullWindow();
        }
        // Filling the parent lets the player take the whole window, and hiding the title and
        // related area leaves nothing else on screen.
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        videoLayout.setLayoutParams(layoutParams);
        relatedCategoryLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        playerView.getBackBtn().setVisibility(VISIBLE);
    }

    @Override
    public void afterStartFullWindow() {

    }

    /**
     * Reports when playback finishes. release reports again with the player's state at that later
     * time.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        reportStats();
    }

    public boolean isFullScreen() {
        return playerView != null && playerView.isFullScreen();
    }

    public void toggleFullScreen(){
        if(playerView != null){
            playerView.handleFullScreenBtnClick();
        }
    }

    /**
     * Implemented by the host screen. Each method runs before this view changes its own layout.
     */
    public interface FullWindowCallback {
        void onEnterFullWindow();
        void onExitFullWindow();
    }
}
