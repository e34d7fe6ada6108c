/*
 * Drives the help-and-feedback screens under Robolectric, and each test enters them as a user
 * would, through openHelp from the personal centre's help entry. Each test gets a new AppHost,
 * which is stopped afterwards, and its server is read back to check stored feedback. Views and
 * toasts load asynchronously, so the tests poll with waitFor or waitForToast before asserting. An
 * activity that a click starts is taken from the shadow's next started intent and brought up with
 * AppHost.start.
 */
package com.alleza.wtexpress.activity;

import static com.alleza.wtexpress.activity.AccountTest.waitForToast;
import static com.alleza.wtexpress.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Help and feedback, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("seed-passport-1");
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the host never outlives its test.
        host.stop();
    }

    /** One tab per category, the questions of each, and a question's answer. */
    @Test
    public void showsTheQuestionsOfACategoryAndAnAnswer() throws Exception {
        BaseActivity help = openHelp();
        // The fragments are added asynchronously, and index 0 is read on the next line, so the
        // list must be non-empty first.
        waitFor(() -> !help.getSupportFragmentManager().getFragments().isEmpty());
        Fragment first = help.getSupportFragmentManager().getFragments().get(0);
        RecyclerView questions = first.getView().findViewById(R.id.recyclerView);
        // Position 1 gets a view holder only once at least two questions are bound, and both are
        // asserted below.
        waitFor(() -> questions.findViewHolderForAdapterPosition(1) != null);
        assertTrue(AppHost.visibleTexts(help.getWindow().getDecorView()).containsAll(List.of("账号问题", "接单问题")));
        assertEquals(List.of("忘记密码怎么办？", "如何设置支付密码？"), AppHost.visibleTexts(questions));
        ((RecyclerView) help.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Fragment index 1 is taken as the second category's page after its tab is clicked.
        RecyclerView second = help.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        // Polls because that category's questions load after the tab switch.
        waitFor(() -> AppHost.visibleTexts(second).equals(List.of("为什么抢不到订单？")));

        // Still the first category's list, so this opens its second question, whose title is
        // asserted below.
        questions.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity answer = AppHost.start(shadowOf(help).getNextStartedActivity());
        TextView content = answer.findViewById(R.id.tv_content);
        // The answer text arrives after the screen starts, so the test waits for any content
        // before comparing.
        waitFor(() -> content.getText().length() > 0);
        assertEquals("如何设置支付密码？", ((TextView) answer.findViewById(R.id.tv_title)).getText().toString());
        // Only surrounding whitespace is ignored.
        assertEquals("在“设置”里选择“设置支付密码”，用短信验证码设置。", content.getText().toString().trim());
    }

    /** QQ chat when QQ is installed, a toast when not; the hotline opens the dialer. */
    @Test
    public void contactsSupportByQqOrPhone() throws Exception {
        Activity help = openHelp();
        // Nothing resolves the QQ chat URI yet, so the click must fall back to the install-QQ
        // toast.
        help.findViewById(R.id.ll_help_online).performClick();
        assertEquals(help.getString(R.string.the_use_of_online_customer_service_need_to_install_qq),
                ShadowToast.getTextOfLatestToast());

        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000"));
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        // Registering a resolver for exactly this intent makes the package manager report QQ as
        // installed for the second click.
        shadowOf(help.getPackageManager()).addResolveInfoForIntent(chat, qq);
        help.findViewById(R.id.ll_help_online).performClick();
        // Only the data URI is compared, not the component, since the screen may build its own
        // intent.
        assertEquals(chat.getData(), shadowOf(help).getNextStartedActivity().getData());

        help.findViewById(R.id.ll_help_hotline).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
    }

    /** Empty feedback is refused by the server; sent feedback is kept and help reopens. */
    @Test
    public void sendsFeedback() throws Exception {
        Activity help = openHelp();
        help.findViewById(R.id.tv_the_problem_of_feedback).performClick();
        BaseActivity feedback = (BaseActivity) AppHost.start(shadowOf(help).getNextStartedActivity());
        // The submit button sits in the title bar's right-hand layout, not in the content view.
        feedback.getTopRightLinearLayout().findViewById(R.id.tv_submit).performClick();
        waitForToast("请输入反馈内容");

        ((TextView) feedback.findViewById(R.id.et_please_enter_your_comments)).setText("地图定位不准");
        feedback.getTopRightLinearLayout().findViewById(R.id.tv_submit).performClick();
        waitForToast(feedback.getString(R.string.feedback_success));
        // Success must both reopen the help screen and finish the feedback screen.
        assertEquals(HelpAndFeedbackActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertTrue(feedback.isFinishing());
        JsonArray kept = host.server.data().getAsJsonArray("feedback");
        // The server's stored text must match what was typed.
        assertEquals("地图定位不准", kept.get(0).getAsJsonObject().get("content").getAsString());
    }

    /**
     * Builds the personal centre fully and clicks its help entry. Whatever activity that click
     * started is brought up and returned.
     */
    private static BaseActivity openHelp() throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.ll_help_and_feedback).performClick();
        return (BaseActivity) AppHost.start(shadowOf(center).getNextStartedActivity());
    }
}
