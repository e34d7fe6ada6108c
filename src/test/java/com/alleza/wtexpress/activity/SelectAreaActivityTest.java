/*
 * Drives the area screens reached from settings, either the receipt row or the send row, against
 * the AppHost stub server. Each test picks an area by dragging MultiWheelView wheels and
 * confirming popups, then saves and reads back the courier record the server stored. open walks
 * Settings, then the selection screen, then the target screen. tapForPopup opens each popup after
 * dismissing the previous one, and turn moves a wheel by one row. The assertions compare the
 * serialized JSON of the courierAddress or deliveryAddress field with the ids and address the test
 * chose.
 */
package com.alleza.wtexpress.activity;

import static com.alleza.wtexpress.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;
import com.drasalin.view.MultiWheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SelectAreaActivityTest {

    /**
     * Created fresh in setUp and stopped in tearDown; its server holds the data the tests seed and
     * read back.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // The passport is set before any screen opens, so every request made in the test carries
        // "seed-passport-1", the same key courier() looks up.
        host = new AppHost();
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("seed-passport-1");
    }

    @After
    public void tearDown() {
        // Stops the host after every test, including failed ones, so the next test's host starts
        // from nothing.
        host.stop();
    }

    /** The receipt row; the second province on the wheel, its first city, county and street (a city turned to and cancelled after counts not). */
    @Test
    public void setsThePickupArea() throws Exception {
        Activity receiver = open(R.id.ll_receipt, SelectTheReceiverActivity.class);
        PopupWindow area = tapForPopup(receiver, R.id.tv_in_the_area);
        MultiWheelView wheels = area.getContentView().findViewById(R.id.multiWheelView);
        // Wheel 0 is the province wheel; one row up moves from the first province to the second,
        // and the city and county wheels then refill with that province's first entries.
        turn(area, 0);
        // The cascade refills asynchronously, so the test waits for the full chain before
        // confirming.
        waitFor(() -> wheels.getConnectorString("-").equals("浙江省-杭州市-上城区"));
        area.getContentView().findViewById(R.id.tv_confirm).performClick();
        // The popup is reopened and the city wheel turned, but the cancel below discards it, so
        // the stored ids stay 3301 and 330102.
        turn(tapForPopup(receiver, R.id.tv_in_the_area), 1);
        waitFor(() -> wheels.getConnectorString("-").equals("浙江省-宁波市-海曙区"));
        area.getContentView().findViewById(R.id.tv_cancel).performClick();
        // The street popup is confirmed on its first row, which for county 330102 gives streetId
        // 330102001.
        tapForPopup(receiver, R.id.tv_in_the_street).getContentView().findViewById(R.id.tv_confirm).performClick();
        ((EditText) receiver.findViewById(R.id.et_detailed_address)).setText("湖滨路1号");
        receiver.findViewById(R.id.tv_determine).performClick();
        // Saving goes through the server, so the test waits until the screen finishes itself
        // before it reads the record.
        waitFor(receiver::isFinishing);

        // The ids come back as strings; the turned and cancelled city from the second popup does
        // not appear.
        assertEquals("{\"provId\":\"33\",\"cityId\":\"3301\",\"countyId\":\"330102\",\"streetId\":\"330102001\","
                + "\"address\":\"湖滨路1号\"}", courier().get("courierAddress").toString());
    }

    /** The send row; the first province's second city, then the second province, whose first city counts. */
    @Test
    public void setsTheDeliveryArea() throws Exception {
        Activity send = open(R.id.ll_to_send_a, ChooseToSendAActivity.class);
        PopupWindow area = tapForPopup(send, R.id.tv_in_the_area);
        MultiWheelView wheels = area.getContentView().findViewById(R.id.multiWheelView);
        // Turning the city wheel first lands on the first province's second city, 北京郊县, with
        // county 密云区.
        turn(area, 1);
        waitFor(() -> wheels.getConnectorString("-").equals("北京市-北京郊县-密云区"));
        // Turning the province wheel afterwards resets city and county to the new province's first
        // entries, so the earlier city choice is lost.
        turn(area, 0);
        waitFor(() -> wheels.getConnectorString("-").equals("浙江省-杭州市-上城区"));
        area.getContentView().findViewById(R.id.tv_confirm).performClick();
        tapForPopup(send, R.id.tv_in_the_street).getContentView().findViewById(R.id.tv_confirm).performClick();
        ((EditText) send.findViewById(R.id.et_detailed_address)).setText("湖滨路2号");
        send.findViewById(R.id.tv_determine).performClick();
        waitFor(send::isFinishing);

        // The same ids as the pickup test, now stored under deliveryAddress.
        assertEquals("{\"provId\":\"33\",\"cityId\":\"3301\",\"countyId\":\"330102\",\"streetId\":\"330102001\","
                + "\"address\":\"湖滨路2号\"}", courier().get("deliveryAddress").toString());
    }

    /** An empty area, street or address is refused; a new area empties the street picked for the old one. */
    @Test
    public void refusesAnEmptyAreaStreetOrAddress() throws Exception {
        Activity send = open(R.id.ll_to_send_a, ChooseToSendAActivity.class);
        // With nothing filled in, the area is checked first, before street or address.
        send.findViewById(R.id.tv_determine).performClick();
        assertEquals(send.getString(R.string.please_enter_the_area), ShadowToast.getTextOfLatestToast());

        // Both popups are confirmed on their default rows, which fills the street field with
        // 东华门街道.
        tapForPopup(send, R.id.tv_in_the_area).getContentView().findViewById(R.id.tv_confirm).performClick();
        tapForPopup(send, R.id.tv_in_the_street).getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("东华门街道", ((TextView) send.findViewById(R.id.tv_in_the_street)).getText().toString());
        // Area and street are set but the address is empty, so the address message is shown.
        send.findViewById(R.id.tv_determine).performClick();
        assertEquals(send.getString(R.string.please_enter_the_address_in_detail), ShadowToast.getTextOfLatestToast());

        // Confirming the area again, even with the same rows, empties the street field, so the
        // next save fails on the street.
        tapForPopup(send, R.id.tv_in_the_area).getContentView().findViewById(R.id.tv_confirm).performClick();
        ((EditText) send.findViewById(R.id.et_detailed_address)).setText("东华门大街3号");
        send.findViewById(R.id.tv_determine).performClick();
        assertEquals(send.getString(R.string.please_enter_the_street), ShadowToast.getTextOfLatestToast());
        // A refused save neither closes the screen nor writes deliveryAddress on the server.
        assertTrue(!send.isFinishing() && !courier().has("deliveryAddress"));
    }

    /** A province with no cities (one the office has just added) is refused at confirm. */
    @Test
    public void refusesAProvinceWithNoCities() throws Exception {
        // Appends a province with parentId 0 and no child areas before the screen opens, so it is
        // listed after the seeded provinces.
        host.server.data().getAsJsonArray("areas").add(new JsonParser().parse("{\"areaId\":44,\"parentId\":0,\"name\":\"广东省\"}"));
        Activity receiver = open(R.id.ll_receipt, SelectTheReceiverActivity.class);
        PopupWindow area = tapForPopup(receiver, R.id.tv_in_the_area);
        MultiWheelView wheels = area.getContentView().findViewById(R.id.multiWheelView);
        turn(area, 0);
        waitFor(() -> wheels.getConnectorString("-").equals("浙江省-杭州市-上城区"));
        // A second turn moves from the second province to the added one; its city and county are
        // empty, as "广东省--" shows.
        turn(area, 0);
        waitFor(() -> wheels.getConnectorString("-").equals("广东省--"));
        area.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择有效的区县", ShadowToast.getTextOfLatestToast());
        // The refused confirm leaves the area field empty, as it was before.
        assertEquals("", ((TextView) receiver.findViewById(R.id.tv_in_the_area)).getText().toString());
    }

    /** Settings → its area screen: taps a row and starts the screen it opens. */
    private Activity open(int row, Class<?> expected) throws Exception {
        // setup() runs the full create, start and resume cycle, so the row's click listener is in
        // place.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_in_the_area).performClick();
        // Robolectric records started intents instead of launching them; AppHost.start builds the
        // activity for the captured intent.
        Activity select = AppHost.start(shadowOf(setting).getNextStartedActivity());
        select.findViewById(row).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        // Checks which screen the row leads to before it is started, so a row that opens the wrong
        // screen fails here rather than later.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppHost.start(next);
    }

    /** Taps a field and waits for the popup its area.list requests show. */
    private static PopupWindow tapForPopup(Activity activity, int field) throws Exception {
        // Dismissing the last popup means the wait below cannot be met by a stale window that is
        // still showing.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (before != null) {
            before.dismiss();
        }
        activity.findViewById(field).performClick();
        // The popup only shows once the area.list answer arrives, so the test polls until the
        // latest popup is showing.
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Drags a wheel of the popup up by one row and lets it settle. */
    private static void turn(PopupWindow popup, int wheel) {
        View view = ((MultiWheelView) popup.getContentView().findViewById(R.id.multiWheelView))
                .getWheelViewList().get(wheel);
        // One row is taken to be 40 dp, converted to pixels; at density 1.0 the drag runs from y
        // 200 to 160.
        float row = 40 * view.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        // The down, move and up events are one second apart in event time, which makes a slow drag
        // of exactly one row.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_MOVE, 10, 200 - row, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_UP, 10, 200 - row, 0));
    }

    /**
     * Reads the live courier record from the server, so it reflects whatever the last save wrote.
     */
    private JsonObject courier() {
        return host.server.courierByPassport("seed-passport-1");
    }
}
