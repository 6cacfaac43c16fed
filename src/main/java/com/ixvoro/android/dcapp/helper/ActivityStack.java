/*
 * Keeps a static list of activities that callers add with push and remove with pop, so that
 * finishAll can finish every listed activity that is not already finishing.
 */
package com.ixvoro.android.dcapp.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {
    private static List<Activity> activities = new ArrayList<>();

    public static void finishAll() {
        for (Activity activity : activities)
            if (!activity.isFinishing())
                activity.finish();
    }

    public static void push(Activity activity) {
        activities.add(activity);
    }

    public static void pop(Activity activity) {
        activities.remove(activity);
    }
}
