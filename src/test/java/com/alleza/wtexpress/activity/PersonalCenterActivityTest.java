package com.alleza.wtexpress.activity;

import static com.alleza.wtexpress.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;
import com.baidu.ocr.FileUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The personal centre and joining, through the app's screens against the stand-in server. */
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

    /** The seed courier's profile, totals from the orders delivered, join and certification states. */
    @Test
    public void showsTheProfileTotalsAndStates() throws Exception {
        JsonArray orders = new JsonArray();
        orders.add(json("{\"orderId\":9,\"type\":2,\"orderSn\":\"WT9\",\"orderState\":80,\"courierId\":\"1\","
                + "\"totalFreightFee\":\"17.0\",\"completeTime\":\"2026-12-18 10:00:00\"}"));
        host.server.data().add("orders", orders);
        Activity center = center();
        List<String> texts = texts(center);
        assertTrue(texts.toString(), texts.containsAll(List.of("张三", "1单", "17.00元", "已入驻", "已认证", "专职快递员")));
    }

    /** A courier who has not joined sets the delivery address and goes on to the real-name step; the area list
     *  is asked for again after a failed first load, and a region confirmed anew wants its street again. */
    @Test
    public void joiningStartsWithTheDeliveryAddress() throws Exception {
        notJoined();
        Activity center = center();
        assertTrue(texts(center).contains("用户0000"));
        center.findViewById(R.id.ll_in_the_application).performClick();
        Activity basic = AppHost.start(shadowOf(center).getNextStartedActivity());
        System.setProperty(Request.SERVER_PROPERTY, "http://127.0.0.1:1");
        basic.findViewById(R.id.tv_in_the_area).performClick();
        waitFor(() -> basic.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty(Request.SERVER_PROPERTY, "http://127.0.0.1:" + host.server.port());
        deliveryAddress(basic);
        assertEquals("东华门大街1号", courier().getAsJsonObject("deliveryAddress").get("address").getAsString());

        popup(basic, R.id.tv_in_the_area).getContentView().findViewById(R.id.tv_confirm).performClick();
        basic.findViewById(R.id.tv_next).performClick();
        assertEquals(basic.getString(R.string.please_select_street), ShadowToast.getTextOfLatestToast());
    }

    /** Real-name authentication: each check in its order (front, back, head photo, name, ID number, dates), then the submit. */
    @Test
    public void realNameChecksEachFieldInOrderThenGoesOnToTheDeposit() throws Exception {
        notJoined();
        Activity real = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        assertNext(real, R.string.please_shoot_id_is_positive);
        idCard(real, R.id.rl_id_is_positive, "name=李四\nidNumber=110101199001011234\n", 1);
        assertNext(real, R.string.please_shoot_id_is_opposite);
        idCard(real, R.id.rl_id_is_opposite, "signDate=20200101\nexpiryDate=20400101\n", 2);
        assertNext(real, R.string.please_upload_the_picture);

        galleryPhoto(real, R.id.rl_head_portrait, 3);

        EditText name = real.findViewById(R.id.et_please_enter_your_name);
        EditText id = real.findViewById(R.id.et_please_enter_the_id_number);
        TextView begin = real.findViewById(R.id.tv_validity_period_begin);
        assertEquals("李四", name.getText().toString());
        name.setText(" ");
        assertNext(real, R.string.please_enter_your_name);
        name.setText("李四");
        id.setText("");
        assertNext(real, R.string.please_enter_the_id_number);
        id.setText("110101199001011234");
        assertEquals("2020/01/01", begin.getText().toString());
        begin.setText("2041/01/01");
        assertNext(real, R.string.please_correct_the_input_is_valid);
        begin.setText("2020/01/01");

        drain(real);
        real.findViewById(R.id.tv_next).performClick();
        Intent next = host.runUntilNextActivity(real, 5000);
        assertEquals(PayTheDepositActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李四", courier().get("real_name").getAsString());
        assertEquals("2040-01-01", courier().get("endTerm").getAsString());
        assertEquals(2, courier().get("state").getAsInt());
    }

    /** A front picked from a gallery whose provider gives no file path goes on to the crop. */
    @Test
    public void anIdCardFromAProviderWithoutAFilePathGoesOnToTheCrop() throws Exception {
        Activity real = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        pickRow(popup(real, R.id.rl_id_is_positive), 1);
        ShadowActivity.IntentForResult gallery = shadowOf(real).getNextStartedActivityForResult();
        File photo = picture(new File(real.getCacheDir(), "gallery.jpg"), null);
        shadowOf(real).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(real, "com.alleza.wtexpress.fileprovider", photo)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UCrop.REQUEST_CROP, shadowOf(real).getNextStartedActivityForResult().requestCode);
    }

    /** The office refuses a paid application with its reason; cancelling it refunds the deposit and resets the join state. */
    @Test
    public void aRefusedApplicationIsCancelledAndTheDepositRefunded() throws Exception {
        Activity refused = refused();
        refused.findViewById(R.id.tv_cancel).performClick();

        Intent next = host.runUntilNextActivity(refused, 5000);
        assertEquals(RefundTheDepositActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, courier().get("state").getAsInt());
        assertEquals(0, courier().get("isPledge").getAsInt());
    }

    /** A refused application re-applied: the delivery address and the real-name step again, and the application, its deposit kept, waits for review. */
    @Test
    public void reappliesAfterARefusedApplication() throws Exception {
        Activity refused = refused();
        refused.findViewById(R.id.tv_to_apply_for).performClick();
        Activity real = AppHost.start(deliveryAddress(AppHost.start(shadowOf(refused).getNextStartedActivity())));
        idCard(real, R.id.rl_id_is_positive, "name=张三\nidNumber=110101199001011234\n", 1);
        idCard(real, R.id.rl_id_is_opposite, "signDate=20200101\nexpiryDate=20400101\n", 2);
        galleryPhoto(real, R.id.rl_head_portrait, 3);
        drain(real);
        real.findViewById(R.id.tv_next).performClick();
        host.runUntilNextActivity(real, 5000);
        assertEquals(2, courier().get("state").getAsInt());
        assertTrue(texts(center()).contains(real.getString(R.string.in_the_review)));
    }

    /** The refused application's screen, opened from the personal centre, with the office's reason. */
    private Activity refused() throws Exception {
        courier().addProperty("state", 2);
        JsonObject answer = host.server.call("/stub/application.review",
                json("{\"mobile\":\"13800000000\",\"pass\":false,\"reason\":\"照片不清晰\"}"));
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        Activity center = center();
        center.findViewById(R.id.ll_in_the_application).performClick();
        Activity refused = AppHost.start(shadowOf(center).getNextStartedActivity());
        assertEquals(ApplicationIsNotThroughActivity.class, refused.getClass());
        assertTrue(texts(refused).contains("未通过原因：照片不清晰"));
        return refused;
    }

    /** Fills the basic information (the first area and street, a street address) and gives the real-name step it opens. */
    private Intent deliveryAddress(Activity basic) throws Exception {
        popup(basic, R.id.tv_in_the_area).getContentView().findViewById(R.id.tv_confirm).performClick();
        popup(basic, R.id.tv_in_the_street).getContentView().findViewById(R.id.tv_confirm).performClick();
        ((EditText) basic.findViewById(R.id.et_detailed_address)).setText("东华门大街1号");
        basic.findViewById(R.id.tv_next).performClick();
        Intent next = host.runUntilNextActivity(basic, 5000);
        assertEquals(RealNameAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The certification form refuses empty fields in order, and a new work card still uploading; submitted, it waits for the office. */
    @Test
    public void certifiesWithAnExpressCompany() throws Exception {
        courier().addProperty("is_official", 0);
        Activity center = center();
        center.findViewById(R.id.ll_express_company_certification).performClick();
        Activity companies = AppHost.start(shadowOf(center).getNextStartedActivity());
        companies.findViewById(R.id.tv_next).performClick();
        Activity fill = AppHost.start(shadowOf(companies).getNextStartedActivity());

        assertNext(fill, R.string.please_enter_the_express_company);
        ((EditText) fill.findViewById(R.id.et_courier_company)).setText("顺丰速运");
        assertNext(fill, R.string.please_enter_the_subordinate_branch);
        ((EditText) fill.findViewById(R.id.et_division)).setText("东城营业部");
        assertNext(fill, R.string.please_enter_the_job_number);
        ((EditText) fill.findViewById(R.id.et_work_number)).setText("SF1024");
        assertNext(fill, R.string.please_select_a_work_card);
        Activity area = workCardAndArea(fill);
        assertNext(area, R.string.please_enter_the_area, R.id.tv_submit_audit);
        galleryPhoto(fill, R.id.iv_work_card, 0);
        assertNext(fill, R.string.please_select_a_work_card);
        submitArea(area);

        assertEquals(2, courier().get("is_official").getAsInt());
        assertEquals("顺丰速运", courier().getAsJsonObject("certification").get("expressId").getAsString());
        assertTrue(companies.isFinishing() && fill.isFinishing() && center.isFinishing());
    }

    /** The company tapped on the list, on its row or on its name, comes filled in on the form. */
    @Test
    public void fillsInTheCompanyTapped() throws Exception {
        courier().addProperty("is_official", 0);
        Activity center = center();
        center.findViewById(R.id.ll_express_company_certification).performClick();
        Activity companies = AppHost.start(shadowOf(center).getNextStartedActivity());
        RecyclerView list = companies.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        Activity fill = AppHost.start(shadowOf(companies).getNextStartedActivity());
        assertEquals("中通快递", ((EditText) fill.findViewById(R.id.et_courier_company)).getText().toString());
        list.getChildAt(2).findViewById(R.id.tv_courier_company).performClick();
        fill = AppHost.start(shadowOf(companies).getNextStartedActivity());
        assertEquals("圆通速递", ((EditText) fill.findViewById(R.id.et_courier_company)).getText().toString());
    }

    /** A refused certification: the reason is shown, and re-applying (no company screen on the way) submits again. */
    @Test
    public void reappliesAfterARefusedCertification() throws Exception {
        courier().addProperty("is_official", 2);
        host.server.call("/stub/certification.review", json("{\"mobile\":\"13800000000\",\"pass\":false,\"reason\":\"工牌不清晰\"}"));
        CourierCompanyActivity.instance = null;
        Activity center = center();
        center.findViewById(R.id.ll_express_company_certification).performClick();
        Activity refused = AppHost.start(shadowOf(center).getNextStartedActivity());
        assertTrue(texts(refused).contains("未通过原因：工牌不清晰"));
        refused.findViewById(R.id.tv_to_apply_for).performClick();
        Activity fill = AppHost.start(shadowOf(refused).getNextStartedActivity());
        ((EditText) fill.findViewById(R.id.et_courier_company)).setText("顺丰速运");
        ((EditText) fill.findViewById(R.id.et_division)).setText("东城营业部");
        ((EditText) fill.findViewById(R.id.et_work_number)).setText("SF1024");
        submitArea(workCardAndArea(fill));
        assertEquals(2, courier().get("is_official").getAsInt());
    }

    /** Picks a work card from the gallery, waits for its upload, and goes on to the area screen. */
    private Activity workCardAndArea(Activity fill) throws Exception {
        galleryPhoto(fill, R.id.iv_work_card, 1);
        drain(fill);
        fill.findViewById(R.id.tv_next).performClick();
        return AppHost.start(shadowOf(fill).getNextStartedActivity());
    }

    private void submitArea(Activity area) throws Exception {
        popup(area, R.id.tv_in_the_area).getContentView().findViewById(R.id.tv_confirm).performClick();
        popup(area, R.id.tv_in_the_street).getContentView().findViewById(R.id.tv_confirm).performClick();
        ((EditText) area.findViewById(R.id.et_detailed_address)).setText("东华门大街1号");
        drain(area);
        area.findViewById(R.id.tv_submit_audit).performClick();
        Intent next = host.runUntilNextActivity(area, 5000);
        assertEquals(PersonalCenterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(area.isFinishing());
    }

    /** Picks a photo from the gallery for the field, crops it and waits for the uploads to reach the count (0: no wait). */
    private void galleryPhoto(Activity activity, int field, int uploads) throws Exception {
        pickRow(popup(activity, field), 1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        File photo = picture(new File(activity.getCacheDir(), "gallery.jpg"), null);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(activity, picture(new File(activity.getCacheDir(), "base_crop.jpg"), null));
        if (uploads > 0) {
            uploaded(uploads);
        }
    }

    /** Photographs one side of the ID card: the camera writes the picture, OCR reads it, UCrop crops it, it uploads. */
    private void idCard(Activity real, int side, String words, int uploads) throws Exception {
        File picture = picture(FileUtil.getSaveFile(real), words);
        pickRow(popup(real, side), 0);
        ShadowActivity.IntentForResult camera = shadowOf(real).getNextStartedActivityForResult();
        shadowOf(real).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtras(camera.intent));
        shadowOf(Looper.getMainLooper()).idle();
        crop(real, picture);
        uploaded(uploads);
    }

    /** Waits for the server to hold the count of uploads and for every answer to be handed over, then lets the app take it. */
    private void uploaded(int count) throws Exception {
        waitFor(() -> uploads() == count && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the UCrop screen the activity started with the cropped file. */
    private static void crop(Activity activity, File output) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(output)));
    }

    /** Drops the screens started so far (the camera, gallery and UCrop answered already). */
    private static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A picture file, with the words the OCR stand-in reads beside it. */
    private static File picture(File file, String words) throws Exception {
        Files.write(file.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        if (words != null) {
            Files.write(new File(file.getPath() + ".txt").toPath(), words.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static void assertNext(Activity activity, int toast) {
        assertNext(activity, toast, R.id.tv_next);
    }

    private static void assertNext(Activity activity, int toast, int button) {
        activity.findViewById(button).performClick();
        assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /** Taps a field and waits for the popup it shows. */
    private static PopupWindow popup(Activity activity, int field) throws Exception {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (before != null) {
            before.dismiss();
        }
        activity.findViewById(field).performClick();
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pickRow(PopupWindow popup, int position) {
        ListView list = popup.getContentView().findViewById(R.id.listView);
        list.getAdapter().getView(position, null, list).performClick();
    }

    private Activity center() throws Exception {
        Activity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitFor(() -> texts(center).contains("专职快递员"));
        return center;
    }

    private void notJoined() {
        courier().addProperty("state", 0);
        courier().addProperty("isPledge", 0);
        courier().remove("real_name");
    }

    private JsonObject courier() {
        return host.server.courierByPassport("seed-passport-1");
    }

    private int uploads() {
        return host.server.data().has("uploads") ? host.server.data().getAsJsonArray("uploads").size() : 0;
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }
}
