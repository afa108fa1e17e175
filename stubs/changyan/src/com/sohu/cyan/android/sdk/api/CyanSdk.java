/*
 * Stand-in for the Sohu Changyan comment SDK, which no registry serves. Its sign-in belongs to an
 * outside service that does not run here, so there is never a signed-in Changyan user: logging out
 * fails with CE_NOT_LOGIN.
 */
package com.sohu.cyan.android.sdk.api;

import android.content.Context;

import com.sohu.cyan.android.sdk.exception.CyanException;

public class CyanSdk {
    private static CyanSdk sInstance;

    private CyanSdk() {
    }

    public static synchronized CyanSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CyanSdk();
        }
        return sInstance;
    }

    /**
     * Ends the Changyan session. There is none here, so this always throws CE_NOT_LOGIN.
     */
    public void logOut() throws CyanException {
        throw new CyanException(CyanException.CE_NOT_LOGIN, "No Changyan user is signed in");
    }
}
