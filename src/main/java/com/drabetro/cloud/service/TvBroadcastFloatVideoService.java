/*
 * Extends a floating video service to remember the broadcast item passed at start and, when
 * switching to tiny full screen while the video view's activity is finishing, to open
 * TvTinyFullScreenActivity with that item.
 */
package com.drabetro.cloud.service;

import android.content.Intent;

import com.drabetro.cloud.activities.TvTinyFullScreenActivity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.zt.player.CTUtils;
import com.zt.player.FloatVideoService;

public class TvBroadcastFloatVideoService extends FloatVideoService {

    private TvBroadcastItemEntity currentItem;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            currentItem = (TvBroadcastItemEntity) intent.getSerializableExtra("itemEntity");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void changeToTinyFullScreen() {
        super.changeToTinyFullScreen();
        // With the host activity finishing, the floating view is removed at once. The new activity
        // needs FLAG_ACTIVITY_NEW_TASK because it is started from a service.
        if (CTUtils.isActivityFinishing(videoView.getContext())) {
            isTinyFullScreen = false;
            mWindowManager.removeViewImmediate(videoView);

            Intent intent = new Intent(this, TvTinyFullScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("itemEntity", currentItem);
            startActivity(intent);
        }
    }
}
