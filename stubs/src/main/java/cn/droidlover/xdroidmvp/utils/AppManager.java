// Stands in for the xdroidmvp library's AppManager.
package cn.droidlover.xdroidmvp.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the stack of live activities.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
