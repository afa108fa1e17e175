package com.cmstopcloud.librarys.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of open activities so that one or all of them can be finished.
 */
public class AppManager {

    private static AppManager sInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    /**
     * Adds the activity to the top of the stack.
     */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * Removes the activity from the stack and finishes it unless it is finishing already.
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity on the stack and empties it.
     */
    public synchronized void finishAllActivity() {
        List<Activity> activities = new ArrayList<>(mActivities);
        mActivities.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
