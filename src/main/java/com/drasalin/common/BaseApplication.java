/*
 * Application base that sets the debug flag and initializes the OkGo HTTP client with this
 * application. It also keeps an ActivityStack in step with activity creation and destruction, so
 * the stack lists live activities in the order they were created. Subclasses supply the login and
 * web page screen classes, the login state and how to clear the user.
 */
package com.drasalin.common;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.lzy.okgo.OkGo;

public abstract class BaseApplication extends Application {

    //调试模式,取自应用自身的FLAG_DEBUGGABLE(库模块的BuildConfig.DEBUG恒为false)
    public static boolean debugMode;

    private ActivityStack activityStack = new ActivityStack();

    @Override
    public void onCreate() {
        super.onCreate();
        // The bit test is true only when FLAG_DEBUGGABLE is set in the installed app's flags.
        debugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        OkGo.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing each activity on destroy keeps finished activities out of finishAll and
                // finishAboveActivity.
                activityStack.remove(activity);
            }
        });
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    //登录页
    public abstract Class getLoginClass();

    //网页页
    public abstract Class getWebViewClass();

    public abstract boolean isLoggedIn();

    //清除登录用户
    public abstract void clearUser();
}
