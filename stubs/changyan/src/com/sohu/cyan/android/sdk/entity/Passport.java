/*
 * Stand-in for the Sohu Changyan comment SDK's Passport (see CyanSdk): who wrote a comment. The
 * public fields are the JSON keys.
 */
package com.sohu.cyan.android.sdk.entity;

public class Passport {
    public String nickname;
    public String img_url;
}
