package com.drabetro.cloud.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.R;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.util.NetworkUtil;

/**
 * Tells the reader why a request or a submission failed, as a toast: the server's own message
 * when it refused, otherwise what went wrong on the way (no network, an unreadable answer, a
 * failed request).
 */
public class ErrorUtils {

    public static void showError(Activity activity, Throwable error) {
        String message;
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            message = activity.getString(R.string.nonet);
        } else if (error instanceof CmsException) {
            message = ((CmsException) error).getThrowable().getMessage();
        } else if (error instanceof JSONException) {
            message = activity.getString(R.string.parsefail);
        } else {
            message = activity.getString(R.string.requestfail);
        }
        showError(activity, message);
    }

    /**
     * Shows the message, or the general failure text when there is none.
     */
    public static void showError(Activity activity, String message) {
        ToastUtils.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.requestfail) : message);
    }
}
