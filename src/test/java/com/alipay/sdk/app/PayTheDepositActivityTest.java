/*
 * A Robolectric test of paying the courier deposit from the personal centre, run against the
 * server that AppHost hosts in-process. setUp seeds a courier with state 2 and isPledge 0 under a
 * fixed passport. The test pays once with the static PayTask.resultStatus not set to paid and
 * checks that nothing changed. It then sets the status to 9000 and checks that the review page
 * opens. Finally, it posts the notify call and checks that the centre reports the application as
 * under review.
 */
package com.alipay.sdk.app;

import static com.alleza.wtexpress.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.activity.PersonalCenterActivity;
import com.alleza.wtexpress.activity.ToApplyForReviewActivity;
import com.alleza.wtexpress.global.MyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The deposit through the Alipay stand-in; in this package a test may make it answer paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTheDepositActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("seed-passport-1");
        // These are the values the unpaid pass later asserts are still unchanged.
        courier().addProperty("state", 2);
        courier().addProperty("isPledge", 0);
    }

    @After
    public void tearDown() {
        // resultStatus is static, so without this reset a paid answer would carry over into later
        // tests.
        PayTask.resultStatus = "6001";
        host.stop();
    }

    /** Unpaid, the screen stays and the join state is unchanged; paid, the review page opens and the office's notice marks the deposit paid. */
    @Test
    public void paysTheDepositFromThePersonalCentre() throws Exception {
        Activity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // Waits until the centre has loaded and shows 审核中, so the click acts on loaded state.
        waitFor(() -> AppHost.visibleTexts(center.getWindow().getDecorView()).contains("审核中"));
        center.findViewById(R.id.ll_in_the_application).performClick();
        Activity pay = AppHost.start(shadowOf(center).getNextStartedActivity());
        // The deposit amount appearing as 99.00 shows the pay screen has loaded its data from the
        // server.
        waitFor(() -> "99.00".equals(((TextView) pay.findViewById(R.id.tv_cash_pledge)).getText().toString()));

        payWithAlipay(pay);
        // Waits until a pledge record exists, the main looper has drained, and no OkGo call is
        // still running. This stops the following no-activity check from passing merely because
        // the request had not finished.
        waitFor(() -> host.server.data().has("pledgeRecords") && shadowOf(Looper.getMainLooper()).isIdle()
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Null means no activity was started within the 1500 budget.
        assertNull(host.runUntilNextActivity(pay, 1500));
        assertTrue(!pay.isFinishing() && courier().get("isPledge").getAsInt() == 0 && courier().get("state").getAsInt() == 2);

        PayTask.resultStatus = "9000";
        payWithAlipay(pay);
        Intent next = host.runUntilNextActivity(pay, 5000);
        assertEquals(ToApplyForReviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pay.isFinishing());

        // Sends the payment notice for record 2. The answer's text doubles as the failure message
        // if its code is not 0.
        JsonObject answer = host.server.call("/stub/alipay.notify", new JsonParser().parse("{\"recordId\":\"2\"}").getAsJsonObject());
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        Activity again = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitFor(() -> AppHost.visibleTexts(again.getWindow().getDecorView()).contains("审核中"));
        again.findViewById(R.id.ll_in_the_application).performClick();
        // After the notice, clicking the entry only toasts that the application is under review.
        assertEquals("入驻申请审核中", ShadowToast.getTextOfLatestToast());
    }

    private static void payWithAlipay(Activity pay) {
        // Confirm opens a popup, and the helper then clicks the ll_take_picture row of the latest
        // popup as the Alipay option.
        pay.findViewById(R.id.tv_confirm).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_take_picture).performClick();
    }

    private JsonObject courier() {
        return host.server.courierByPassport("seed-passport-1");
    }
}
