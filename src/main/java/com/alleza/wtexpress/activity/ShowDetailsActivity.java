/*
 * Withdrawal record detail screen. It takes a record id from the launching intent and posts it
 * with the passport to the withdrawal details endpoint. From the reply it fills the order number,
 * amount, dates and a space-grouped card number. The record's state, 0 to 3, then drives a
 * three-step progress display in which each step has an icon and a label whose image and colour
 * are chosen per state; any other value shows all steps inactive. Colours are loaded once in
 * initView, so the callback only applies them.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.WithdrawalRecordDetailsBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.PopUtil;

import java.util.Map;

/**
 * 查看详情Activity
 *
 */
public class ShowDetailsActivity extends BaseActivity {

    /**
     * Icons of the three progress steps, paired with the labels tv_application_is_successful,
     * tv_withdrawal_of and tv_withdrawal_to_complete; every state branch sets all three images.
     */
    private ImageView iv_withdrawal_successful;
    private ImageView iv_withdrawal_ongoing;
    private ImageView iv_withdrawal_unopened;

    /**
     * First step label; highlightColor marks a step that is done.
     */
    private TextView tv_application_is_successful;
    private ColorStateList highlightColor;

    /**
     * Second step label; ongoingColor marks the step currently in progress.
     */
    private TextView tv_withdrawal_of;
    private ColorStateList ongoingColor;

    /**
     * Third step label; inactiveColor marks steps not reached, and failureColor is used only for
     * this label in state 3.
     */
    private TextView tv_withdrawal_to_complete;
    private ColorStateList inactiveColor;
    private ColorStateList failureColor;

    private String withdrawalRecordDetails_id;//提现记录Activity带过来的ID
    private TextView tv_withdrawal_order_number;

    //提现状态 0:审核中 1:审核成功，转帐中 2:成功结束 3：审核失败
    private int state;
    private TextView tv_withdrawal_amount;
    private TextView tv_cash_card_number;
    private TextView tv_the_withdrawal_date;
    private TextView tv_completion_date;

    @Override
    protected void initView(View view) {
        //文字变色的颜色
        Resources resources = getBaseContext().getResources();
        // Read once from colour resources and reused by every state branch in the request
        // callback.
        highlightColor = resources.getColorStateList(R.color.c1);
        ongoingColor = resources.getColorStateList(R.color.c3);
        inactiveColor = resources.getColorStateList(R.color.c10);
        failureColor = resources.getColorStateList(R.color.c22);

        tv_withdrawal_order_number = (TextView) view.findViewById(R.id.tv_withdrawal_order_number);

        iv_withdrawal_successful = (ImageView) view.findViewById(R.id.iv_withdrawal_successful);
        iv_withdrawal_ongoing = (ImageView) view.findViewById(R.id.iv_withdrawal_ongoing);
        iv_withdrawal_unopened = (ImageView) view.findViewById(R.id.iv_withdrawal_unopened);

        tv_application_is_successful = (TextView) view.findViewById(R.id.tv_application_is_successful);
        tv_withdrawal_of = (TextView) view.findViewById(R.id.tv_withdrawal_of);
        tv_withdrawal_to_complete = (TextView) view.findViewById(R.id.tv_withdrawal_to_complete);

        tv_withdrawal_amount = (TextView) view.findViewById(R.id.tv_withdrawal_amount);
        tv_cash_card_number = (TextView) view.findViewById(R.id.tv_cash_card_number);
        tv_the_withdrawal_date = (TextView) view.findViewById(R.id.tv_the_withdrawal_date);
        tv_completion_date = (TextView) view.findViewById(R.id.tv_completion_date);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_show_details;
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.show_details);

