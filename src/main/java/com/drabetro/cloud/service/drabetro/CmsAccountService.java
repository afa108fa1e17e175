package com.drabetro.cloud.service.drabetro;

import android.app.Activity;
import android.os.Build;
import android.webkit.CookieManager;

import com.drabetro.cloud.helper.AppInitializer2;
import com.drabetro.cloud.webview.WebViewFactory;

/**
 * Keeps what belongs to the member's session in step with signing in and out: after a sign-in
 * the member's full account is fetched and stored; after a sign-out the web pages' session (their
 * cookies, through which pages opened in the app knew the member) is dropped.
 */
public class CmsAccountService {

    /**
     * After a sign-in: the account as the server has it (name, picture, bindings, verification)
     * replaces the one the sign-in answer carried.
     */
    public static void onLoginSuccess(Activity activity) {
        AppInitializer2.init(activity);
    }

    /**
     * After a sign-out: the web engines forget the member's cookies.
     */
    public static void onLogout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
        if (WebViewFactory.getInstance().isX5Core()) {
            com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
