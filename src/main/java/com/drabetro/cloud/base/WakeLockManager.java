package com.drabetro.cloud.base;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while a live broadcast plays (PowerManager wake lock; the app holds the
 * WAKE_LOCK permission).
 */
public class WakeLockManager {
    private final PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public WakeLockManager(Context context) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "cms:live");
        // Not counted: acquiring twice keeps one lock, and one release lets it go.
        wakeLock.setReferenceCounted(false);
    }

    public void acquireWakeLock() {
        wakeLock.acquire();
    }

    public void releaseWakeLock() {
        wakeLock.release();
    }
}
