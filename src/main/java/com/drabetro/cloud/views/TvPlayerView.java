/*
 * Video player view for one TV broadcast item, built on StandardIjkVideoView. bindItem stores the
 * item, fills in the title, decides whether the thumbnail stays visible, loads the item's video
 * qualities and starts TvBroadcastFloatVideoService with the item. Share and list taps go to
 * listeners the host supplies, and a tap on the title acts as a tap on the back button. When a
 * live item completes, it either switches to its control URL or restarts from the beginning. A
 * playback item just stops. Whenever the control overlay is shown or hidden, the system status bar
 * follows it.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.helper.DataCacheManager;
import com.drabetro.cloud.helper.TvBroadcastControlHelper;
import com.drabetro.cloud.service.TvBroadcastFloatVideoService;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.common.CacheClearEvent;
import com.cmstopcloud.librarys.utils.BgTool;
import com.zt.player.CTUtils;
import com.zt.player.R;
import com.zt.player.StandardIjkVideoView;
import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import de.greenrobot.event.EventBus;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TvPlayerView extends StandardIjkVideoView implements IMediaPlayer.OnCompletionListener {

    private TextView shareBtn;
    private View.OnClickListener listBtnListener;
    private View.OnClickListener shareBtnListener;
    /**
     * Optional. clearCacheData releases it only when it has been set.
     */
    private TvBroadcastControlHelper tvBroadcastControlHelper;
    /**
     * isKeepThumbShow returns this value. It is true only when the last bindItem call used index
     * 2.
     */
    private boolean keepThumbShow;
    /**
     * Set by bindItem. While it is null, onCompletion does nothing.
     */
    private TvBroadcastItemEntity itemEntity;
    private String owner;

    public TvPlayerView(Context context) {
        super(context);
        initView();
    }

    public TvPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TvPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        shareBtn = (TextView) findView(R.id.share);
        shareBtn.setVisibility(View.VISIBLE);
        // The listener is read at click time, so setShareBtnOnClickListener can be called at any
        // point after construction without rewiring the button.
        shareBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareBtnListener != null) {
                    shareBtnListener.onClick(v);
                }
            }
        });
        BgTool.setTextColorAndIcon(getContext(), shareBtn, com.drabetro.jnxw.R.string.text_icon_five_share, android.R.color.white, true);

        // List taps are ignored outside full screen, even when a listener is set.
        listBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen && listBtnListener != null) {
                    listBtnListener.onClick(v);
                }
            }

        });
        mTargetState = 3;
        setPlayingIcon();
        setTinyPlayingIcon();
        setVideoUnlockIcon();
        setFullScreenBtnZoomOutIcon();
        // Registers this view for completion events so that onCompletion below can loop the stream
        // or switch it.
        setOnCompletionListener(this);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTopFitSystemStatusBar();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Each call replaces the bound item and starts the float video service again with the new
     * item.
     */
    public void bindItem(TvBroadcastItemEntity itemEntity, int index) {
        this.itemEntity = itemEntity;
        TextView title = (TextView) findView(R.id.title);
        title.setText(itemEntity.getName());
        // Title taps reach onClick below, which turns them into a back button click.
        title.setOnClickListener(this);
        // Index 2 pins the thumbnail. isKeepThumbShow then returns true, and the item's thumb is
        // loaded into thumbView with list options 2.
        if (index == 2) {
            keepThumbShow = true;
            thumbView.setVisibility(VISIBLE);
            ImageLoader2.displayImage(itemEntity.getThumb(), thumbView, ImageOptionsUtils.getListOptions(2));
        } else {
            keepThumbShow = false;
        }
        initHDData(itemEntity.getVideo());
        startFloatVideoService();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own view ids first. Only R.id.title is added here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title:
                backBtn.performClick();
                break;
        }
    }

    public void setTvBroadcastControlHelperNew(TvBroadcastControlHelper tvBroadcastControlHelper) {
        this.tvBroadcastControlHelper = tvBroadcastControlHelper;
    }

    public void setShareBtnOnClickListener(View.OnClickListener shareBtnListener) {
        this.shareBtnListener = shareBtnListener;
    }

    public void setListBtnOnClickListener(View.OnClickListener listBtnListener) {
        this.listBtnListener = listBtnListener;
    }


    @Override
    protected void startFloatVideoService() {
        // The whole item goes into the "itemEntity" extra, which is the key
        // TvBroadcastFloatVideoService reads it under. For this putExtra overload to compile, the
        // entity must be Serializable or Parcelable.
        Intent intent = new Intent(getContext(), TvBroadcastFloatVideoService.class);
        intent.putExtra("itemEntity", itemEntity);
        getContext().startService(intent);
    }


    @Override
    protected IjkPlayerSettings getSettings() {
        IjkPlayerSettings settings = new IjkPlayerSettings();
        //设置视频流类型
        settings.setEnableSurfaceView(true);
        // Video renders on a SurfaceView, and the TextureView path is turned off.
        settings.setEnableTextureView(false);
        return settings;
    }

    @Override
    public void clearCacheData() {
        // Teardown order: the player first, then the helper, then the shared cache.
        // CacheClearEvent(1) is posted last, so subscribers see an already cleared
        // DataCacheManager.
        onDestroy(true);
        if (tvBroadcastControlHelper != null) {
            tvBroadcastControlHelper.release();
        }
        DataCacheManager.clear();
        EventBus.getDefault().post(new CacheClearEvent(1));
    }

    public View getFullScreenBtn() {
        return fullScreenBtn;
    }

    public View getTinyWindowBtn() {
        return tinyWindowBtn;
    }

    @Override
    protected boolean isKeepThumbShow() {
        return keepThumbShow;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // A completion that arrives before any bindItem call is ignored.
        if (itemEntity == null) {
            return;
        }
        // Playback items simply stop at the end. Live items keep going: a controlled item switches
        // to getControl_url(), and any other item seeks to 0 and restarts through the start button
        // handler.
        if (!itemEntity.isPlayBack()) {
            if (itemEntity.isControled()) {
                changeVideoPath(itemEntity.getControl_url());
            } else {
                seekTo(0);
                handleStartBtnClick();
            }
        }
    }

    @Override
    protected void setHdPopupWindowAnimation() {
        hdPopupWindow.setAnimationStyle(com.drabetro.jnxw.R.style.AnimBottom);
    }

    @Override
    protected void showHdPopupWindow() {
        // Measuring with UNSPECIFIED gives the popup its natural size before it is shown, so its
        // width and height can be used for placement.
        hd_layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = hd_layout.getMeasuredHeight();
        int popupWidth = hd_layout.getMeasuredWidth();
        // 获取位置
        int[] location = new int[2];
        // Example: hd at x=100 with width 80 and a popup 60 wide gives x = 100 + 40 - 30 = 110,
        // which centres the popup over hd. The y position is hd's top minus the popup height minus
        // the DIMEN_6DP gap. A gravity of 0 means no gravity, so x and y are absolute.
        hd.getLocationOnScreen(location);
        // 显示
        hdPopupWindow.showAtLocation(hd, 0, location[0] + hd.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight - (int) getContext().getResources().getDimension(com.drabetro.jnxw.R.dimen.DIMEN_6DP));
    }

    @Override
    protected int getSelectQualityItemColor() {
        return getResources().getColor(com.drabetro.jnxw.R.color.color_2F9CF4);
    }

    @Override
    protected int getUnSelectQualityItemColor() {
        return getResources().getColor(com.drabetro.jnxw.R.color.color_d5d5d5);
    }

    @Override
    protected void toggleControlView() {
        super.toggleControlView();
        // The status bar follows topLayout after the base class has toggled it. getContext() must
        // be an Activity, or the cast throws ClassCastException.
        if (topLayout.getVisibility() == View.VISIBLE) {
            CTUtils.showStatusBar((Activity) getContext());
        } else {
            CTUtils.hideStatusBar((Activity) getContext());
        }
    }

    @Override
    protected void timerControlView() {
        super.timerControlView();
        // The same status bar sync, applied after the timed hide of the controls.
        if (topLayout.getVisibility() == View.VISIBLE) {
            CTUtils.showStatusBar((Activity) getContext());
        } else {
            CTUtils.hideStatusBar((Activity) getContext());
        }
    }
}
