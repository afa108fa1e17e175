/*
 * Stand-in for the app's player module (com.zt.player, see BaseIjkVideoView): the service that
 * holds a player in a floating tiny window over other apps, through Android's WindowManager. The
 * running service is FloatVideoService.instance and the floating player is videoView. Its
 * full-screen button brings the player back into its screen, full screen, when that screen is
 * still open (subclasses handle a closed one); a screen that starts its own player (posting
 * EBFloatVideoEntity) closes the floating one unless it is being shown full screen.
 */
package com.zt.player;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;

public abstract class FloatVideoService extends Service {
    /** The running service, null when none runs. */
    public static FloatVideoService instance;

    /** The player in the floating window, or last shown there. */
    public StandardIjkVideoView videoView;
    /** True while the floating player is shown full screen instead of floating. */
    protected boolean isTinyFullScreen;
    protected WindowManager mWindowManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        EventBus.getDefault().register(this, "onFloatVideoEvent", EBFloatVideoEntity.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        closeTinyWindow();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Shows the player floating in the bottom-right corner, width by height pixels. */
    void showTinyWindow(StandardIjkVideoView player, int width, int height) {
        videoView = player;
        isTinyFullScreen = false;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mWindowManager.addView(player, params);
    }

    /** Removes the floating player and releases it. */
    void closeTinyWindow() {
        if (videoView != null && videoView.isTinyWindow() && videoView.isAttachedToWindow()) {
            mWindowManager.removeViewImmediate(videoView);
            videoView.clearCacheData();
            videoView = null;
        }
    }

    /**
     * The floating player's full-screen button. When its screen is still open the player goes back
     * into it, full screen; otherwise it stays floating and a subclass takes it on.
     */
    protected void changeToTinyFullScreen() {
        isTinyFullScreen = true;
        if (videoView != null && !CTUtils.isActivityFinishing(videoView.getContext())) {
            mWindowManager.removeViewImmediate(videoView);
            videoView.returnFromTinyWindow();
            videoView.startWindowFullscreen();
        }
    }

    /** Another screen starts its own player. */
    public void onFloatVideoEvent(EBFloatVideoEntity event) {
        if (!isTinyFullScreen) {
            closeTinyWindow();
        }
    }
}
