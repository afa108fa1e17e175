/*
 * Part of the stand-in for the app's player module (com.zt.player, see BaseIjkVideoView): while
 * enabled and the player is playing, turning the device to landscape puts the player into full
 * screen and turning it back to portrait takes it out again. It listens to Android's orientation
 * sensor only while the player is attached to a window.
 */
package com.zt.player;

import android.view.OrientationEventListener;

public class OrientationHelper {
    private final BaseIjkVideoView mPlayer;
    private final OrientationEventListener mListener;
    private boolean mEnabled = true;
    private boolean mAttached;

    OrientationHelper(BaseIjkVideoView player) {
        mPlayer = player;
        mListener = new OrientationEventListener(player.getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                onDeviceTurned(orientation);
            }
        };
    }

    /** Whether turning the device switches full screen. */
    public void setOrientationEnable(boolean enable) {
        mEnabled = enable;
        update();
    }

    void onAttached() {
        mAttached = true;
        update();
    }

    void onDetached() {
        mAttached = false;
        update();
    }

    private void update() {
        if (mEnabled && mAttached && mListener.canDetectOrientation()) {
            mListener.enable();
        } else {
            mListener.disable();
        }
    }

    private void onDeviceTurned(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || !mPlayer.isPlaying()) {
            return;
        }
        boolean landscape = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
        boolean portrait = orientation < 30 || orientation > 330;
        if (landscape && !mPlayer.isFullScreen()) {
            mPlayer.startWindowFullscreen();
        } else if (portrait && mPlayer.isFullScreen()) {
            mPlayer.exitWindowFullscreen(mPlayer.getCurrentPosition());
        }
    }
}
