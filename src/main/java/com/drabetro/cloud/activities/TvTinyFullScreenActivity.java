/*
 * Shows the floating player's video in full screen. It takes the video view held by
 * FloatVideoService, moves it into this screen's container and switches it to full-screen mode.
 * While shown, it handles the share and program-list buttons, follows program-status events to
 * change the video URL, and pauses or resumes with the lifecycle. Leaving full screen or pressing
 * back sets exitRequested and finishes the activity, and that flag keeps onPause from pausing the
 * video during the exit.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity;
import com.drabetro.cloud.views.TvBroadcastProgramDialogFragment;
import com.drabetro.cloud.views.TvBroadcastShareHelper;
import com.drabetro.cloud.views.TvPlayerView;
import com.drabetro.jnxw.R;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.FloatVideoService;
import com.zt.player.StandardIjkVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

public class TvTinyFullScreenActivity extends BaseFragmentActivity implements BaseIjkVideoView.FullScreenListener {


    private TvBroadcastItemEntity broadcastItem;
    private ArrayList<TvBroadcastDateEntity> dateEntities;
    private StandardIjkVideoView videoView;
    private TvBroadcastShareHelper shareHelper;
    private TvBroadcastProgramDialogFragment programDialog;
    private boolean wasPlaying = false;
    /**
     * Set just before finishing by back or by leaving full screen; while it is true, onPause
     * leaves playback running. initData and onDestroy reset it.
     */
    private boolean exitRequested = false;


    @Override
    protected int getLayoutId() {
        return R.layout.tv_tiny_fullscreen_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            broadcastItem = (TvBroadcastItemEntity) getIntent().getSerializableExtra("itemEntity");
        }
        if (broadcastItem == null) {
            // With no item, dateEntities stays null and the flag is not reset.
            return;
        }
        exitRequested = false;
        dateEntities = buildDateList(broadcastItem.getShift_day(), broadcastItem.getPlaybill_day());
    }

    @Override
    protected void initView() {
        // Without a running service or its video view, nothing is attached, and afterViewInit then
        // does nothing either.
        if (FloatVideoService.instance == null || FloatVideoService.instance.videoView == null) {
            return;
        }
        videoView = FloatVideoService.instance.videoView;
        FrameLayout container = (FrameLayout) findView(R.id.container);
        // addView throws if the view still has a parent, so the service's view must already be
        // detached.
        container.addView(videoView);
        videoView.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish so the onPause that follows does not pause the video.
                exitRequested = true;
                finish();
                videoView.onBackPressed();
            }
        });
        videoView.setFullScreenListener(this);
        // Full-screen mode starts only after this activity is set as listener, so
        // beforeExitFullWindow reaches it.
        videoView.startWindowFullscreen();
    }

    @Override
    protected void afterViewInit() {
        if (videoView == null) {
            return;
        }
        // Registers only once a video view exists; the handler is found by this name string, and
        // onDestroy unregisters.
        EventBus.getDefault().register(this, "changeProgramStatus", TvLivesDetailEntity.ContentItem.class);
        ((TvPlayerView) videoView).setShareBtnOnClickListener(this);
        ((TvPlayerView) videoView).setListBtnOnClickListener(this);
        initShareHelper();
    }

    /**
     *
     *根据播放状态（直播中、回看）自动切换地址
     *
     */
    public void changeProgramStatus(TvLivesDetailEntity.ContentItem entity) {
        // Null events are ignored. BACK_LIVE and LIVE_IN play the program's first URL, with the
        // playback flag set only for BACK_LIVE. ENABLE_LOOK_BACK returns to the channel's first
        // URL, and DESTROY tears down the view.
        if (entity == null) {
            return;
        }
        switch (entity.getProgramStatus()) {
            case LIVE_IN:
            case BACK_LIVE:
                broadcastItem.setPlayBack(entity.getProgramStatus() == TvLivesDetailEntity.TvLivesProgramStatus.BACK_LIVE);
                videoView.changeVideoPath(entity.getVideo().get(0).getUrl());
                break;
            case ENABLE_LOOK_BACK:
                broadcastItem.setPlayBack(false);
                videoView.changeVideoPath(broadcastItem.getVideo().get(0).getUrl());
                break;
            case DESTROY:
                videoView.onDestroy();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is set first, then the activity finishes, then the player handles back, so
            // onPause sees the exit.
            exitRequested = true;
            finish();
            if (videoView != null) {
                videoView.onBackPressed();
            }
            return true;
        }
        // Only back is consumed here. Other keys get default handling.
        return super.onKeyDown(keyCode, event);
    }


    private void showProgramDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(getClass().getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        programDialog = new TvBroadcastProgramDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("itemEntity", broadcastItem);
        // No "position" argument is passed, so the dialog receives only the item and the dates.
        args.putSerializable("dateEntities", dateEntities);
        programDialog.setArguments(args);
        programDialog.show(ft, getClass().getName());
    }

    private void initShareHelper() {
        shareHelper = new TvBroadcastShareHelper(this);
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setTitle(broadcastItem.getName());
        entity.setThumb(broadcastItem.getThumb());
        entity.setShare_url(broadcastItem.getShareurl());
        entity.setShare_image(broadcastItem.getThumb());
        shareHelper.setNewsDetail(entity);
    }

    /**
     * Past days are listed oldest first, then today marked selected, then future days; for
     * example, 1 past and 2 future days give [today-1, today, today+1, today+2]. No selected index
     * is stored here.
     */
    private ArrayList<TvBroadcastDateEntity> buildDateList(int shiftDay, int backDay) {
        ArrayList<TvBroadcastDateEntity> list = new ArrayList<TvBroadcastDateEntity>();
        Calendar today = Calendar.getInstance();
        //回看天数
        while (shiftDay > 0) {
            today.add(Calendar.DAY_OF_MONTH, -1);
            // Inserting at index 0 while stepping backwards keeps the earliest day at the front.
            list.add(0, new TvBroadcastDateEntity(this, today));
            shiftDay--;
        }
        //当天在列表中的位置
        today = Calendar.getInstance();
        TvBroadcastDateEntity item = new TvBroadcastDateEntity(this, today);
        item.setSelected(true);
        list.add(item);
        while (backDay > 0) {
            today.add(Calendar.DAY_OF_MONTH, 1);
            list.add(new TvBroadcastDateEntity(this, today));
            backDay--;
        }
        return list;
    }

    @Override
    public void beforeExitFullWindow() {
        if (programDialog != null) {
            programDialog.dismiss();
        }
        if (shareHelper != null) {
            shareHelper.dismiss();
        }

        // Leaving full screen also closes this activity, once the dialog and popup are dismissed.
        exitRequested = true;
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zt.player.R.id.share:
                shareHelper.refresh();
                // The share popup is anchored on the container that holds the video.
                shareHelper.show(findView(R.id.container));
                break;
            case R.id.list:
                showProgramDialog();
                break;

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Skipped during an exit, so the video keeps playing after this screen closes.
        if (videoView != null && !exitRequested) {
            // The playing state is recorded so that onResume restarts only a video that was
            // playing.
            wasPlaying = videoView.isPlaying();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && wasPlaying) {
            videoView.handleStartBtnClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag for the next launch.
        exitRequested = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeStartFullWindow() {
    }

    @Override
    public void afterStartFullWindow() {
    }

    @Override
    public void afterExitFullWindow() {
    }


}