        Intent intent = getIntent();
        // The id arrives as the "withdrawal_record_id" extra and is sent as the "id" parameter.
        withdrawalRecordDetails_id = intent.getStringExtra("withdrawal_record_id");
        requestWithdrawalRecordDetails();
    }

    @Override
    public void onClick(View view) {

    }

    //请求提现记录详情
    private void requestWithdrawalRecordDetails() {
        Request post = OkGo.<WithdrawalRecordDetailsBean>post("https://api.courier.example/courier/withdraw.details").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("passport", getMyApplication().getPassport());
        paramsMap.put("id", withdrawalRecordDetails_id);
        UrlParamsUtil.buildParams(context, post, paramsMap);
        post.execute(new SignJsonCallback<WithdrawalRecordDetailsBean>(context, WithdrawalRecordDetailsBean.class) {
            @Override
            public void onSuccess(WithdrawalRecordDetailsBean bean) {
                // Only code 0 with non-null data fills the screen; otherwise the server reason is
                // toasted and the views keep their layout defaults.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    tv_withdrawal_order_number.setText(
                            getString(R.string.withdrawal_order_number,
                                    bean.getData().getWithdrawDetail().getWithdrawNumber()
                            ));
                    tv_withdrawal_amount.setText(
                            getString(R.string.date_time,
                                    bean.getData().getWithdrawDetail().getMoney()
                            ));
                    // The pattern yyyy年MM月dd日 gives a four-digit year and zero-padded month and
                    // day, each followed by its Chinese unit character.
                    tv_the_withdrawal_date.setText(
                            getString(R.string.date_time,
                                    DateTimeUtil.formatDate(bean.getData().getWithdrawDetail().getCreateTime(), "yyyy年MM月dd日")
                            ));
                    // The completion date comes from the record's modified time, not a separate
                    // completion field.
                    tv_completion_date.setText(
                            getString(R.string.date_time,
                                    DateTimeUtil.formatDate(bean.getData().getWithdrawDetail().getGmtModified(), "yyyy年MM月dd日")
                            ));
                    // The card number is formatted before the state branch runs; see
                    // bankCardNumBlank.
                    bankCardNumBlank(bean);
                    state = bean.getData().getWithdrawDetail().getState();
                    // State 0 marks the first step current. State 1 marks the first step done and
                    // the second current. State 2 marks the first two done and the third current.
                    // State 3 shows the failure icon on the third step and replaces its label
                    // text.
                    switch (state) {
                        case 0://审核中

                            iv_withdrawal_successful.setImageResource(R.mipmap.withdrawal_ongoing);
                            iv_withdrawal_ongoing.setImageResource(R.mipmap.withdrawal_unopened);
                            iv_withdrawal_unopened.setImageResource(R.mipmap.withdrawal_unopened);

                            // Only the first label takes the in-progress colour; the two later
                            // steps stay inactive.
                            tv_application_is_successful.setTextColor(ongoingColor);
                            tv_withdrawal_of.setTextColor(inactiveColor);
                            tv_withdrawal_to_complete.setTextColor(inactiveColor);

                            // Every branch sets fake bold on all three labels, so weight never
                            // varies by state; only colours and icons do.
                            tv_application_is_successful.getPaint().setFakeBoldText(true);
                            tv_withdrawal_of.getPaint().setFakeBoldText(true);
                            tv_withdrawal_to_complete.getPaint().setFakeBoldText(true);
                            break;

                        case 1://审核成功，转帐中

                            iv_withdrawal_successful.setImageResource(R.mipmap.withdrawal_successful);
                            iv_withdrawal_ongoing.setImageResource(R.mipmap.withdrawal_ongoing);
                            iv_withdrawal_unopened.setImageResource(R.mipmap.withdrawal_unopened);

                            // Step one is done and step two is in progress; step three stays
                            // inactive.
                            tv_application_is_successful.setTextColor(highlightColor);
                            tv_withdrawal_of.setTextColor(ongoingColor);
                            tv_withdrawal_to_complete.setTextColor(inactiveColor);

                            tv_application_is_successful.getPaint().setFakeBoldText(true);
                            tv_withdrawal_of.getPaint().setFakeBoldText(true);
                            tv_withdrawal_to_complete.getPaint().setFakeBoldText(true);
                            break;

                        case 2://成功结束

                            // In the finished state the third step uses the in-progress icon and
                            // colour, while the first two use the done ones.
                            iv_withdrawal_successful.setImageResource(R.mipmap.withdrawal_successful);
                            iv_withdrawal_ongoing.setImageResource(R.mipmap.withdrawal_successful);
                            iv_withdrawal_unopened.setImageResource(R.mipmap.withdrawal_ongoing);

                            tv_application_is_successful.setTextColor(highlightColor);
                            tv_withdrawal_of.setTextColor(highlightColor);
                            tv_withdrawal_to_complete.setTextColor(ongoingColor);

                            tv_application_is_successful.getPaint().setFakeBoldText(true);
                            tv_withdrawal_of.getPaint().setFakeBoldText(true);
                            tv_withdrawal_to_complete.getPaint().setFakeBoldText(true);
                            break;

                        case 3://审核失败

                            // Only state 3 changes a label's text; the other branches leave the
                            // layout's text on tv_withdrawal_to_complete.
                            tv_withdrawal_to_complete.setText(R.string.withdrawal_to_complete);

                            iv_withdrawal_successful.setImageResource(R.mipmap.withdrawal_successful);
                            iv_withdrawal_ongoing.setImageResource(R.mipmap.withdrawal_successful);
                            iv_withdrawal_unopened.setImageResource(R.mipmap.withdrawal_of_failure);

                            // In state 3 the first two labels go inactive even though their icons
                            // show as done.
                            tv_application_is_successful.setTextColor(inactiveColor);
                            tv_withdrawal_of.setTextColor(inactiveColor);
                            tv_withdrawal_to_complete.setTextColor(failureColor);

                            tv_application_is_successful.getPaint().setFakeBoldText(true);
                            tv_withdrawal_of.getPaint().setFakeBoldText(true);
                            tv_withdrawal_to_complete.getPaint().setFakeBoldText(true);
                            break;

                        default:

                            // Unknown states show every step with the unopened icon and inactive
                            // colour.
                            iv_withdrawal_successful.setImageResource(R.mipmap.withdrawal_unopened);
                            iv_withdrawal_ongoing.setImageResource(R.mipmap.withdrawal_unopened);
                            iv_withdrawal_unopened.setImageResource(R.mipmap.withdrawal_unopened);

                            tv_application_is_successful.setTextColor(inactiveColor);
                            tv_withdrawal_of.setTextColor(inactiveColor);
                            tv_withdrawal_to_complete.setTextColor(inactiveColor);

                            tv_application_is_successful.getPaint().setFakeBoldText(true);
                            tv_withdrawal_of.getPaint().setFakeBoldText(true);
                            tv_withdrawal_to_complete.getPaint().setFakeBoldText(true);
                            break;
                    }
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }


    //银行卡号4位数中间加一个空格
    private void bankCardNumBlank(WithdrawalRecordDetailsBean bean) {
        // Inserts a space before each character whose index is a positive multiple of 4, so
        // "1234567890" becomes "1234 5678 90". An empty number gives an empty string, and no
        // trailing space is ever added.
        char[] chars = bean.getData().getWithdrawDetail().getCardNumber().toCharArray();
        String str = "";
        for (int i = 0; i < chars.length; i++) {
            // i > 0 prevents a leading space before the first group.
            if (i % 4 == 0 && i > 0) {
                str += " ";
            }
            str += chars[i];
        }
        tv_cash_card_number.setText(str);
    }

}
