/*
 * Drives the pickup-confirmation screen through Robolectric against the local server that AppHost
 * holds. setUp sets the seed courier's duty, takes order 1 and opens the confirm screen once its
 * freight shows. Each test opens a child screen with child(), works on it, then back() hands the
 * child's result to the confirm screen, because Robolectric does not deliver results between
 * started activities by itself. confirmThePickup() submits and returns the first order in the
 * server's data, so the checks read what the server stored and not only what the screen shows.
 */
package com.alleza.wtexpress.activity;

import static com.alleza.wtexpress.AppHost.waitFor;
import static com.alleza.wtexpress.AppHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Orders: the choices made on the pickup being confirmed reach the server's order. */
@RunWith(RobolectricTestRunner.class)
public class PickupDetailsTest {

    /**
     * host owns the server and is stopped after each test; confirm is the screen every child
     * returns to, reassigned when a test restarts it.
     */
    private AppHost host;
    private Activity confirm;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("seed-passport-1");
        // Only the order.get reply code is asserted, so a failing duty.set surfaces later as that
        // call or the freight wait failing.
        call("/courier/duty.set", "{\"state\":\"on\"}");
        assertEquals(0, call("/courier/order.get", "{\"orderId\":\"1\",\"type\":\"1\"}").get("code").getAsInt());
        confirm = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ConfirmToSendAMessageActivity.class)
                .putExtra("order_id", "1"));
        // A freight text of 12.0 means the order's details have arrived and been bound, so the
        // later reads see the server's values and not the layout defaults.
        waitFor(() -> text(confirm, R.id.tv_the_total_freight).equals("12.0元"));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** An empty address is refused; a new name, region, street and address go back and onto the order. */
    @Test
    public void editsTheRecipient() throws Exception {
        Activity modify = child(R.id.ll_recipient_information);
        assertEquals("李雷", ((EditText) modify.findViewById(R.id.et_name)).getText().toString());
        ((EditText) modify.findViewById(R.id.et_name)).setText("韩梅梅");
        ((EditText) modify.findViewById(R.id.et_address)).setText("");
        // With an empty address, the tap must only toast; isFinishing staying false shows that no
        // result was set and the screen stayed open.
        modify.findViewById(R.id.tv_the_problem_of_feedback).performClick();
        assertEquals(modify.getString(R.string.please_enter_the_address_in_detail), ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        // confirmPopup takes the first entry of each wheel, which is where the expected address
        // text and the streetId 110101001 below come from.
        confirmPopup(modify, R.id.ll_area);
        confirmPopup(modify, R.id.ll_street);
        ((EditText) modify.findViewById(R.id.et_address)).setText("东华门大街1号");
        modify.findViewById(R.id.tv_the_problem_of_feedback).performClick();
        back(modify);
        assertEquals("北京市北京城区东城区 东华门街道东华门大街1号", text(confirm, R.id.tv_address));

        // recipientInfo is stored on the order as a JSON string, so it is parsed a second time to
        // read its fields.
        JsonObject recipient = new JsonParser().parse(confirmThePickup().get("recipientInfo").getAsString()).getAsJsonObject();
        assertEquals("韩梅梅", recipient.get("name").getAsString());
        assertEquals("110101001", recipient.get("streetId").getAsString());
    }

    /** An order with no item type (as a customer places it) takes the tile shown as chosen; then another item type and one more kilo; the freight follows (12 + 5). */
    @Test
    public void setsTheItemTypeAndWeight() throws Exception {
        // Blanking itemType and restarting with the same intent replays a customer-placed order;
        // confirm is reassigned so that back() and confirmThePickup() use the new screen.
        host.server.data().getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("itemType", "");
        confirm = AppHost.start(confirm.getIntent());
        waitFor(() -> text(confirm, R.id.tv_the_total_freight).equals("12.0元"));
        Activity untyped = child(R.id.ll_item_type_and_weight);
        waitFor(() -> ((GridView) untyped.findViewById(R.id.gridView)).getChildCount() == 3);
        untyped.findViewById(R.id.tv_confirm).performClick();
        back(untyped);
        assertEquals("文件 1.0kg", text(confirm, R.id.tv_type_and_weight));

        Activity weight = child(R.id.ll_item_type_and_weight);
        GridView grid = weight.findViewById(R.id.gridView);
        waitFor(() -> grid.getChildCount() == 3);
        // The third tile (index 2) picks another type and iv_add takes the weight from 1.0 to 2.0
        // kg, which moves the freight from 12.0 to 17.0.
        grid.getChildAt(2).findViewById(R.id.tv_type_of_goods).performClick();
        weight.findViewById(R.id.iv_add).performClick();
        weight.findViewById(R.id.tv_confirm).performClick();
        back(weight);
        assertEquals("数码产品 2.0kg", text(confirm, R.id.tv_type_and_weight));
        assertEquals("17.0元", text(confirm, R.id.tv_the_total_freight));

        JsonObject order = confirmThePickup();
        assertEquals("数码产品", order.get("itemType").getAsString());
        assertEquals(2.0, order.get("itemWeight").getAsDouble(), 0);
        assertEquals("17.0", order.get("totalFreightFee").getAsString());
    }

    /** A lone "." is refused as no value; a declared value of 1000 costs ceil(0.005 × 1000) = 5 yuan on top of the freight. */
    @Test
    public void declaresTheValue() throws Exception {
        Activity valuation = child(R.id.ll_valuation);
        ((EditText) valuation.findViewById(R.id.et_item_value)).setText(".");
        valuation.findViewById(R.id.tv_confirm).performClick();
        assertEquals(valuation.getString(R.string.please_input_correct_value), ShadowToast.getTextOfLatestToast());
        ((EditText) valuation.findViewById(R.id.et_item_value)).setText("1000");
        // The premium updates as the value is typed: 1000 × 0.005 = 5, shown as 5.0元, and on
        // confirm the freight becomes 12 + 5 = 17.0.
        waitFor(() -> text(valuation, R.id.tv_the_premium).equals("5.0元"));
        valuation.findViewById(R.id.tv_confirm).performClick();
        back(valuation);
        assertEquals("17.0元", text(confirm, R.id.tv_the_total_freight));

        JsonObject order = confirmThePickup();
        // Both amounts reach the order as strings with one decimal place.
        assertEquals("1000.0", order.get("itemPrice").getAsString());
        assertEquals("5.0", order.get("protectPrice").getAsString());
    }

    /** A generated waybill number comes back, then a scanned one, then a typed one replaces it and is the one confirmed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void choosesTheWaybillNumber() throws Exception {
        Activity waybill = child(R.id.ll_the_awb);
        waybill.findViewById(R.id.ll_automatically_generate).performClick();
        // The generated number comes back from the server, so the test waits until OkGo has no
        // call running and then idles so the answer reaches the screen before confirm is tapped.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle(50);
        waybill.findViewById(R.id.tv_confirm).performClick();
        back(waybill);
        assertEquals("SF100001", text(confirm, R.id.tv_the_awb));

        waybill = child(R.id.ll_the_awb);
        waybill.findViewById(R.id.iv_scan).performClick();
        // The scanner's result is handed over as an image uri from qr(); the NATIVE graphics mode
        // on this test gives bitmaps real pixels, so that PNG can be decoded.
        shadowOf(waybill).receiveResult(shadowOf(waybill).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(qr("SF888")));
        waybill.findViewById(R.id.tv_confirm).performClick();
        back(waybill);
        assertEquals("SF888", text(confirm, R.id.tv_the_awb));

        waybill = child(R.id.ll_the_awb);
        // Switching to manual entry and typing a number must replace the scanned one, and the
        // typed number is the one the order keeps.
        waybill.findViewById(R.id.ll_manually).performClick();
        ((EditText) waybill.findViewById(R.id.vet_account)).setText("SF777");
        waybill.findViewById(R.id.tv_confirm).performClick();
        back(waybill);
        assertEquals("SF777", text(confirm, R.id.tv_the_awb));
        assertEquals("SF777", confirmThePickup().get("expressOrderSn").getAsString());
    }

    /** A picture of a QR code holding the text, as the gallery hands it to the scanner. */
    private static Uri qr(String text) throws Exception {
        // Each of the 200 × 200 matrix cells becomes one black or white pixel, then the bitmap is
        // compressed to PNG bytes.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The uri only serves as a key: it is registered with the shadow content resolver, so
        // opening it returns these PNG bytes.
        Uri uri = Uri.parse("content://media/qr.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Taps a row of the pickup screen and starts the screen it opens for a result. */
    private Activity child(int row) throws Exception {
        confirm.findViewById(row).performClick();
        // peek leaves the request queued, so back() can later take it with getNext and answer the
        // same intent the confirm screen started.
        return AppHost.start(shadowOf(confirm).peekNextStartedActivityForResult().intent);
    }

    /** The finished child's result goes back to the pickup screen. */
    private void back(Activity child) {
        assertTrue(child.isFinishing());
        ShadowActivity.IntentForResult sent = shadowOf(confirm).getNextStartedActivityForResult();
        // The child's own result code and intent are passed on unchanged, as a real return would
        // pass them.
        shadowOf(confirm).receiveResult(sent.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Confirms the pickup, waits for the picked-up order's screen and gives the server's order. */
    private JsonObject confirmThePickup() throws Exception {
        // getNextStartedActivity removes an entry on each call, so the empty loop clears the queue
        // and the next one seen is the screen opened by the confirm tap.
        while (shadowOf(confirm).getNextStartedActivity() != null) {
            // the screens already opened from this one
        }
        confirm.findViewById(R.id.tv_confirm_the_pick_up).performClick();
        // The confirm step waits up to 20000, longer than the 5000 used by the other test class.
        Intent next = host.runUntilNextActivity(confirm, 20000);
        assertEquals(HaveToTakeOrdersActivity.class.getName(), next.getComponent().getClassName());
        // The first order in the server's data is read as the one just confirmed.
        return host.server.data().getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    /** Taps a field, waits for its wheel popup (loaded by area.list) and confirms the first entries. */
    private static void confirmPopup(Activity activity, int field) throws Exception {
        activity.findViewById(field).performClick();
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        // Dismissing it makes sure that the next call's latest popup is the one that field just
        // opened, not this one still showing.
        popup.dismiss();
    }

    private JsonObject call(String path, String json) {
        JsonObject content = new JsonParser().parse(json).getAsJsonObject();
        // Every direct call carries the same seed passport that setUp gives the app, so the server
        // acts for the same courier.
        content.addProperty("passport", "seed-passport-1");
        return host.server.call(path, content);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
