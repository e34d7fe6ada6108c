package com.drasalin.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的Activity栈,由BaseApplication的生命周期回调维护(先打开的在前)
 */
public class ActivityStack {

    private List<Activity> activityList = new ArrayList<>();

    public void add(Activity activity) {
        activityList.add(activity);
    }

    public void remove(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes the newest open activity of class cls together with every activity opened after it
     * (so the screen itself closes too; nothing happens when cls is not open), which lets the forced
     * re-login drop the screen whose session expired before the login screen is started.
     */
    public void finishAboveActivity(Class<?> cls) {
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).getClass() == cls) {
                for (Activity activity : new ArrayList<>(activityList.subList(i, activityList.size()))) {
                    activity.finish();
                }
                return;
            }
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }
}
