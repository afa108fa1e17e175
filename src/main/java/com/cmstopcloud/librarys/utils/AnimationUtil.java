package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

import com.drabetro.jnxw.R;

/**
 * Window transitions for opening and closing screens, chosen by a code the callers share.
 */
public class AnimationUtil {

    /** A screen opens. */
    private static final int OPEN = 0;
    /** A screen closes back to the one below it. */
    private static final int CLOSE = 1;
    /** A list screen opens from a detail screen. */
    private static final int OPEN_FROM_DETAIL = 5;
    /** A screen that only hosts a dialog goes away. */
    private static final int CLOSE_DIALOG_HOST = 7;
    /** A panel opens over a full-screen gallery. */
    private static final int OPEN_OVER_GALLERY = 501;

    /**
     * Applies the transition for the code to the activity's last start or finish: opening pushes
     * the new screen in from the right, closing slides it out to the right, a panel over the
     * gallery rises from the bottom and a dialog host fades out. Unknown codes keep the system
     * default.
     */
    public static void setActivityAnimation(Context context, int type) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        switch (type) {
            case OPEN:
            case OPEN_FROM_DETAIL:
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case CLOSE:
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case OPEN_OVER_GALLERY:
                activity.overridePendingTransition(R.anim.anim_bottom_in, 0);
                break;
            case CLOSE_DIALOG_HOST:
                activity.overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
