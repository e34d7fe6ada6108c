/*
 * Tests the login password, pay password and About rows of the settings screen, reached from the
 * personal centre against the AppHost stub server. setUp keeps a reference to the first seeded
 * courier object in the server data. Tests remove password fields from it to turn a "change" row
 * into a "set" row, and read it afterwards to check what the server stored. openRow waits for each
 * loading dialog to close and checks a row label to confirm which state the screen loaded. The
 * type, smsCode and waitForToast helpers come from AccountTest.
 */
package com.alleza.wtexpress.activity;

import static com.alleza.wtexpress.activity.AccountTest.smsCode;
import static com.alleza.wtexpress.activity.AccountTest.type;
import static com.alleza.wtexpress.activity.AccountTest.waitForToast;
import static com.alleza.wtexpress.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (login password, pay password and About), reached from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private AppHost host;
    /**
     * A reference into the server's data, not a copy, so removals made here change what
     * center.info reports and server writes show up here.
     */
    private JsonObject courier;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("seed-passport-1");
        courier = host.server.data().getAsJsonArray("couriers").get(0).getAsJsonObject();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** With a password the old one is asked for (a wrong one refused); without one it is set. */
    @Test
    public void changesOrSetsTheLoginPassword() throws Exception {
        // With the seeded password present the label reads 修改登录密码 and the row opens the screen
        // that asks for the old password.
        Activity change = openRow(R.id.ll_modify_the_login_password, R.id.tv_modify_login_password, "修改登录密码");
        assertEquals(ModifyLoginPWDByOldActivity.class, change.getClass());
        type(change, R.id.vet_old_password, "000000");
        type(change, R.id.vet_new_password, "abcdef");
        type(change, R.id.vet_sure_password, "abcdeg");
        change.findViewById(R.id.tv_register).performClick();
        // The mismatch is reported at once, without waiting for a server answer, so it is caught
        // before any request is sent.
        assertEquals(change.getString(R.string.the_old_and_new_passwords_dont_match), ShadowToast.getTextOfLatestToast());
        type(change, R.id.vet_sure_password, "abcdef");
        change.findViewById(R.id.tv_register).performClick();
        // A wrong old password is refused by the server, and that answer arrives asynchronously.
        waitForToast("原密码错误");
        // Only the old password is corrected; the new and confirm fields keep their earlier
        // values.
        type(change, R.id.vet_old_password, "123456");
        change.findViewById(R.id.tv_register).performClick();
        waitForToast(change.getString(R.string.modify_the_success));
        assertTrue(change.isFinishing());
        assertEquals("abcdef", courier.get("password").getAsString());

        // Removing the password makes the settings label change to 设置登录密码 and routes the row to
        // the phone-based screen, which asks only for the new password twice.
        courier.remove("password");
        Activity set = openRow(R.id.ll_modify_the_login_password, R.id.tv_modify_login_password, "设置登录密码");
        assertEquals(ModifyLoginPWDByPhoneActivity.class, set.getClass());
        type(set, R.id.vet_new_password, "qwerty");
        type(set, R.id.vet_sure_password, "qwerty");
        set.findViewById(R.id.tv_register).performClick();
        waitForToast(set.getString(R.string.set_up_the_success));
        assertEquals("qwerty", courier.get("password").getAsString());
    }

    /** Without a pay password it is set with an SMS code to the courier's mobile; with one, by the old one. */
    @Test
    public void setsOrChangesThePayPassword() throws Exception {
        // Without a pay password the row opens the phone-based screen, which needs an SMS code.
        courier.remove("payPassword");
        Activity set = openRow(R.id.ll_modify_payment_password, R.id.tv_modify_payment_password, "设置支付密码");
        assertEquals(ModifyPayPDWByPhoneActivity.class, set.getClass());
        assertEquals("13800000000", ((TextView) set.findViewById(R.id.tv_phone)).getText().toString());
        // smsCode requests a code for the shown number and returns it, so the code typed is one
        // the server accepts.
        type(set, R.id.vet_dynamic_password, smsCode(host, set, "13800000000"));
        type(set, R.id.vet_pay_password, "246810");
        type(set, R.id.vet_sure_password, "246810");
        set.findViewById(R.id.tv_register).performClick();
        waitForToast(set.getString(R.string.set_up_the_success));
        assertEquals("246810", courier.get("payPassword").getAsString());

        // The pay password set just above makes the same row read 修改支付密码 and open the screen that
        // asks for the old one.
        Activity change = openRow(R.id.ll_modify_payment_password, R.id.tv_modify_payment_password, "修改支付密码");
        assertEquals(ModifyPayPDWByOldActivity.class, change.getClass());
        // 111111 is not the stored 246810, so the first attempt is refused.
        type(change, R.id.vet_old_password, "111111");
        type(change, R.id.vet_new_password, "135790");
        type(change, R.id.vet_sure_password, "135790");
        change.findViewById(R.id.tv_register).performClick();
        waitForToast("原支付密码错误");
        type(change, R.id.vet_old_password, "246810");
        change.findViewById(R.id.tv_register).performClick();
        waitForToast(change.getString(R.string.modify_the_success));
        assertEquals("135790", courier.get("payPassword").getAsString());
    }

    /** The About row opens the bundled page. */
    @Test
    public void showsTheAboutPage() throws Exception {
        // The login password label is checked here only to confirm the settings data has loaded;
        // the About row is what gets tapped.
        Activity about = openRow(R.id.ll_about, R.id.tv_modify_login_password, "修改登录密码");
        assertEquals(AboutActivity.class, about.getClass());
        WebView webView = about.findViewById(R.id.webView);
        assertEquals("file:///android_asset/about/index.html", shadowOf(webView).getLastLoadedUrl());
        // read() returns -1 for an empty file, so a value above 0 shows the bundled page exists
        // and has content.
        assertTrue(about.getAssets().open("about/index.html").read() > 0);
    }

    /** Personal centre → settings (with the mobile center.info gave); once center.info is in, checks the row's label and taps the row. */
    private Activity openRow(int row, int label, String text) throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The personal centre shows a dialog while it loads, and tapping before it closes could
        // act on an unloaded screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        center.findViewById(R.id.iv_per_center_setting).performClick();
        Activity setting = AppHost.start(shadowOf(center).getNextStartedActivity());
        // Settings loads its own data behind a dialog, and the row labels depend on that data, so
        // the label check waits for it.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(text, ((TextView) setting.findViewById(label)).getText().toString());
        setting.findViewById(row).performClick();
        return AppHost.start(shadowOf(setting).getNextStartedActivity());
    }
}
