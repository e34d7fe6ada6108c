/*
 * Lets the user withdraw balance to a bank card. It shows the available amount passed in, keeps a
 * fee preview in step with the amount field, and submits the withdrawal once a payment password is
 * entered. On start it loads the card list and takes the first card as the selected one; the card
 * picker can replace it through onActivityResult with request code 1. The fields bankCardId,
 * bankName and cardNumber hold the selected card and are read at submit time, and a null
 * cardNumber means no card is known yet. Submitting goes from the withdraw button to the keyboard
 * dialog, then on password success to the submit request, which sends the amount and the fee
 * currently shown.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.BankCardListBean;
import com.alleza.wtexpress.bean.WithdrawalBean;
import com.alleza.wtexpress.bean.WithdrawalFeeBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.alleza.wtexpress.view.KeyboardDialog;
import com.drasalin.util.PopUtil;
import com.drasalin.view.VerifyEditText;

import java.util.List;
import java.util.Map;

public class WithdrawalActivity extends BaseActivity {

    private LinearLayout ll_default_bank_card, ll_add_bank_card;
    private ImageView iv_default_bank_icon;
    private TextView tv_bank;
    private TextView tv_default_card_number;
    private VerifyEditText vet_available_balance;
    private TextView tv_all_turn_out;
    private TextView tv_poundage, tv_withdrawal;
    /**
     * Stays 0 until a card is loaded from the list or returned by the picker.
     */
    private int bankCardId;
    /**
     * Stays null until a card is known; the withdraw button checks it before opening the password
     * dialog.
     */
    private String cardNumber;
    private String bankName;
    /**
     * The balance passed in as a string. It is used only for the hint and for withdraw-all, and is
     * never parsed here.
     */
    private String money;
    private List<BankCardListBean.Data.BankList> bankList;
    /**
     * Created on first use and then reused, so a failed submit can clear its password and keep it
     * on screen.
     */
    private KeyboardDialog keyboardDialog;
    private String inputPassword;
    /**
     * Holds the last fee from the server. The submit reads the label text instead, which also
     * holds "0.00" after an error.
     */
    private String serverCharge;

    @Override
    protected void initView(View rootView) {
        ll_default_bank_card = (LinearLayout) rootView.findViewById(R.id.ll_default_bank_card);
        ll_add_bank_card = (LinearLayout) rootView.findViewById(R.id.ll_add_bank_card);
        iv_default_bank_icon = (ImageView) rootView.findViewById(R.id.iv_default_bank_icon);
        tv_bank = (TextView) rootView.findViewById(R.id.tv_bank);
        tv_default_card_number = (TextView) rootView.findViewById(R.id.tv_default_card_number);
        vet_available_balance = (VerifyEditText) rootView.findViewById(R.id.vet_available_balance);
        tv_all_turn_out = (TextView) rootView.findViewById(R.id.tv_all_turn_out);
        tv_poundage = (TextView) rootView.findViewById(R.id.tv_poundage);
        tv_withdrawal = (TextView) rootView.findViewById(R.id.tv_withdrawal);
    }

    @Override
    protected void setListener() {
        ll_default_bank_card.setOnClickListener(this);
        ll_add_bank_card.setOnClickListener(this);
        tv_all_turn_out.setOnClickListener(this);
        tv_withdrawal.setOnClickListener(this);
        vet_available_balance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field or withdraw-all, fires a fee request;
                // only the reply for the amount still typed is applied.
                requestWithdrawalFee();
            }
        });
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.withdrawal);
        // The withdrawal record link is added to the title bar's right-side container.
        View inflate = inflate(R.layout.inflate_tv_withdrawal_record);
        inflate.findViewById(R.id.tv_withdrawal_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, WithdrawalRecordActivity.class));
            }
        });
        getTopRightLinearLayout().addView(inflate);
        money = getIntent().getStringExtra("money");
        vet_available_balance.setHint("可用余额：" + money + "元");
        // The fee shows zero until the first fee reply, which only an edit of the amount triggers.
        tv_poundage.setText("0.00");
        requestABankCardList();
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_default_bank_card:
                Intent intent = new Intent(context, BankCardListActivity.class);
                // Request code 1 is the code onActivityResult checks for. The tag and real_name
                // extras are passed through to the picker unchanged.
                intent.putExtra("tag", 1);
                intent.putExtra("real_name", getIntent().getStringExtra("real_name"));
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_add_bank_card:
                Intent addBankCard = new Intent(context, AddABankCardActivity.class);
                addBankCard.putExtra("real_name", getIntent().getStringExtra("real_name"));
                // This screen is started without a request code, so nothing from it comes back
                // through onActivityResult.
                startActivity(addBankCard);
                break;
            case R.id.tv_all_turn_out:
                // Filling the field fires the text watcher, so the fee for the full balance is
                // fetched as well.
                vet_available_balance.setText(money);
                break;
            case R.id.tv_withdrawal:
                // A null number means neither the list reply nor the picker has supplied a card
                // yet.
                if (cardNumber == null) {
                    PopUtil.toast(context, "请添加银行卡");
                    break;
                }
                showKeyboardDialog();
                break;
        }
    }

    private void showKeyboardDialog() {
        if (keyboardDialog == null) {
            keyboardDialog = new KeyboardDialog(context, new KeyboardDialog.OnSuccessListener() {
                @Override
                public void success() {
                    // When the dialog reports success, the entered password goes straight into the
                    // submit request; the fail callback does nothing here.
                    inputPassword = keyboardDialog.getInputPassword();
                    requestAWithdrawal(inputPassword);
                }

                @Override
                public void fail() {
                }
            });
        }
        keyboardDialog.show();
    }

    private void requestAWithdrawal(String payPassword) {
        Request request = OkGo.post("https://api.courier.example/courier/withdraw.submit").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("passport", getMyApplication().getPassport());
        // The withdraw button refuses until a card is loaded or chosen, so these are a card's.
        paramsMap.put("bankCardId", String.valueOf(bankCardId));
        paramsMap.put("bankCardNumber", cardNumber);
        paramsMap.put("money", vet_available_balance.getString());
        // The fee is sent as displayed, so it is whatever the last matching fee reply, or the
        // "0.00" fallback, put in the label.
        paramsMap.put("serverCharge", tv_poundage.getText().toString());
        paramsMap.put("payPassword", payPassword);
        UrlParamsUtil.buildParams(context, request, paramsMap);
        request.execute(new SignJsonCallback<WithdrawalBean>(context, WithdrawalBean.class) {
            @Override
            public void onSuccess(WithdrawalBean response) {
                if (response.getCode() == 0 && response.getData() != null) {
                    PopUtil.toast(context, "提现成功");
                    // The dialog closes only on success. The record id opens the details screen,
                    // and this screen stays beneath it.
                    keyboardDialog.dismiss();
                    Intent intent = new Intent(context, ShowDetailsActivity.class);
                    intent.putExtra("withdrawal_record_id", response.getData().getRecordId());
                    startActivity(intent);
                } else {
                    // On failure the dialog stays open with its password cleared, so the user can
                    // enter it again.
                    keyboardDialog.clearPassWord();
                    PopUtil.toast(context, response.getReason());
                }
            }
        });
    }

    private void requestWithdrawalFee() {
        Request request = OkGo.post("https://api.courier.example/public/procedure.fee").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("passport", getMyApplication().getPassport());
        // The amount is captured before the call so the reply can be matched to the text it was
        // asked for.
        final String amount = vet_available_balance.getString();
        paramsMap.put("money", amount);
        UrlParamsUtil.buildParams(context, request, paramsMap);
        request.execute(new SignJsonCallback<WithdrawalFeeBean>(context, WithdrawalFeeBean.class, false) {
            @Override
            public void onSuccess(WithdrawalFeeBean response) {
                // For example, typing 1 and then 10 sends two requests. If the reply for "1"
                // arrives after the field reads "10", that reply is dropped and the label keeps
                // the fee for 10.
                if (!amount.equals(vet_available_balance.getString())) {
                    return;
                }
                if (response.getCode() == 0 && response.getData() != null) {
                    serverCharge = response.getData().getServerCharge();
                    tv_poundage.setText(serverCharge);
                } else {
                    PopUtil.toast(context, response.getReason());
                    // An error resets the shown fee to zero instead of keeping the fee for an
                    // earlier amount.
                    tv_poundage.setText("0.00");
                }
            }
        });
    }

    private void requestABankCardList() {
        Request request = OkGo.post("https://api.courier.example/courier/bankCard.list").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("passport", getMyApplication().getPassport());
        UrlParamsUtil.buildParams(context, request, paramsMap);
        request.execute(new SignJsonCallback<BankCardListBean>(context, BankCardListBean.class) {
            @Override
            public void onSuccess(BankCardListBean response) {
                if (response.getCode() == 0 && response.getData() != null) {
                    bankList = response.getData().getBankList();
                    // With no cards, the add row replaces the default row and cardNumber stays
                    // null, so the withdraw button refuses.
                    if (bankList.isEmpty()) {
                        ll_default_bank_card.setVisibility(View.GONE);
                        ll_add_bank_card.setVisibility(View.VISIBLE);
                    } else {
                        // The first card in the order the server returns becomes the default.
                        bankCardId = bankList.get(0).getId();
                        bankName = bankList.get(0).getBank_name();
                        cardNumber = bankList.get(0).getCard_number();
                        tv_bank.setText(bankName);
                        // Only the last four characters are shown, so the number must be at least
                        // four long; a number ending in 1234 shows "1234".
                        tv_default_card_number.setText(cardNumber.substring(cardNumber.length() - 4));
                        setBankIcon(bankName, iv_default_bank_icon);
                    }
                } else {
                    PopUtil.toast(context, response.getReason());
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // These extras come from the picker's result, so the keys must match the ones that
                // screen puts in.
                Bundle bundle = data.getExtras();
                bankCardId = bundle.getInt("bankCardId");
                bankName = bundle.getString("bankName");
                cardNumber = bundle.getString("cardNumber");
                tv_bank.setText(bankName);
                tv_default_card_number.setText(cardNumber.substring(cardNumber.length() - 4));
                setBankIcon(bankName, iv_default_bank_icon);
            }
        }
    }

    /**
     * Picks a logo by substring match on the bank name. Every check runs, so if a name matched two
     * keys the later one wins, and a name that matches none leaves the current image unchanged.
     */
    public void setBankIcon(String s, ImageView iv_default_bank_icon) {
        if (s.contains("建设银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_ccb);
        }
        if (s.contains("中国银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_boc);
        }
        if (s.contains("农业银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_agricultural_bank);
        }
        if (s.contains("工商银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_icbc);
        }
        if (s.contains("交通银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_bank_of_communications);
        }
        if (s.contains("招商银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_cmbc);
        }
        if (s.contains("邮政储蓄")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_cpbc);
        }
        if (s.contains("民生银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_minsheng_bank);
        }
        if (s.contains("中信银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_citic_bank);
        }
        if (s.contains("兴业银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_societe_generale);
        }
        if (s.contains("上海浦东")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_shanghai_pudong_development_bank);
        }
        if (s.contains("光大银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_ceb);
        }
        if (s.contains("华夏银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_hxb);
        }
        if (s.contains("恒丰银行")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_hengfeng_bank);
        }
        if (s.contains("广东发展")) {
            iv_default_bank_icon.setImageResource(R.mipmap.logo_cgb);
        }
    }
}
