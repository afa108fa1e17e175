/*
 * Stand-in for the Sohu Changyan comment SDK's request listener (see CyanSdk): the outcome of a
 * call with a result.
 */
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener<T> {
    void onRequestSucceeded(T result);

    void onRequestFailed(CyanException e);
}
