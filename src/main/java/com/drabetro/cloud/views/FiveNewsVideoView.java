/*
 * Customises the IJK-based standard video player for the news detail screen. Construction hides
 * the back, list and tiny-window controls, sets icons and adds a centred pause-ad overlay; pause
 * shows the overlay and start hides it. The caller sets the mode with setPlayState, the quality
 * list with setVideoData and the detail header with setDetailTopView. After clicks, control
 * toggles, timed control hiding and leaving fullscreen, syncStatusBar makes that header follow the
 * bottom controls and shows or hides the system status bar to match. Mode 3 keeps the progress bar
 * invisible after each UI state change.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabetro.cloud.entities.AdEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.jnxw.R;
import com.zt.player.CTUtils;
import com.zt.player.StandardIjkVideoView;
import com.zt.player.VideoQuality;
import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import java.util.ArrayList;

public class FiveNewsVideoView extends StandardIjkVideoView {

    private VideoPauseAdView pauseAdView;
    private FiveNewsDetailTopView detailTopView;
    private boolean keepThumbShow;
    private int mode;

    public FiveNewsVideoView(Context context) {
        super(context);
        initView();
    }

    public FiveNewsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FiveNewsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        backBtn.setVisibility(GONE);
        listBtn.setVisibility(GONE);
        tinyCloseBtn.setVisibility(GONE);
        tinyFullScreenBtn.setVisibility(GONE);
        tinyStartBtn.setVisibility(GONE);
        tinyWindowBtn.setVisibility(GONE);
        tinyWindowBtnInFullScreen.setVisibility(GONE);
        mTargetState = 0;
        //播放暂停按钮
        setPlayingIcon();
        //设置锁定按钮
        setVideoUnlockIcon();
        //设置全屏按钮
        setFullScreenBtnZoomOutIcon();
        //暂停广告
        pauseAdView = new VideoPauseAdView(getContext());
        // The ad is added to the parent of surfaceContainer, not to surfaceContainer itself,
        // centred and initially gone; its content comes from setAd.
        RelativeLayout surfaceContainer = (RelativeLayout) this.surfaceContainer.getParent();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceContainer.addView(pauseAdView, params);
        pauseAdView.setVisibility(GONE);
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        IjkPlayerSettings settings = new IjkPlayerSettings();
        // Rendering goes through a TextureView rather than a SurfaceView.
        settings.setEnableSurfaceView(false);
        settings.setEnableTextureView(true);
        return settings;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The top control bar is hidden after every click, and in mode 3 the bottom controls are
        // forced visible. A click on the replay view skips the status bar sync.
        topLayout.setVisibility(View.GONE);
        if (mode == 3) {
            this.bottomLayout.setVisibility(View.VISIBLE);
        }
        if (v.getId() != getReplayViewLayoutId()) {
            syncStatusBar();
        }
    }

    @Override
    protected void setHdPopupWindowAnimation() {
        hdPopupWindow.setAnimationStyle(R.style.AnimBottom);
    }

    @Override
    protected void showHdPopupWindow() {
        // measure(0, 0) passes UNSPECIFIED specs, giving the popup's natural size before it is
        // shown. The popup is centred horizontally over the hd button and placed its own height
        // plus DIMEN_6DP above it. For example, hd at x 500 with width 100 and a 200 px wide popup
        // gives x = 500 + 50 - 100 = 450.
        hd_layout.measure(0, 0);
        int height = hd_layout.getMeasuredHeight();
        int width = hd_layout.getMeasuredWidth();
        int[] location = new int[2];
        hd.getLocationOnScreen(location);
        hdPopupWindow.showAtLocation(hd,
            Gravity.NO_GRAVITY,
            location[0] + hd.getWidth() / 2 - width / 2,
            location[1] - height - (int) getContext().getResources().getDimension(R.dimen.DIMEN_6DP));
    }

    /**
     * Does nothing until setDetailTopView has been called. While playing, the header copies the
     * bottom controls' visibility. In any state, the status bar is then shown only when the header
     * is visible.
     */
    private void syncStatusBar() {
        if (detailTopView == null || bottomLayout == null) {
            return;
        }

        if (isInPlaybackState()) {
            detailTopView.setVisibility(bottomLayout.getVisibility());
        }

        if (detailTopView.getVisibility() == View.VISIBLE) {
            CTUtils.showStatusBar(CTUtils.getActivity(getContext()));
        } else {
            CTUtils.hideStatusBar(CTUtils.getActivity(getContext()));
        }
    }

    @Override
    protected void toggleControlView() {
        super.toggleControlView();
        syncStatusBar();
    }

    @Override
    protected void timerControlView() {
        super.timerControlView();
        syncStatusBar();
    }

    /**
     * State 1 hides the thumbnail and shows the progress layout. State 3 hides the thumbnail and
     * makes the progress layout invisible while keeping its space. Other values only store the
     * mode and set FIT_CENTER scaling.
     */
    public void setPlayState(int state, String image) {
        mode = state;
        thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (state == 1) {
            keepThumbShow = false;
            thumbView.setVisibility(View.GONE);
            videoProgressLayout.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            keepThumbShow = false;
            thumbView.setVisibility(View.GONE);
            videoProgressLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setAd(AdEntity ad) {
        pauseAdView.bindAd(ad);
    }

    @Override
    public void pause() {
        super.pause();
        pauseAdView.setVisible(true);
    }

    @Override
    public void start() {
        super.start();
        pauseAdView.setVisible(false);
    }

    @Override
    protected void changeUIWithState(int status) {
        super.changeUIWithState(status);
        // Re-applied after each state change, so in mode 3 the progress layout stays invisible
        // whatever the superclass set.
        if (mode == 3) {
            videoProgressLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When useAutoQuality holds, the list has one entry built from entity.getVideo(). Otherwise it
     * lists standard, high and higher in that order, skipping empty URLs. initHDData receives the
     * result.
     */
    public void setVideoData(NewsDetailEntity entity) {
        ArrayList<VideoQuality> mVideoQualityList = new ArrayList<>();
        if (useAutoQuality(entity)) {
            VideoQuality videoQuality = new VideoQuality(entity.getVideo(), getResources().getString(R.string.video_auto));
            mVideoQualityList.add(videoQuality);
        } else {
            if (!TextUtils.isEmpty(entity.getFile().getSd())) {
                VideoQuality q1 = new VideoQuality(entity.getFile().getSd(), getResources().getString(R.string.video_standard));
                mVideoQualityList.add(q1);
            }
            if (!TextUtils.isEmpty(entity.getFile().getHd())) {
                VideoQuality q2 = new VideoQuality(entity.getFile().getHd(), getResources().getString(R.string.video_high));
                mVideoQualityList.add(q2);
            }
            if (!TextUtils.isEmpty(entity.getFile().getEd())) {
                VideoQuality q3 = new VideoQuality(entity.getFile().getEd(), getResources().getString(R.string.video_higher));
                mVideoQualityList.add(q3);
            }
        }
        initHDData(mVideoQualityList);
    }

    /**
     * True when the entity or its file is null, or when at least two of sd, hd and ed are empty,
     * so separate qualities are offered only when two or more URLs exist. Example: sd and hd set
     * with ed empty gives false and a two-entry list, while only hd set gives true.
     */
    private boolean useAutoQuality(NewsDetailEntity entity) {
        return entity == null
                || (entity.getFile() == null)
                || (TextUtils.isEmpty(entity.getFile().getSd()) && TextUtils.isEmpty(entity.getFile().getEd()))
                || (TextUtils.isEmpty(entity.getFile().getSd()) && TextUtils.isEmpty(entity.getFile().getHd()))
                || (TextUtils.isEmpty(entity.getFile().getEd()) && TextUtils.isEmpty(entity.getFile().getHd()));
    }

    @Override
    public boolean isKeepThumbShow() {
        return keepThumbShow;
    }

    public void setDetailTopView(FiveNewsDetailTopView topView) {
        detailTopView = topView;
    }

    /**
     * Runs the same handler as the fullscreen button.
     */
    public void toggleFullScreen() {
        handleFullScreenBtnClick();
    }

    @Override
    public void exitWindowFullscreen(int progressTime) {
        super.exitWindowFullscreen(progressTime);
        syncStatusBar();
    }

    @Override
    protected boolean isSupportTinyWindow() {
        return false;
    }

    @Override
    protected boolean isSupportListBtn() {
        return false;
    }
}
