package com.dradevia.wknews.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的界面,按打开顺序保存:最后一个是当前界面。
 */
public class ActivityStackManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The activity opened last, or null when none is open.
     */
    public static Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The list itself, oldest first; changes to it change the stack.
     */
    public static List<Activity> getActivities() {
        return activities;
    }
}
