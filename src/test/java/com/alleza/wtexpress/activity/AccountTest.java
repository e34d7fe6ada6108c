/*
 * Drives the login, registration, password-reset, agreement, forced re-login and logout screens
 * under Robolectric against the local server that AppHost starts. Each test checks toasts, the
 * next started activity, and the couriers and SMS codes kept in the server's data. Every test gets
 * a new AppHost in setUp, which is stopped in tearDown. The static helpers are package-visible;
 * smsCode needs a screen with a verifyCodeTextView whose button is disabled once the code request
 * is answered.
 */
package com.alleza.wtexpress.activity;

import static com.alleza.wtexpress.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushClient;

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
import java.util.Map;
import java.util.Set;

/** The account: log in, register, reset the password, the user agreement, forced re-login, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Mobile of a courier already in the server's data; logsInWithAPassword shows that password
     * 123456 works for it.
     */
    private static final String SEED_MOBILE = "13800000000";
    private AppHost host;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        // A new host per test means a new server and a freshly set server property.
        host = new AppHost();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Code by SMS, then the home; the new passport (also the push alias) replaces the seed one, which then answers 10015. */
    @Test
    public void logsInWithAnSmsCode() throws Exception {
        TextLoginActivity login = Robolectric.buildActivity(TextLoginActivity.class).setup().get();
        type(login, R.id.vet_edit1, SEED_MOBILE);
        // smsCode taps the code button itself, then reads the code the server recorded for this
        // mobile.
        type(login, R.id.vet_edit2, smsCode(host, login, SEED_MOBILE));
        login.findViewById(R.id.tv_login).performClick();

        // If nothing starts within 5000 ms, runUntilNextActivity returns null and assertHome fails
        // on a NullPointerException.
        assertHome(host.runUntilNextActivity(login, 5000));
        assertEquals(app.getPassport(), courier(SEED_MOBILE).get("passport").getAsString());
        // After the login, the old seed passport maps to no courier.
        assertNull(host.server.courierByPassport("seed-passport-1"));
        assertEquals(app.getPassport(), MiPushClient.getAlias());
    }

    /** The phone field's own check: an empty or malformed phone asks for no code and logs nobody in (no request). */
    @Test
    public void refusesAnEmptyOrMalformedPhoneBeforeAnyRequest() throws Exception {
        TextLoginActivity login = Robolectric.buildActivity(TextLoginActivity.class).setup().get();
        type(login, R.id.vet_edit1, "");
        // An empty field is refused with a toast at once, before any request is made.
        login.findViewById(R.id.verifyCodeTextView).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a full mobile number.
        type(login, R.id.vet_edit1, "1380000000");
        login.findViewById(R.id.verifyCodeTextView).performClick();
        type(login, R.id.vet_edit2, "123456");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(login.getString(R.string.drasalin_please_enter_the_correct_phone), ShadowToast.getTextOfLatestToast());
        // The latest dialog is null, so no dialog of any kind was shown during either click.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusesAWrongOrStaleSmsCode() throws Exception {
        TextLoginActivity login = Robolectric.buildActivity(TextLoginActivity.class).setup().get();
        type(login, R.id.vet_edit1, SEED_MOBILE);
        String code = smsCode(host, login, SEED_MOBILE);

        // Picks a six-digit code certain to differ from the real one: 111111 if the real code
        // happens to be 000000.
        type(login, R.id.vet_edit2, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        waitForToast("验证码错误");

        // Backdating sentAt by 11 × 60 × 1000 ms ages the same correct code, so the second refusal
        // is for its age and not its digits.
        sentSms(host, SEED_MOBILE).addProperty("sentAt", System.currentTimeMillis() - 11 * 60 * 1000);
        type(login, R.id.vet_edit2, code);
        login.findViewById(R.id.tv_login).performClick();
        waitForToast("验证码已失效，请重新获取");
        // Neither refused attempt stored a passport.
        assertEquals("", app.getPassport());
    }

    /** Logging in with a password from the SMS login screen's link, and the refusals of an unknown mobile and a wrong password. */
    @Test
    public void logsInWithAPassword() throws Exception {
        TextLoginActivity textLogin = Robolectric.buildActivity(TextLoginActivity.class).setup().get();
        textLogin.findViewById(R.id.tv_the_account_password).performClick();
        // Under Robolectric the link only queues the intent, and AppHost.start builds that
        // activity from the intent's class name.
        Activity login = AppHost.start(shadowOf(textLogin).getNextStartedActivity());

        // An unknown mobile, then the known mobile with a wrong password, are each refused with
        // their own toast before the right pair logs in.
        type(login, R.id.vet_account, "13900000000");
        type(login, R.id.vet_password, "123456");
        login.findViewById(R.id.tv_login).performClick();
        waitForToast("该手机号未注册");
        type(login, R.id.vet_account, SEED_MOBILE);
        type(login, R.id.vet_password, "654321");
        login.findViewById(R.id.tv_login).performClick();
        waitForToast("密码错误");
        type(login, R.id.vet_password, "123456");
        login.findViewById(R.id.tv_login).performClick();

        assertHome(host.runUntilNextActivity(login, 5000));
        assertEquals(app.getPassport(), courier(SEED_MOBILE).get("passport").getAsString());
    }

    /** A new mobile registers by SMS code and is logged in. */
    @Test
    public void registersQuicklyBySms() throws Exception {
        TextLoginActivity textLogin = Robolectric.buildActivity(TextLoginActivity.class).setup().get();
        // The register link is not in the content view; it is found inside the layout that
        // getTopRightLinearLayout returns.
        textLogin.getTopRightLinearLayout().findViewById(R.id.tv_register).performClick();
        Activity register = AppHost.start(shadowOf(textLogin).getNextStartedActivity());

        type(register, R.id.vet_phone, "13900000001");
        type(register, R.id.vet_dynamic_password, smsCode(host, register, "13900000001"));
        register.findViewById(R.id.tv_register).performClick();

        assertHome(host.runUntilNextActivity(register, 5000));
        assertEquals(app.getPassport(), courier("13900000001").get("passport").getAsString());
    }

    /** Registering with a password, after the client refuses two different passwords. */
    @Test
    public void registersWithAPassword() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.vet_phone, "13900000002");
        type(register, R.id.vet_dynamic_password, smsCode(host, register, "13900000002"));
        type(register, R.id.vet_please_enter_the_password, "abc123");
        // The confirmation differs by one character. The refusal is read right after the click
        // with no waiting, so it comes from the client and not from a request.
        type(register, R.id.vet_sure_password, "abc124");
        register.findViewById(R.id.tv_register).performClick();
        assertEquals(register.getString(R.string.two_input_password_is_not_the_same_and_input_again),
                ShadowToast.getTextOfLatestToast());

        type(register, R.id.vet_sure_password, "abc123");
        register.findViewById(R.id.tv_register).performClick();

        assertHome(host.runUntilNextActivity(register, 5000));
        JsonObject courier = courier("13900000002");
        // The server keeps the password exactly as typed.
        assertEquals("abc123", courier.get("password").getAsString());
        assertEquals(app.getPassport(), courier.get("passport").getAsString());
    }

    /** Code check, then the new password (refused while the two differ), which also logs in. */
    @Test
    public void resetsAForgottenPassword() throws Exception {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        Activity forgot = AppHost.start(shadowOf(login).getNextStartedActivity());
        type(forgot, R.id.vet_phone_number, SEED_MOBILE);
        type(forgot, R.id.vet_message_authentication_code, smsCode(host, forgot, SEED_MOBILE));
        // The next step waits for the server to check the code, so its screen is taken from
        // runUntilNextActivity instead of being read at once.
        forgot.findViewById(R.id.tv_the_next_step).performClick();
        Activity reset = AppHost.start(host.runUntilNextActivity(forgot, 5000));

        type(reset, R.id.vet_new_password, "newpass1");
        type(reset, R.id.vet_enter_new_password, "newpass2");
        reset.findViewById(R.id.tv_complete).performClick();
        assertEquals(reset.getString(R.string.two_input_password_is_not_the_same_and_input_again),
                ShadowToast.getTextOfLatestToast());
        type(reset, R.id.vet_enter_new_password, "newpass1");
        reset.findViewById(R.id.tv_complete).performClick();

        assertHome(host.runUntilNextActivity(reset, 5000));
        // The reset changed the seed courier's stored password.
        assertEquals("newpass1", courier(SEED_MOBILE).get("password").getAsString());
    }

    /** The agreement link of each of the four login and registration screens opens the agreement. */
    @Test
    public void opensTheUserAgreement() throws Exception {
        // Each of the four screens must have a view with the id tv_user_agreement.
        for (Class<? extends BaseActivity> screen : List.of(TextLoginActivity.class,
                AccountLoginActivity.class, QuickRegistrationActivity.class, RegisterActivity.class)) {
            BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.tv_user_agreement).performClick();
            Activity agreement = AppHost.start(shadowOf(activity).getNextStartedActivity());
            // The screen's simple name is the assertion message, so a failure shows which of the
            // four broke.
            assertEquals(screen.getSimpleName(), UserAgreementActivity.class, agreement.getClass());
            assertTrue(AppHost.visibleTexts(agreement.getWindow().getDecorView())
                    .contains(agreement.getString(R.string.user_agreement_2)));
        }
    }

    /** Each screen that gets 10015 (a plain call, then a list) gets its own dialog, which opens the login from it; a screen finished with its dialog still open does not stop the next one's. */
    @Test
    public void asksToLogInAgainOverTheScreenThatGot10015() throws Exception {
        // A passport the server does not know makes the screen's next request fail and brings up
        // the re-login dialog.
        app.setPassport("stale-passport");
        ModifyLoginPWDByOldActivity screen = Robolectric.buildActivity(ModifyLoginPWDByOldActivity.class).setup().get();
        type(screen, R.id.vet_old_password, "123456");
        type(screen, R.id.vet_new_password, "654321");
        type(screen, R.id.vet_sure_password, "654321");
        screen.findViewById(R.id.tv_register).performClick();
        assertReLoginOver(screen);

        app.setPassport("stale-passport");
        Activity left = Robolectric.buildActivity(TheMessageActivity.class).setup().get();
        // Waiting until the passport is emptied shows the list screen's answer has been handled.
        // The extra 200 ms lets work posted from it run before that screen is finished with its
        // dialog still up.
        waitFor(() -> "".equals(app.getPassport()));
        AppHost.idle(200);
        left.finish();

        // Set again because handling that answer emptied the passport.
        app.setPassport("stale-passport");
        assertReLoginOver(Robolectric.buildActivity(TheMessageActivity.class).setup().get());
    }

    private void assertReLoginOver(Activity screen) throws InterruptedException {
        // Waits for a showing dialog that has tv_confirm, so a dialog without that button does not
        // end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's context wraps the very screen passed in, so it belongs to the screen that
        // got the answer and not to another activity.
        assertSame(screen, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals(screen.getString(R.string.your_account_login_in_other_places_not_the_operation_such),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("", app.getPassport());

        // Confirming must start the SMS login, finish the screen and dismiss the dialog.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(TextLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertFalse(dialog.isShowing());
    }

    /** Log out from the personal centre: the passport is gone and the login screen opens. */
    @Test
    public void logsOut() throws Exception {
        app.setPassport("seed-passport-1");
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.tv_loginout).performClick();

        assertEquals("", app.getPassport());
        assertEquals(TextLoginActivity.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        assertTrue(center.isFinishing());
        assertEquals(center.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches the server's couriers in order by mobile. It returns null if none matches, which
     * makes the callers' get fail with a NullPointerException.
     */
    JsonObject courier(String mobile) {
        for (JsonElement courier : host.server.data().getAsJsonArray("couriers")) {
            if (courier.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return courier.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Sets the text directly, without key events; setText still notifies any TextWatcher on the
     * field.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void assertHome(Intent next) {
        assertEquals(ToGrabAndMyOrderActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Taps "get code", waits for the countdown (the answer is in) and reads the code the stand-in server logged in place of texting it. */
    static String smsCode(AppHost host, Activity activity, String mobile) throws InterruptedException {
        View button = activity.findViewById(R.id.verifyCodeTextView);
        button.performClick();
        // waitFor fails after 10 s of real time if the button stays enabled.
        waitFor(() -> !button.isEnabled());
        return sentSms(host, mobile).get("code").getAsString();
    }

    static JsonObject sentSms(AppHost host, String mobile) {
        // smsCodes may be absent before any code is sent, so null is read as an empty set. The
        // keys are ignored; each value's mobile field is compared, and the first match is
        // returned, or null.
        JsonObject codes = host.server.data().getAsJsonObject("smsCodes");
        for (Map.Entry<String, JsonElement> sms : codes == null ? Set.<Map.Entry<String, JsonElement>>of() : codes.entrySet()) {
            if (sms.getValue().getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return sms.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Waits up to 10 s for the latest toast to equal text exactly; an identical earlier toast
     * already satisfies it.
     */
    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
