package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a page as text (title, summary and link) through the system share sheet.
 * <p>
 * The ShareSDK stand-in of this project offers sign-in only (platform lists, accounts, user
 * info) and no share call, so the text goes to whatever app the user picks in Android's chooser.
 */
public class ShareSDKUtils {

    /**
     * Opens the share chooser for the page. The app id and the image arguments are part of the
     * call the callers make; the shared text carries the title, the summary when there is one,
     * and the link.
     */
    public static void showShare(Context context, int appId, String imagePath, String imageUrl, String url,
                                 String summary, String title) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(summary)) {
            text.append(text.length() > 0 ? "\n" : "").append(summary);
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(text.length() > 0 ? "\n" : "").append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
