package com.alleza.wtexpress.activity;

import static com.alleza.wtexpress.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.drasalin.view.MultiWheelView;
import com.drasalin.view.WheelView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** Orders: duty, grabbing, my orders, going to the sender, the pickup code, confirming the pickup. */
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

    /** A tap on the my-orders button switches nothing; the home screen's go-to-work button, then dragging the my-orders button off duty, where it stays. */
    @Test
    public void goesOnAndOffDuty() throws Exception {
        Activity home = Robolectric.buildActivity(ToGrabAndMyOrderActivity.class).setup().get();
        int width = home.getResources().getDisplayMetrics().widthPixels;
        ImageView move = home.findViewById(R.id.iv_on_work);
        Drawable icon = move.getDrawable();
        tap(move, width - 10);
        assertSame(icon, move.getDrawable());
        View goToWork = home.findViewById(R.id.tv_go_to_work);
        goToWork.performClick();
        waitFor(() -> shows(home.findViewById(R.id.ll_receive_a_single), "寄往上海市"));
        assertEquals("on", StandInServer.string(courier(), "is_on_duty"));
        assertEquals(View.GONE, goToWork.getVisibility());

        drag(move, 10, width - 10);
        waitFor(() -> "off".equals(((MyApplication) RuntimeEnvironment.getApplication()).getIs_on_duty()));
        assertEquals("off", StandInServer.string(courier(), "is_on_duty"));
        assertEquals("off", ((MyApplication) RuntimeEnvironment.getApplication()).getIs_on_duty());
        move.requestLayout();
        AppHost.idle(100);
        assertTrue(move.getLeft() > width / 2);
    }

    /** The nearby pickup order lists after the fix; grabbing it makes it the courier's. */
    @Test
    public void grabsAPickupOrderNearby() throws Exception {
        Activity home = onDutyHome("距离0.8km");
        View list = home.findViewById(R.id.ll_receive_a_single);
        text(list, "抢单").performClick();
        waitFor(() -> shows(list, "已抢单"));
        assertEquals("1", StandInServer.string(order(1), "courierId"));
    }

    /** A parcel waiting at a station lists on the second tab; grabbing it ("入库") makes it the courier's. */
    @Test
    public void grabsAParcelToDeliver() throws Exception {
        Activity home = onDutyHome("东城区王府井网点");
        View list = home.findViewById(R.id.ll_send_a_single);
        text(list, "入库").performClick();
        waitFor(() -> shows(list, "已入库"));
        assertEquals("1", StandInServer.string(order(2), "courierId"));
    }

    /** A parcel whose order has no recipient info lists with an empty address. */
    @Test
    public void listsAParcelWithNoRecipientInfo() throws Exception {
        order(2).remove("recipientInfo");
        Activity home = onDutyHome("东城区王府井网点");
        assertTrue(shows(home.findViewById(R.id.ll_send_a_single), "送达地址："));
    }

    /** Another courier took the listed order first: the grab fails with the server's reason and the order stays theirs. */
    @Test
    public void cannotGrabAnOrderAnotherCourierTook() throws Exception {
        Activity home = onDutyHome("寄往上海市");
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
        waitFor(() -> "手慢了，订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", StandInServer.string(order(1), "courierId"));
    }

    /** My orders waiting for pickup count down to the window's end, or show a customer's cancel; a row opens the screen for going to the sender. */
    @Test
    public void listsMyOrdersWaitingForPickup() throws Exception {
        int waiting = take(place("甲路1号"), 1);
        take(1, 1);
        JsonObject cancel = new JsonObject();
        cancel.addProperty("orderId", 1);
        assertEquals(0, host.server.call("/stub/order.cancel", cancel).get("code").getAsInt());

        Activity home = onDutyHome("已取消");
        View root = home.getWindow().getDecorView();
        assertTrue(AppHost.visibleTexts(root).stream().anyMatch(t -> t.matches("0[01]:\\d\\d:\\d\\d")));
        row(text(root, ".*甲路1号"), R.id.ll_not_to_take).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ToTakeOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(waiting), next.getStringExtra("order_id"));
        assertEquals("39.9160", next.getStringExtra("lat"));
    }

    /** Picked-up orders grouped unpaid / not printed; 打印 prints that group, which reloads as printed with no button; a row opens the order. */
    @Test
    public void listsPickedUpOrders() throws Exception {
        confirm(take(place("乙路2号"), 1));
        int paid = confirm(take(place("丙路3号"), 1));
        JsonObject pay = new JsonObject();
        pay.addProperty("orderId", paid);
        assertEquals(0, host.server.call("/stub/order.pay", pay).get("code").getAsInt());

        Activity home = onDutyHome("未打印订单");
        View root = home.getWindow().getDecorView();
        assertTrue(AppHost.visibleTexts(root).containsAll(List.of("未支付订单", "待支付")));
        text(root, "打印").performClick();
        waitFor(() -> shows(root, "已打印订单"));
        assertFalse(shows(root, "打印"));
        assertEquals(1, order(paid).get("isPrint").getAsInt());
        row(text(root, ".*丙路3号"), R.id.ll_have_to_take).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HaveToTakeOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(paid), next.getStringExtra("order_id"));
    }

    /** A grabbed parcel waits for delivery with the recipient's name and phone; a row opens the delivery. */
    @Test
    public void listsOrdersWaitingForDelivery() throws Exception {
        take(2, 2);
        Activity home = onDutyHome("13577778888");
        View root = home.getWindow().getDecorView();
        row(text(root, "周杰"), R.id.ll_for_the_shipping).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ForDeliveryOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("order_id"));
    }

    /** Going to the sender (opened from a row of my orders waiting for pickup, with its extras): the countdown, then confirming arrival; left before its first fix, the screen stops locating (the fix reaches no destroyed screen). */
    @Test
    public void confirmsArrivalAtTheSender() throws Exception {
        JsonObject order = order(take(place("丁路4号"), 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToTakeOrdersActivity.class);
        intent.putExtra("order_id", order.get("orderId").getAsString());
        for (String[] pair : new String[][]{{"recipient_info", "recipientInfo"}, {"sender_info", "senderInfo"},
                {"door_time", "doorTime"}, {"lat", "lat"}, {"lng", "lng"}, {"package", "package"}}) {
            intent.putExtra(pair[0], order.get(pair[1]).getAsString());
        }
        intent.putExtra("distance", "0.1");
        Activity toTake = AppHost.start(intent);
        waitFor(() -> AppHost.visibleTexts(toTake.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("0[01]:\\d\\d:\\d\\d")));
        toTake.findViewById(R.id.tv_confirm_the_destination).performClick();
        Intent next = host.runUntilNextActivity(toTake, 20000);
        assertEquals(VerificationCodePickUpCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(order.has("arriveTime"));

        ActivityController<ToTakeOrdersActivity> left = Robolectric.buildActivity(ToTakeOrdersActivity.class, intent).create().start().resume();
        BaiduMap map = ((MapView) left.get().findViewById(R.id.bmapView)).getMap();
        left.pause().stop().destroy();
        AppHost.idle(100);
        assertEquals(null, map.getLocationData());
    }

    /** A wrong pickup code is refused; the sender's code opens the pickup confirmation of that order. */
    @Test
    public void verifiesThePickupCode() throws Exception {
        take(1, 1);
        Activity verify = Robolectric.buildActivity(VerificationCodePickUpCodeActivity.class).setup().get();
        EditText code = verify.findViewById(R.id.SeparatedEditText);
        code.setText("1111");
        waitFor(() -> "取件码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
        code.setText("3721");
        Intent next = host.runUntilNextActivity(verify, 20000);
        assertEquals(ConfirmToSendAMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("order_id"));
    }

    /** The pickup confirmed as the pickup code opens it (the item type and the valuation are tested on their own): the waybill is issued and the order waits for payment. */
    @Test
    public void confirmsThePickup() throws Exception {
        take(1, 1);
        ConfirmToSendAMessageActivity confirm = confirmScreen();
        confirm.findViewById(R.id.tv_confirm_the_pick_up).performClick();
        Intent next = host.runUntilNextActivity(confirm, 20000);
        assertEquals(HaveToTakeOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("order_id"));
        JsonObject order = order(1);
        assertEquals(25, order.get("orderState").getAsInt());
        assertEquals("SF100001", order.get("expressOrderSn").getAsString());
        assertEquals("12.0", order.get("totalFreightFee").getAsString());
    }

    /** The fee rule: 1 kg costs the first weight only, with no continued weight; choosing no valuation costs nothing; the server holds to the same rule. */
    @Test
    public void feeRuleForFirstWeightAndNoValuation() throws Exception {
        take(1, 1);
        ConfirmToSendAMessageActivity confirm = confirmScreen();
        assertEquals("12.0元", ((TextView) confirm.findViewById(R.id.tv_the_total_freight)).getText().toString());
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_continued_heavy_cost).getVisibility());
        confirm.findViewById(R.id.ll_valuation).performClick();
        Activity valuation = AppHost.start(shadowOf(confirm).getNextStartedActivity());
        valuation.findViewById(R.id.tv_confirm).performClick();
        back(confirm, valuation);
        assertEquals("12.0元", ((TextView) confirm.findViewById(R.id.tv_the_total_freight)).getText().toString());
        assertEquals("未保价", ((TextView) confirm.findViewById(R.id.tv_valuation_type)).getText().toString());
        assertEquals("运费不对", confirm(1, "2.0", "12.0").get("reason").getAsString());
        assertEquals(0, confirm(1, "2.0", "17.0").get("code").getAsInt());
    }

    /** The weight stays within 1..30 kg. */
    @Test
    public void weightStaysWithinOneToThirtyKilos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemTypeAndWeightActivity.class);
        Activity weight = AppHost.start(intent.putExtra("weight", 1.0));
        weight.findViewById(R.id.iv_reduce).performClick();
        assertEquals("物品重量至少1公斤", ShadowToast.getTextOfLatestToast());
        weight = AppHost.start(intent.putExtra("weight", 30.0));
        weight.findViewById(R.id.iv_add).performClick();
        assertEquals("物品重量最多30公斤", ShadowToast.getTextOfLatestToast());
        weight.findViewById(R.id.iv_reduce).performClick();
        assertEquals("29.0", ((TextView) weight.findViewById(R.id.tv_weight)).getText().toString());
    }

    /** The recipient form's area picker (reached from the pickup confirmation): a new province's cities start at the first, whichever city was turned to before. */
    @Test
    public void newProvinceConfirmsItsFirstCity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyTheSenderInformationActivity.class);
        intent.putExtra("sender_name", "李雷").putExtra("sender_phone", "13733334444").putExtra("detailed_address", "福州路100号");
        Activity modify = AppHost.start(intent);
        modify.findViewById(R.id.ll_area).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<WheelView> wheels = ((MultiWheelView) popup.getContentView().findViewById(R.id.multiWheelView)).getWheelViewList();
        waitFor(() -> wheels.get(2).getSelectedText().equals("东城区"));
        turn(wheels.get(1));
        waitFor(() -> wheels.get(2).getSelectedText().equals("密云区"));
        turn(wheels.get(0));
        waitFor(() -> wheels.get(2).getSelectedText().equals("上城区"));
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        modify.findViewById(R.id.tv_the_problem_of_feedback).performClick();
        assertEquals("杭州市", shadowOf(modify).getResultIntent().getStringExtra("city_name"));
        assertEquals("3301", shadowOf(modify).getResultIntent().getStringExtra("city_id"));
    }

    /** Drags a wheel up by one row. */
    private static void turn(View view) {
        float row = 40 * view.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_MOVE, 10, 200 - row, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_UP, 10, 200 - row, 0));
    }

    /** The pickup confirmation of order 1, as the pickup code opens it, with its details and freight rules loaded. */
    private ConfirmToSendAMessageActivity confirmScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmToSendAMessageActivity.class);
        ConfirmToSendAMessageActivity confirm = (ConfirmToSendAMessageActivity) AppHost.start(intent.putExtra("order_id", "1"));
        waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_the_total_freight)).getText().length() > 0);
        return confirm;
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    private static void back(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** A customer's pickup order (as the customer program places it), with its window an hour from now. */
    private int place(String address) {
        JsonObject order = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        order.addProperty("type", 1);
        order.addProperty("senderInfo", "{\"name\":\"寄件人\",\"phone\":\"13900000001\",\"provName\":\"北京市\","
                + "\"cityName\":\"北京城区\",\"countyName\":\"东城区\",\"streetName\":\"东华门街道\",\"address\":\"" + address + "\"}");
        order.addProperty("recipientInfo", "{\"name\":\"收件人\",\"phone\":\"13900000002\",\"provId\":\"31\",\"provName\":\"上海市\","
                + "\"cityId\":\"3101\",\"cityName\":\"上海城区\",\"address\":\"福州路1号\"}");
        order.addProperty("pickCode", String.format("%04d", Math.abs(address.hashCode()) % 10000));
        order.addProperty("doorTime", (now + 3000) + "|" + (now + 3600));
        order.addProperty("lat", "39.9160");
        order.addProperty("lng", "116.4050");
        return host.server.call("/stub/order.place", order).getAsJsonObject("data").get("orderId").getAsInt();
    }

    /** The courier grabs the order (the grab button's call). */
    private int take(int orderId, int type) {
        courier().addProperty("is_on_duty", "on");
        JsonObject grab = new JsonObject();
        grab.addProperty("passport", "seed-passport-1");
        grab.addProperty("orderId", String.valueOf(orderId));
        grab.addProperty("type", String.valueOf(type));
        assertEquals(0, host.server.call("/courier/order.get", grab).get("code").getAsInt());
        return orderId;
    }

    /** The courier confirms the pickup (the confirmation's call): the order waits for payment. */
    private int confirm(int orderId) {
        assertEquals(0, confirm(orderId, "1.0", "12.0").get("code").getAsInt());
        return orderId;
    }

    private JsonObject confirm(int orderId, String weight, String orderAmount) {
        JsonObject parcel = new JsonObject();
        for (String[] pair : new String[][]{{"passport", "seed-passport-1"}, {"orderId", String.valueOf(orderId)},
                {"weight", weight}, {"itemTypeId", "1"}, {"expressSn", "SF1"}, {"orderAmount", orderAmount}}) {
            parcel.addProperty(pair[0], pair[1]);
        }
        return host.server.call("/courier.order.confirm", parcel);
    }

    /** The row view with the given id holding the view. */
    private static View row(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The home screen of a courier on duty, once its lists, loaded after the location fix, show the text. */
    private Activity onDutyHome(String shown) throws InterruptedException {
        ((MyApplication) RuntimeEnvironment.getApplication()).setIs_on_duty("no");
        courier().addProperty("is_on_duty", "on");
        Activity home = Robolectric.buildActivity(ToGrabAndMyOrderActivity.class).setup().get();
        waitFor(() -> shows(home.getWindow().getDecorView(), shown));
        return home;
    }

    private static boolean shows(View root, String text) {
        return AppHost.visibleTexts(root).contains(text);
    }

    /** The shown view under root whose whole text matches the pattern. */
    private static View text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().matches(text) && root.isShown()) {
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

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }
}
