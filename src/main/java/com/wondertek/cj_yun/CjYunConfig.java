package com.wondertek.cj_yun;

/**
 * Build switches of this app's start screen.
 */
public class CjYunConfig {
    /** Ask for consent to the privacy policy before anything else at the first start. */
    public static boolean privacyDialogEnabled = true;
    /**
     * true: the guide pages are left only through the enter button, shown on the last page.
     * false: the button is always there and tapping the last page also enters.
     */
    public static boolean enterButtonOnLastPage = false;
}
