package com.alleza.wtexpress.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

/** Order jobs J10–J18: duty, grabbing, my orders, going to the sender, the pickup code, confirming the pickup. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        System.setProperty("wtexpress.location.lat", "39.9150");
        System.setProperty("wtexpress.location.lng", "116.4040");
        System.setProperty("wtexpress.location.address", "王府井");
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("seed-passport-1");
    }

    @After
    public void tearDown() {
        System.clearProperty("wtexpress.location.lat");
        System.clearProperty("wtexpress.location.lng");
        System.clearProperty("wtexpress.location.address");
        host.stop();
    }

    /** J10: the home screen's go-to-work button, then dragging the my-orders button off duty. */
    @Test
    public void goesOnAndOffDuty() throws Exception {
        Activity home = Robolectric.buildActivity(ToGrabAndMyOrderActivity.class).setup().get();
        View goToWork = home.findViewById(R.id.tv_go_to_work);
        goToWork.performClick();
        idle(1500);
        assertEquals("on", StandInServer.string(courier(), "is_on_duty"));
        assertEquals(View.GONE, goToWork.getVisibility());
        assertTrue(AppHost.visibleTexts(home.findViewById(R.id.ll_receive_a_single)).contains("寄往上海市"));

        View move = home.findViewById(R.id.iv_on_work);
        drag(move, 10, home.getResources().getDisplayMetrics().widthPixels - 10);
        idle(1500);
        assertEquals("off", StandInServer.string(courier(), "is_on_duty"));
        assertEquals("off", ((MyApplication) RuntimeEnvironment.getApplication()).getIs_on_duty());
    }

    /** J11: the nearby pickup order lists after the fix; grabbing it makes it the courier's. */
    @Test
    public void grabsAPickupOrderNearby() throws Exception {
        Activity home = onDutyHome();
        View list = home.findViewById(R.id.ll_receive_a_single);
        assertTrue(AppHost.visibleTexts(list).contains("距离0.8km"));
        text(list, "抢单").performClick();
        idle(1500);
        assertEquals("1", StandInServer.string(order(1), "courierId"));
        assertTrue(AppHost.visibleTexts(list).contains("已抢单"));
    }

    /** J12: a parcel waiting at a station lists on the second tab; grabbing it ("入库") makes it the courier's. */
    @Test
    public void grabsAParcelToDeliver() throws Exception {
        Activity home = onDutyHome();
        View list = home.findViewById(R.id.ll_send_a_single);
        assertTrue(AppHost.visibleTexts(list).contains("东城区王府井网点"));
        text(list, "入库").performClick();
        idle(1500);
        assertEquals("1", StandInServer.string(order(2), "courierId"));
        assertTrue(AppHost.visibleTexts(list).contains("已入库"));
    }

    /** Another courier took the listed order first: the grab fails with the server's reason and the order stays theirs. */
    @Test
    public void cannotGrabAnOrderAnotherCourierTook() throws Exception {
        Activity home = onDutyHome();
        JsonObject other = new JsonObject();
        other.addProperty("id", "2");
        other.addProperty("passport", "other-passport");
        other.addProperty("is_on_duty", "on");
        host.server.data().getAsJsonArray("couriers").add(other);
        JsonObject grab = new JsonObject();
        grab.addProperty("passport", "other-passport");
        grab.addProperty("orderId", "1");
        grab.addProperty("type", "1");
        assertEquals(0, host.server.call("/courier/order.get", grab).get("code").getAsInt());

        text(home.findViewById(R.id.ll_receive_a_single), "抢单").performClick();
        idle(1500);
        assertEquals("手慢了，订单已被抢", ShadowToast.getTextOfLatestToast());
        assertEquals("2", StandInServer.string(order(1), "courierId"));
    }

    /** The home screen of a courier on duty (as after J10), with its lists loaded after the location fix. */
    private Activity onDutyHome() throws InterruptedException {
        ((MyApplication) RuntimeEnvironment.getApplication()).setIs_on_duty("no");
        courier().addProperty("is_on_duty", "on");
        Activity home = Robolectric.buildActivity(ToGrabAndMyOrderActivity.class).setup().get();
        idle(1500);
        return home;
    }

    /** The shown view under root whose text is the given one. */
    private static View text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonObject courier() {
        return host.server.courierByPassport("seed-passport-1");
    }

    private JsonObject order(int id) {
        for (com.google.gson.JsonElement element : host.server.data().getAsJsonArray("orders")) {
            if (element.getAsJsonObject().get("orderId").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Runs the main looper while the stand-in server answers. */
    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
