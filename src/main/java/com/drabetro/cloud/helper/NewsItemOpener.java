package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.Intent;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.activities.NewServiceActivity;

/**
 * Opens a service (an entry of a services strip, grid or recommendation) in the service screen:
 * a local service is one of the app's own modules, named by its number in from; any other service
 * is a web page whose address is from.
 */
public class NewsItemOpener {

    /**
     * @param name       the service's name, shown as the screen's title
     * @param from       the module number of a local service, or the page address
     * @param local      whether the service is one of the app's modules
     * @param pageSource where the service was opened from, for the statistics
     */
    public static void open(Context context, String name, String from, boolean local, String pageSource) {
        Intent intent = new Intent(context, NewServiceActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("local", local);
        if (local) {
            intent.putExtra("from", from);
        } else {
            intent.putExtra("url", from);
        }
        intent.putExtra("pageSource", pageSource);
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }
}
