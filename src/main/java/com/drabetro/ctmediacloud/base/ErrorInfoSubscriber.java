package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * A subscriber that hands a failure on as it came, so the screen can tell the server's refusal
 * (a {@link CmsException} with its message) from a fault on the way and word it itself.
 */
public abstract class ErrorInfoSubscriber<T> extends BaseSubscriber<T> {

    /**
     * Keeps the application context, not the screen.
     */
    public ErrorInfoSubscriber(Context context) {
        mApplicationContext = context.getApplicationContext();
    }
}
