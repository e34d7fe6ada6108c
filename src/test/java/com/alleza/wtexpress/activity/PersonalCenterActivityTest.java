package com.alleza.wtexpress.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("seed-passport-1");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** J30: the seed courier's profile, totals from the wallet ledger, and the join button routed by state. */
    @Test
    public void showsTheProfileAndRoutesTheJoinButtonByState() throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        List<String> texts = waitForText(center, "张三");
        assertTrue(texts.toString(), texts.containsAll(List.of("2单", "500.00元", "已入驻", "已认证", "专职快递员")));

        host.server.data().getAsJsonArray("couriers").get(0).getAsJsonObject().addProperty("state", 0);
        center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitForText(center, "用户0000");
        center.findViewById(R.id.ll_in_the_application).performClick();
        assertEquals(BasicInformationActivitySend.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper until the screen shows the text (or 5 s), and answers what it shows. */
    static List<String> waitForText(Activity activity, String text) throws InterruptedException {
        List<String> texts = AppHost.visibleTexts(activity.getWindow().getDecorView());
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            texts = AppHost.visibleTexts(activity.getWindow().getDecorView());
        }
        return texts;
    }
}
