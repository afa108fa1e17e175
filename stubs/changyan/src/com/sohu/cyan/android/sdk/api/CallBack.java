/*
 * Stand-in for the Sohu Changyan comment SDK's CallBack (see CyanSdk): the outcome of a call
 * without a result.
 */
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CallBack {
    void success();

    void error(CyanException e);
}
