package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.common.R;

/**
 * Short toasts in the library's rounded dark style. A new toast replaces the one still showing.
 */
public class ToastUtils {

    private static Toast sToast;

    /**
     * Shows the text; empty text shows nothing.
     */
    @SuppressWarnings("deprecation")
    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (sToast != null) {
            sToast.cancel();
        }
        View view = LayoutInflater.from(appContext).inflate(R.layout.toast, null);
        TextView info = view.findViewById(R.id.TextViewInfo);
        info.setText(text);
        Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
        sToast = toast;
    }

    /**
     * Shows the string resource.
     */
    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }
}
