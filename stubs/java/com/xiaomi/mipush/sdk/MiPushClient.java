// Stand-in for the Xiaomi push SDK's MiPushClient (not served, a server): records the registration and the alias;
// deliver() is the push service handing the app a message (a test or a try calls it).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

public class MiPushClient {
    private static Context context;
    private static String appId;
    private static String appKey;
    private static String alias;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.context = context.getApplicationContext();
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }

    public static void setAlias(Context context, String alias, String category) {
        MiPushClient.alias = alias;
    }

    /**
     * The push service's part: sends the message, as the given PushMessageReceiver.TYPE_*, to the registered app's
     * receivers guarded by its MIPUSH_RECEIVE permission. A message for another alias, or an app never registered,
     * gets nothing (false).
     */
    public static boolean deliver(int type, MiPushMessage message) {
        if (context == null || message.getAlias() != null && !message.getAlias().equals(alias)) {
            return false;
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, type);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.MIPUSH_RECEIVE");
        return true;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAlias() {
        return alias;
    }
}
