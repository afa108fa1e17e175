package com.drabetro.cloud.consult;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.drabetro.jnxw.R;

/**
 * The name the "ask the government" module goes by on this site: the title its screens were
 * opened with (the menu's name), or the default title.
 */
public class ConsultTitleHelper {

    /**
     * The title a module screen was started with ("consult_title").
     */
    public static String getConsultTitle(Activity activity) {
        String title = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("consult_title");
        return TextUtils.isEmpty(title) ? activity.getString(R.string.consult_politics_title) : title;
    }

    /**
     * The title a module page was created with ("title" argument).
     */
    public static String getConsultTitle(Fragment fragment) {
        String title = fragment.getArguments() == null ? null : fragment.getArguments().getString("title");
        return TextUtils.isEmpty(title) ? fragment.getString(R.string.consult_politics_title) : title;
    }
}
