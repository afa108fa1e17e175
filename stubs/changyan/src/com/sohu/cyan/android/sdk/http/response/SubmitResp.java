/*
 * Stand-in for the Sohu Changyan comment SDK's answer to a posted comment (see CyanSdk); -1 in
 * error_code means it was posted but held for sensitive words.
 */
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
    public int error_code;
}
