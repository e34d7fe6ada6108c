package com.alleza.wtexpress.activity;

import static com.alleza.wtexpress.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;
import com.drasalin.view.MultiWheelView;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The wallet, through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A fresh host per test, so server data added or changed by one test does not reach the
        // next.
        host = new AppHost();
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("seed-passport-1");
    }

    @After
    public void tearDown() {
        // Stops the host, so each test ends with its host shut down.
        host.stop();
    }

    /** From the personal centre to the wallet: balance, income from completed orders (not from one still open), today's, deposit. */
    @Test
    public void walletShowsBalanceIncomeDepositAndOrders() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonArray orders = new JsonArray();
        // Three orders. WT9 has completeTime now, so it counts as today's income. WT7 was
        // completed long ago. WT8 has no completeTime.
        orders.add(json("{\"orderId\":9,\"type\":2,\"orderSn\":\"WT9\",\"orderState\":80,\"courierId\":\"1\","
                + "\"totalFreightFee\":\"17.0\",\"completeTime\":\"" + now + "\"}"));
        orders.add(json("{\"orderId\":8,\"type\":1,\"orderSn\":\"WT8\",\"orderState\":30,\"courierId\":\"1\","
                + "\"totalFreightFee\":\"12.0\"}"));
        orders.add(json("{\"orderId\":7,\"type\":1,\"orderSn\":\"WT7\",\"orderState\":40,\"courierId\":\"1\","
                + "\"totalFreightFee\":\"5.0\",\"completeTime\":\"2020-01-01 10:00:00\"}"));
        host.server.data().add("orders", orders);
        // The wallet is reached the way a user gets there, from the personal centre. Waiting for
        // the name shows the centre has loaded before the tap.
        Activity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitFor(() -> AppHost.visibleTexts(center.getWindow().getDecorView()).contains("张三"));
        center.findViewById(R.id.ll_my_wallet).performClick();
        Activity wallet = AppHost.start(shadowOf(center).getNextStartedActivity());
        // Waits for both the order list and the deposit, since they fill in separately.
        waitFor(() -> texts(wallet).containsAll(List.of("订单编号：WT9", "押金：99.00元")));
        List<String> texts = texts(wallet);
        // 22.00 is WT9's 17.00 plus WT7's 5.00, leaving out WT8's 12.00. 522.00 is the 500.00
        // balance the withdrawal tests read, plus that 22.00.
        assertTrue(texts.toString(), texts.containsAll(List.of("522.00", "22.00元", "押金：99.00元")));
        // Only WT9's completeTime falls today, so today's income is its 17.00 alone.
        assertEquals("17.00元", ((TextView) wallet.findViewById(R.id.tv_todays_income)).getText().toString());
        // Two rows, matching the two orders counted as income.
        assertEquals(2, ((RecyclerView) wallet.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        ((RecyclerView) wallet.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent order = shadowOf(wallet).getNextStartedActivity();
        assertEquals(CompletedOrderActivity.class.getName(), order.getComponent().getClassName());
        // Row 0 is WT9, so the detail screen is asked for order 9.
        assertEquals("9", order.getStringExtra("order_id"));
    }

    /** Withdraw 100 to the first card with the pay password: the record opens and the balance drops. */
    @Test
    public void withdrawsToTheFirstCardWithThePayPassword() throws Exception {
        // 123456 is the pay password the server accepts, as the refused case below shows.
        Activity withdrawal = withdrawal("100", "123456");
        Intent next = host.runUntilNextActivity(withdrawal, 5000);
        assertEquals(ShowDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The first withdrawal on a fresh server gets record id 1.
        assertEquals("1", next.getStringExtra("withdrawal_record_id"));
        Activity details = AppHost.start(next);
        waitFor(() -> texts(details).contains("6222 0202 0000 1234"));
        // The extra 1.00 is consistent with a 1% charge, as 50 costs 50.50 in the account details.
        // So 500 − 100 − 1.00 = 399.00.
        assertEquals("399.00", wallet().get("balance").getAsString());
    }

    /** Withdrawal errors: a wrong pay password, then an amount above the balance; nothing is withdrawn. */
    @Test
    public void refusesAWrongPayPasswordAndAnAmountAboveTheBalance() throws Exception {
        withdrawal("100", "654321");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // 496 is below 500, but with 4.96 on top it comes to 500.96, which the balance cannot
        // cover.
        withdrawal("496", "123456");
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Both refusals left the balance untouched.
        assertEquals("500.00", wallet().get("balance").getAsString());
    }

    /** The records list shows a withdrawal; its detail shows the office's progress. */
    @Test
    public void recordsListWithdrawalsAndShowTheirProgress() throws Exception {
        // The withdrawal is made straight through the API, so this test exercises only the records
        // screens.
        submitWithdrawal("50");
        // Moves record 1 to state 1 on the server, so the detail screen has progress to show.
        host.server.call("/stub/withdraw.process", json("{\"id\":\"1\",\"state\":1}"));
        Activity records = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor(() -> texts(records).contains("50.00"));
        // Clicks only rows that carry a withdrawal number, passing over any other kind of row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_withdrawal_number) != null) {
                list.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("withdrawal_record_id"));
        Activity details = AppHost.start(next);
        waitFor(() -> texts(details).contains("6222 0202 0000 1234"));
        // The progress step is drawn in colour c3 once the server state is 1.
        assertEquals(details.getColor(R.color.c3), ((TextView) details.findViewById(R.id.tv_withdrawal_of)).getCurrentTextColor());
    }

    /** This month's movements grouped by day with the day's and the month's totals; a month with none shows its own. */
    @Test
    public void accountDetailsGroupTheMonthByDay() throws Exception {
        submitWithdrawal("50");
        Activity details = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        // 50.50 is the 50 withdrawn plus its 0.50 charge. There is no income this month, so 0.00.
        waitFor(() -> texts(details).contains("提现：50.50 收入：0.00"));
        TextView expend = details.findViewById(R.id.tv_totalExpend);
        assertEquals("50.50", expend.getText().toString());

        details.findViewById(R.id.ll_optional_time).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((MultiWheelView) picker.getContentView().findViewById(R.id.multiWheelView)).getWheelViewList().get(0).setDefault(99);
        picker.getContentView().findViewById(R.id.tv_confirm).performClick();
        // The empty layout shows and the month's total falls back to 0.00.
        waitFor(() -> details.findViewById(R.id.layout_empty).isShown());
        assertEquals("0.00", expend.getText().toString());
    }

    /** Deleting a card removes it on the server, and the list that follows shows what is left. */
    @Test
    public void deletesACardAndListsWhatIsLeft() throws Exception {
        // A second card, id 2, beside the seeded card id 1 that ends in 1234.
        host.server.data().getAsJsonArray("bankCards").add(json("{\"id\":2,\"courierId\":\"1\","
                + "\"bank_name\":\"招商银行\",\"card_number\":\"6225880000005678\",\"card_logo\":\"\"}"));
        Activity cards = bankCards();
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the seeded card, so card 2 must be what is left.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray left = host.server.data().getAsJsonArray("bankCards");
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).getAsJsonObject().get("id").getAsInt());
        // The list reloads after the delete, so its count follows the server.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(cards).toString(), texts(cards).contains("招商银行"));
    }

    /** Adding a card from the withdrawal screen with no card (the card list never opened): a wrong code, then the right one. */
    @Test
    public void addsACardFromTheWithdrawalScreenWithTheSmsCode() throws Exception {
        host.server.data().add("bankCards", new JsonArray());
        // Clears the static card list instance, so none left by an earlier test counts as an open
        // card list.
        BankCardListActivity.instance = null;
        Activity withdrawal = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class)
                .putExtra("money", "500.00").putExtra("real_name", "张三"));
        // With an empty bankCards array, the withdrawal screen offers to add a card.
        waitFor(() -> withdrawal.findViewById(R.id.ll_add_bank_card).isShown());
        withdrawal.findViewById(R.id.ll_add_bank_card).performClick();
        Activity add = AppHost.start(shadowOf(withdrawal).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_the_card_number)).setText("6222020200009999");
        add.findViewById(R.id.tv_next).performClick();
        Activity next = AppHost.start(shadowOf(add).getNextStartedActivity());
        ((EditText) next.findViewById(R.id.vet_phone_number)).setText("13800000000");
        // Asks the server for a code for this phone through AccountTest's helper.
        String code = AccountTest.smsCode(host, next, "13800000000");

        ((EditText) next.findViewById(R.id.vet_verification_code)).setText(code.equals("000000") ? "111111" : "000000");
        next.findViewById(R.id.tv_complete).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) next.findViewById(R.id.vet_verification_code)).setText(code);
        next.findViewById(R.id.tv_complete).performClick();
        Intent list = host.runUntilNextActivity(next, 5000);
        assertEquals(BankCardListActivity.class.getName(), list.getComponent().getClassName());
        // After a successful add, the screen finishes itself while opening the card list.
        assertTrue(next.isFinishing());
        JsonObject card = host.server.data().getAsJsonArray("bankCards").get(0).getAsJsonObject();
        // Only the number was typed, yet the stored card carries a bank name.
        assertEquals("中国工商银行", card.get("bank_name").getAsString());

        // the card list that opens lets the joined courier add a second card
        BaseActivity cards = (BaseActivity) AppHost.start(list);
        // The first view in the top-right area is the add button shown to a courier with in_state
        // 1.
        cards.getTopRightLinearLayout().getChildAt(0).performClick();
        assertEquals(AddABankCardActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    /** A joined courier confirms the deposit refund; a pending one gets the cancellation page; either leaves the server not joined, the deposit refunded. */
    @Test
    public void refundOrCancellationByState() throws Exception {
        // The live server object, so later server changes show through it without another call.
        JsonObject courier = host.server.courierByPassport("seed-passport-1");
        // in_state 1 is the joined case, which asks for confirmation in a dialog.
        Activity wallet = wallet(1);
        wallet.findViewById(R.id.tv_refund_the_deposit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains("确定退押金？"));
        // tv_cancel in this dialog is the button that goes on to the refund screen.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(RefundTheDepositActivity.class.getName(),
                host.runUntilNextActivity(wallet, 5000).getComponent().getClassName());
        // The refund leaves both state and isPledge at 0.
        assertEquals(List.of(0, 0), List.of(courier.get("state").getAsInt(), courier.get("isPledge").getAsInt()));

        // Puts the courier back to state 2 with a deposit paid, for the second case.
        courier.addProperty("state", 2);
        courier.addProperty("isPledge", 1);
        // in_state 2 skips the dialog and goes straight to the cancellation page.
        Activity leave = wallet(2);
        leave.findViewById(R.id.tv_refund_the_deposit).performClick();
        Activity cancellation = AppHost.start(host.runUntilNextActivity(leave, 5000));
        assertEquals(List.of(0, 0), List.of(courier.get("state").getAsInt(), courier.get("isPledge").getAsInt()));
        cancellation.findViewById(R.id.tv_complete).performClick();
        assertEquals(PersonalCenterActivity.class.getName(),
                shadowOf(cancellation).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the wallet directly with the extras the personal centre would pass. is_set_pay_pwd is
     * 1, so a pay password exists.
     */
    private Activity wallet(int inState) throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)
                .putExtra("in_state", inState).putExtra("real_name", "张三").putExtra("is_set_pay_pwd", 1));
    }

    private Activity bankCards() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BankCardListActivity.class)
                .putExtra("real_name", "张三").putExtra("in_state", 1));
    }

    /** The withdrawal screen as the wallet opens it: type the amount, tap withdraw, key in the password. */
    private Activity withdrawal(String amount, String password) throws Exception {
        // The same extras as the wallet passes: a 500.00 balance and the real name.
        Activity withdrawal = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class)
                .putExtra("money", "500.00").putExtra("real_name", "张三"));
        // 1234 ends the seeded card's number, so the first card has loaded.
        waitFor(() -> texts(withdrawal).contains("1234"));
        ((EditText) withdrawal.findViewById(R.id.vet_available_balance)).setText(amount);
        // Waits until no visible text reads 0.00, which shows the screen has reacted to the typed
        // amount.
        waitFor(() -> !texts(withdrawal).contains("0.00"));
        withdrawal.findViewById(R.id.tv_withdrawal).performClick();
        Dialog keyboard = ShadowDialog.getLatestDialog();
        RecyclerView keys = keyboard.findViewById(R.id.recyclerView);
        // Lets the keyboard dialog lay out its keys before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        for (char digit : password.toCharArray()) {
            if (digit == '0') {
                keyboard.findViewById(R.id.tv_zero).performClick();
            } else {
                // Keys 1 to 9 are children 0 to 8, so '3' − '1' gives child 2. Zero has its own
                // view.
                keys.getChildAt(digit - '1').performClick();
            }
        }
        return withdrawal;
    }

    private void submitWithdrawal(String money) {
        // Calls the submit endpoint as the app would, for card 1 with the accepted password.
        JsonObject answer = host.server.call("/courier/withdraw.submit", json("{\"passport\":\"seed-passport-1\","
                + "\"bankCardId\":\"1\",\"bankCardNumber\":\"6222020200001234\",\"money\":\"" + money
                + "\",\"payPassword\":\"123456\"}"));
        // Code 0 is success. The message shows the whole answer on failure.
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
    }

    private JsonObject wallet() {
        // Reads the wallet through the server's API rather than its raw data, so the balance is as
        // the app would see it.
        return host.server.call("/courier/myWallet.info", json("{\"passport\":\"seed-passport-1\"}"))
                .getAsJsonObject("data").getAsJsonObject("myWallet");
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private static List<String> texts(Activity activity) {
        // All text visible on the activity, as AppHost collects it.
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }
}
