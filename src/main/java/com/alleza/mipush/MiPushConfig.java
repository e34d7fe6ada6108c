/*
 * Registers the app with Xiaomi push and sends the push SDK's log output to Logcat under the tag
 * "zheng". Registration runs only in the app's main process. shouldInit finds that process by
 * matching the current pid and the package name against the running processes. The logger is set
 * up in every process that calls init.
 */
package com.alleza.mipush;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushConfig {
    public static void init(Context context, String appId, String appKey) {
        //初始化push推送服务
        if (shouldInit(context)) {
            MiPushClient.registerPush(context, appId, appKey);
        }
        //打开Log
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void setTag(String s) {
            }

            @Override
            public void log(String s, Throwable throwable) {
                Log.d("zheng", s, throwable);
            }

            @Override
            public void log(String s) {
                Log.d("zheng", s);
            }
        });
    }

    /**
     * Returns true only when the entry for the current pid is named exactly like the package, so
     * secondary processes of the same app get false; with no matching entry the result is false as
     * well.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
