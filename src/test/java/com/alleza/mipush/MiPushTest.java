/*
 * Checks under Robolectric that push messages handed to MiPushClient.deliver reach the home
 * screen's handlers. It seeds a passport, opens ToGrabAndMyOrderActivity, and delivers four
 * messages of three types. It then drains the main looper and looks for the expected lines among
 * the log entries under tag alpha.
 */
package com.alleza.mipush;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.activity.ToGrabAndMyOrderActivity;
import com.alleza.wtexpress.global.MyApplication;
import com.drasalin.common.BaseApplication;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiPushTest {

    /** The push service delivers to MiMessageReceiver, whose rebroadcast reaches the home screen's hooks. */
    @Test
    public void aPushMessageReachesTheHomeScreen() throws Exception {
        // AppHost sets the server system property in its constructor, and host.stop in the finally
        // block clears it even when an assertion fails.
        AppHost host = new AppHost();
        try {
            ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("seed-passport-1");
            BaseApplication.debugMode = true; // the hooks only log
            Robolectric.buildActivity(ToGrabAndMyOrderActivity.class).setup();
            // Clearing the log after setup means only lines written from here on can satisfy the
            // final containsAll check.
            ShadowLog.clear();

            // Each deliver call must return true. The first and fourth bodies are JSON with a type
            // field and the middle two are plain text, and only the type 2 body is expected to
            // produce a getType line.
            assertTrue(MiPushClient.deliver(PushMessageReceiver.TYPE_NOTIFICATION_ARRIVED,
                    new MiPushMessage("{\"type\":\"2\"}", null, null, null)));
            assertTrue(MiPushClient.deliver(PushMessageReceiver.TYPE_NOTIFICATION_ARRIVED,
                    new MiPushMessage("新订单", null, null, null)));
            assertTrue(MiPushClient.deliver(PushMessageReceiver.TYPE_PASS_THROUGH,
                    new MiPushMessage("新订单", null, null, null)));
            assertTrue(MiPushClient.deliver(PushMessageReceiver.TYPE_NOTIFICATION_CLICKED,
                    new MiPushMessage("{\"type\":\"3\"}", null, null, null)));
            // Idling the main looper runs whatever the deliveries posted to it before the log is
            // read.
            shadowOf(Looper.getMainLooper()).idle();

            List<String> logs = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("alpha")) {
                logs.add(item.msg);
            }
            // Passing logs.toString() as the message prints every collected line on failure;
            // containsAll ignores order and duplicates.
            assertTrue(logs.toString(), logs.containsAll(List.of("onNotificationReceived", "message={\"type\":\"2\"}",
                    "miPushBean.getType()=2", "onMessageReceived", "message=新订单", "onNotificationOpened", "message={\"type\":\"3\"}")));
        } finally {
            host.stop();
        }
    }
}
