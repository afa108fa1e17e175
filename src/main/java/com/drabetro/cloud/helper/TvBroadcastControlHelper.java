package com.drabetro.cloud.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.TvPlayerView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

/**
 * Broadcast control of a channel (play_control 1): the broadcaster may take the live stream off
 * the air for a while and show a replacement stream instead. While the channel plays, its control
 * state is asked from the server every minute; when the channel comes under control the player
 * switches to the control stream, and when it is released, back to the channel's own stream.
 * A channel's look-back (playback) is not touched.
 */
public class TvBroadcastControlHelper {
    private static final long CHECK_INTERVAL_MS = 60 * 1000;

    private final Activity activity;
    private final TvPlayerView playerView;
    private final TvBroadcastItemEntity item;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OpenCmsClient request;
    private boolean released;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkControl();
        }
    };

    public TvBroadcastControlHelper(Activity activity, TvPlayerView playerView, TvBroadcastItemEntity item) {
        this.activity = activity;
        this.playerView = playerView;
        this.item = item;
    }

    /**
     * Starts watching the control state, for channels under broadcast control only.
     */
    public void init() {
        if (item.getPlay_control() == 1) {
            checkControl();
        }
    }

    /**
     * Stops watching; called when the player goes away.
     */
    public void release() {
        released = true;
        handler.removeCallbacks(check);
        if (request != null) {
            request.cancelRequests();
            request = null;
        }
    }

    private void checkControl() {
        if (released) {
            return;
        }
        request = CTMediaCloudRequest.getInstance().requestTvBroadcastControlUrl(item.getId(),
                TvBroadcastItemEntity.class, new CmsBackgroundSubscriber<TvBroadcastItemEntity>(activity) {
                    @Override
                    public void onSuccess(TvBroadcastItemEntity state) {
                        if (state != null) {
                            apply(state.isControled(), state.getControl_url());
                        }
                        scheduleNext();
                    }

                    @Override
                    public void onFailure(String message) {
                        scheduleNext();
                    }
                });
    }

    private void scheduleNext() {
        if (!released) {
            handler.postDelayed(check, CHECK_INTERVAL_MS);
        }
    }

    /**
     * Switches streams when the control state changed.
     */
    private void apply(boolean controlled, String controlUrl) {
        boolean wasControlled = item.isControled();
        item.setControled(controlled);
        if (!TextUtils.isEmpty(controlUrl)) {
            item.setControl_url(controlUrl);
        }
        if (released || item.isPlayBack() || wasControlled == controlled) {
            return;
        }
        if (controlled) {
            if (!TextUtils.isEmpty(item.getControl_url())) {
                playerView.changeVideoPath(item.getControl_url());
            }
        } else if (item.getVideo() != null && !item.getVideo().isEmpty()) {
            playerView.changeVideoPath(item.getVideo().get(0).getUrl());
        }
    }
}
