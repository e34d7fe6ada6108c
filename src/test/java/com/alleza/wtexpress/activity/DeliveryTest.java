/*
 * Exercises the order screens under Robolectric against the local server. Each test fixes the
 * courier's location through the wtexpress.location system properties and logs in with the seed
 * passport. It prepares orders by calling server paths directly, then opens a screen with an
 * order_id extra and checks its texts, map overlays, started intents and the order's stored
 * fields. take puts the courier on duty and grabs an order, and pickUp also confirms the pickup of
 * order 1. Order n is read from index n - 1 of the server's orders array.
 */
package com.alleza.wtexpress.activity;

import static com.alleza.wtexpress.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** Orders: a picked-up order, nearby stations, delivering, cancelling, signing, history, details. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Location used by the app in these tests; deliversAnOrder checks that the map's location
        // data carries this latitude.
        System.setProperty("wtexpress.location.lat", "39.9150");
        System.setProperty("wtexpress.location.lng", "116.4040");
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("seed-passport-1");
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM do not see the fixed location.
        System.clearProperty("wtexpress.location.lat");
        System.clearProperty("wtexpress.location.lng");
        host.stop();
    }

    /** The order the courier has just picked up (the pickup confirmation opens it), then a call to the sender. */
    @Test
    public void showsAPickedUpOrderAndCallsTheSender() throws Exception {
        // pickUp grabs order 1 and confirms it with express number SF1 and amount 22.0, which the
        // detail screen then shows.
        pickUp();
        Activity details = open(HaveToTakeOrdersActivity.class, "1");
        // The order number appears only once the detail request is answered, so it is awaited; the
        // other fields are read straight after.
        waitFor(() -> text(details, R.id.tv_order_no).equals("WT202612180001"));
        assertEquals("王芳", text(details, R.id.tv_name));
        assertEquals("SF1", text(details, R.id.tv_express_num));
        assertEquals(details.getString(R.string.to_be_paid), text(details, R.id.tv_shipping_status));
        assertTrue(AppHost.visibleTexts(details.getWindow().getDecorView()).containsAll(List.of("运费：17.0元", "22.0元")));
        details.findViewById(R.id.ll_phone).performClick();
        // The dial intent's data is a tel: URI with the sender's number.
        assertEquals("tel:13911112222", shadowOf(details).getNextStartedActivity().getDataString());
    }

    /** The stations nearest the courier first, a route to the first, and another one tapped. */
    @Test
    public void findsNearbyStationsAndRoutesToOne() throws Exception {
        Activity sites = open(NearTheSiteActivity.class, null);
        BaiduMap map = ((MapView) sites.findViewById(R.id.bmapView)).getMap();
        // Overlays appear only after the station answer has been drawn on the map.
        waitFor(() -> !map.getOverlays().isEmpty());
        RecyclerView list = sites.findViewById(R.id.recyclerView);
        // The first row is the nearest station, and the overlay at index 2 is a marker at that
        // station's longitude, 116.4100.
        assertEquals(List.of("东城王府井网点", "北京市东城区王府井大街200号", "距离0.5km"), AppHost.visibleTexts(list.getChildAt(0)));
        assertEquals(116.4100, ((Marker) map.getOverlays().get(2)).getPosition().longitude, 1e-6);

        list.getChildAt(1).performClick();
        // Polls until tapping the second row moves that marker to longitude 116.3970.
        waitFor(() -> ((Marker) map.getOverlays().get(2)).getPosition().longitude == 116.3970);
        assertEquals(List.of("东城景山网点", "北京市东城区景山前街5号", "距离1.2km"), AppHost.visibleTexts(list.getChildAt(1)));
    }

    /** With no station near: the answer's empty list shows the list's empty view. */
    @Test
    public void showsNoStationWhenNoneIsNear() throws Exception {
        // Replaces stations with an empty array before the screen opens, so the answer's list is
        // empty.
        host.server.data().add("stations", new JsonArray());
        Activity sites = open(NearTheSiteActivity.class, null);
        // A dialog must already have been shown or getLatestDialog returns null and the lambda
        // throws; the wait ends when that dialog is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("暂无数据"), AppHost.visibleTexts(sites.findViewById(R.id.recyclerView)));
    }

    /** A parcel to deliver, opened from the list of orders waiting for delivery: its distance in the title, recipient, the route from the courier's fix, call, cancel, confirm. */
    @Test
    public void deliversAnOrder() throws Exception {
        // Order 2 is grabbed with type 2 before any screen opens, so the home screen lists it.
        take(2, 2);
        Activity home = Robolectric.buildActivity(ToGrabAndMyOrderActivity.class).setup().get();
        // The recipient's phone number showing on the home screen means the order list has loaded.
        waitFor(() -> AppHost.visibleTexts(home.getWindow().getDecorView()).contains("13577778888"));
        home.findViewById(R.id.ll_for_the_shipping).performClick();
        Activity delivery = AppHost.start(shadowOf(home).getNextStartedActivity());
        BaiduMap map = ((MapView) delivery.findViewById(R.id.bmapView)).getMap();
        waitFor(() -> !map.getOverlays().isEmpty());
        assertEquals("距离4.6km", text(delivery, R.id.base_tv_top_title));
        assertEquals("周杰", text(delivery, R.id.tv_name));
        assertEquals("WT202612170002", text(delivery, R.id.tv_awb));
        assertEquals(39.9150, map.getLocationData().latitude, 1e-6);
        // Overlay 2 is a marker at latitude 39.9460, apart from the courier's own 39.9150.
        assertEquals(39.9460, ((Marker) map.getOverlays().get(2)).getPosition().latitude, 1e-6);

        delivery.findViewById(R.id.ll_phone).performClick();
        assertEquals("tel:13577778888", shadowOf(delivery).getNextStartedActivity().getDataString());
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // started by the click just before it.
        delivery.findViewById(R.id.tv_cancel_the_delivery).performClick();
        assertEquals("2", shadowOf(delivery).getNextStartedActivity().getStringExtra("order_id"));
        delivery.findViewById(R.id.tv_confirm_the_delivery).performClick();
        assertEquals("2", shadowOf(delivery).getNextStartedActivity().getStringExtra("order_id"));
    }

    /** A reason chosen, the delivery cancelled, and the cancelled order opened. */
    @Test
    public void cancelsADeliveryWithAReason() throws Exception {
        take(2, 2);
        Activity cancel = open(CancelTheDeliveryActivity.class, "2");
        cancel.findViewById(R.id.rb_1).performClick();
        cancel.findViewById(R.id.tv_cancel_the_delivery).performClick();
        // 20000 ms is 400 rounds of 50 ms of looper time, each with a 20 ms real sleep, so about 8
        // s of real time.
        Intent next = host.runUntilNextActivity(cancel, 20000);
        assertEquals(CancelledOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("order_id"));
        assertEquals(cancel.getString(R.string.cancel_the_success), ShadowToast.getTextOfLatestToast());
        // 90 is the stored state after the cancel, and the first radio button's reason is saved as
        // clearReason.
        assertEquals(90, order(2).get("orderState").getAsInt());
        assertEquals("联系不上收件人", StandInServer.string(order(2), "clearReason"));
    }

    /** Cancelling another courier's order is refused; so is no reason; with no choice the app sends the second. */
    @Test
    public void cancellingNeedsThisCouriersOrderAndAReason() throws Exception {
        // Order 2 has not been taken yet, so the server refuses the cancel and the order keeps
        // state 40.
        Activity cancel = open(CancelTheDeliveryActivity.class, "2");
        cancel.findViewById(R.id.tv_cancel_the_delivery).performClick();
        waitFor(() -> "订单不存在或不在派送中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, order(2).get("orderState").getAsInt());

        take(2, 2);
        // A reason made of a single space is refused with its own message in the reason field.
        assertEquals("请选择取消原因", call("/courierorder.clear", "{\"orderId\":\"2\",\"reason\":\" \"}").get("reason").getAsString());
        // No radio button was tapped on this screen, so the stored reason is the one the app sends
        // by default.
        cancel.findViewById(R.id.tv_cancel_the_delivery).performClick();
        assertTrue(host.runUntilNextActivity(cancel, 20000) != null);
        assertEquals("收件人要求改期配送", StandInServer.string(order(2), "clearReason"));
    }

    /** The recipient signs, the signature is uploaded and the delivery confirmed. */
    @Test
    public void confirmsADeliveryWithTheSignature() throws Exception {
        take(2, 2);
        Activity confirm = open(ConfirmTheDeliveryActivity.class, "2");
        // One down, move and up stroke gives the board a drawing to upload.
        sign(confirm.findViewById(R.id.writingBoardView));
        confirm.findViewById(R.id.tv_confirm_receipt).performClick();
        Intent next = host.runUntilNextActivity(confirm, 20000);
        assertEquals(CompletedOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("order_id"));
        assertEquals(confirm.getString(R.string.sign_for_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(80, order(2).get("orderState").getAsInt());
        // The order's signature URL is the one recorded for the first upload.
        assertEquals(host.server.data().getAsJsonArray("uploads").get(0).getAsJsonObject().get("imgUrl"), order(2).get("signImgUrl"));
    }

    /** No signature: the app sends nothing and the server refuses a picture that is no signature; another courier's order is refused. */
    @Test
    public void confirmingNeedsASignatureAndThisCouriersOrder() throws Exception {
        Activity confirm = open(ConfirmTheDeliveryActivity.class, "2");
        // With a blank board the app shows a failure toast and uploads nothing, so uploads is
        // still absent from the data.
        confirm.findViewById(R.id.tv_confirm_receipt).performClick();
        assertEquals(confirm.getString(R.string.failure_to_sign_for), ShadowToast.getTextOfLatestToast());
        assertFalse(host.server.data().has("uploads"));

        sign(confirm.findViewById(R.id.writingBoardView));
        confirm.findViewById(R.id.tv_confirm_receipt).performClick();
        // Once signed, the confirm is refused because order 2 is not taken, and no screen starts.
        waitFor(() -> "订单不存在或不在派送中".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());

        take(2, 2);
        // An image URL that was never uploaded is refused, and the order stays at 40.
        assertEquals("请收件人签名", call("/courier/order.confirm", "{\"orderId\":\"2\",\"imgUrl\":\"http://127.0.0.1/a.jpg\"}")
                .get("reason").getAsString());
        assertEquals(40, order(2).get("orderState").getAsInt());
    }

    /** The finished orders under their date; a cancelled delivery opens the cancelled screen. */
    @Test
    public void listsTheOrderHistory() throws Exception {
        take(1, 1);
        // Cancels the pickup of order 1 through a stub path and the delivery of order 2 through
        // the courier path, giving one cancelled pickup and one cancelled delivery.
        host.server.call("/stub/order.cancel", new JsonParser().parse("{\"orderId\":\"1\"}").getAsJsonObject());
        take(2, 2);
        call("/courierorder.clear", "{\"orderId\":\"2\",\"reason\":\"联系不上收件人\"}");
        Activity record = open(OrderRecordActivity.class, null);
        RecyclerView list = record.findViewById(R.id.recyclerView);
        // Three rows: a date header and the two orders. The orders' positions are not fixed, so
        // each is told apart by its address.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("今天", text(list.getChildAt(0), R.id.tv_Title));
        View delivery = text(list.getChildAt(1), R.id.tv_address).equals("新街口外大街5号") ? list.getChildAt(1) : list.getChildAt(2);
        View pickup = delivery == list.getChildAt(1) ? list.getChildAt(2) : list.getChildAt(1);
        assertTrue(text(delivery, R.id.tv_time).endsWith(record.getString(R.string.has_been_cancelled_to_send)));
        assertEquals("南池子大街8号", text(pickup, R.id.tv_address));
        assertTrue(text(pickup, R.id.tv_time).endsWith(record.getString(R.string.has_been_cancelled_to_take)));

        delivery.findViewById(R.id.ll_order_record).performClick();
        Intent next = shadowOf(record).getNextStartedActivity();
        assertEquals(CancelledOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("order_id"));
    }

    /** A parcel put in storage and a pickup the customer cancelled (the sender is the contact, the note names the recipient's province), and a cancelled delivery (the recipient is). */
    @Test
    public void showsACompletedAndACancelledOrder() throws Exception {
        // A deep copy is passed so the call's content is not the same object as the stored order
        // 1.
        host.server.call("/stub/order.place", order(1).deepCopy());
        pickUp();
        // Pay and then store bring order 1 to the put-in-storage state that the completed screen
        // shows.
        host.server.call("/stub/order.pay", new JsonParser().parse("{\"orderId\":\"1\"}").getAsJsonObject());
        host.server.call("/stub/order.store", new JsonParser().parse("{\"orderId\":\"1\"}").getAsJsonObject());
        Activity completed = open(CompletedOrderActivity.class, "1");
        waitFor(() -> text(completed, R.id.tv_order_status).equals(completed.getString(R.string.order_has_been_put_in_storage)));
        assertEquals("王芳", text(completed, R.id.tv_name));
        assertEquals("备注：寄往上海市，文件一袋", text(completed, R.id.tv_note_information));
        completed.findViewById(R.id.ll_phone).performClick();
        assertEquals("tel:13911112222", shadowOf(completed).getNextStartedActivity().getDataString());

        take(2, 2);
        call("/courierorder.clear", "{\"orderId\":\"2\",\"reason\":\"联系不上收件人\"}");
        Activity cancelled = open(CancelledOrderActivity.class, "2");
        waitFor(() -> text(cancelled, R.id.tv_cancel_the_reason).equals("联系不上收件人"));
        assertTrue(AppHost.visibleTexts(cancelled.getWindow().getDecorView()).contains(cancelled.getString(R.string.has_been_cancelled_to_send_the_order)));
        cancelled.findViewById(R.id.ll_phone).performClick();
        assertEquals("tel:13577778888", shadowOf(cancelled).getNextStartedActivity().getDataString());

        // Order 3 is grabbed with type 1 and cancelled through the stub path before its cancelled
        // screen opens.
        take(3, 1);
        host.server.call("/stub/order.cancel", new JsonParser().parse("{\"orderId\":\"3\"}").getAsJsonObject());
        Activity pickup = open(CancelledOrderActivity.class, "3");
        waitFor(() -> text(pickup, R.id.tv_name).equals("王芳"));
        assertEquals("备注：寄往上海市，文件一袋", text(pickup, R.id.tv_note_information));
    }

    /**
     * Grabs order 1 and confirms it with itemTypeId 2, weight 2.0, expressSn SF1, protectPrice 5.0
     * and orderAmount 22.0; code 0 means the server accepted it.
     */
    private void pickUp() {
        take(1, 1);
        assertEquals(0, call("/courier.order.confirm", "{\"orderId\":\"1\",\"itemTypeId\":\"2\",\"weight\":\"2.0\","
                + "\"expressSn\":\"SF1\",\"protectPrice\":\"5.0\",\"orderAmount\":\"22.0\"}").get("code").getAsInt());
    }

    /** The courier goes on duty and grabs the order through the server's own paths. */
    private void take(int orderId, int type) {
        // Duty is set on first; its answer is not checked.
        call("/courier/duty.set", "{\"state\":\"on\"}");
        assertEquals(0, call("/courier/order.get", "{\"orderId\":\"" + orderId + "\",\"type\":\"" + type + "\"}").get("code").getAsInt());
    }

    /**
     * Adds the seed passport to every body, so the calls act as the logged-in courier.
     */
    private JsonObject call(String path, String json) {
        JsonObject content = new JsonParser().parse(json).getAsJsonObject();
        content.addProperty("passport", "seed-passport-1");
        return host.server.call(path, content);
    }

    /**
     * Relies on the orders array being in id order starting at 1.
     */
    private JsonObject order(int id) {
        return host.server.data().getAsJsonArray("orders").get(id - 1).getAsJsonObject();
    }

    /**
     * Builds an explicit intent for the class and adds order_id only when one is given.
     */
    private static Activity open(Class<? extends Activity> type, String orderId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        return AppHost.start(orderId == null ? intent : intent.putExtra("order_id", orderId));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** One stroke across the board. */
    private static void sign(View board) {
        // All three events share the same down time and are 10 ms apart; the coordinates are
        // relative to the board.
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 90, 50, 0));
    }
}
