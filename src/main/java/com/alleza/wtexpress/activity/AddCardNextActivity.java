/*
 * Second step of binding a bank card: it takes the holder name and card number from the launching
 * Intent, collects a phone number and an SMS code, and submits everything to the card-add
 * endpoint. Requesting a code posts the phone number. On a zero result code it starts the button's
 * countdown and stores the returned passKey, which the later submit sends as pass_key, so the code
 * request is expected to come before completing. Both requests start from UrlParamsUtil's sorted
 * map, are finished by UrlParamsUtil.buildParams and are answered through SignJsonCallback.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.bean.MessageVerifyCodeBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.view.VerifyCodeTextView;
import com.drasalin.view.VerifyEditText;

import java.util.Map;

public class AddCardNextActivity extends BaseActivity {
    private VerifyEditText vet_phone_number, vet_verification_code;
    private VerifyCodeTextView verifyCodeTextView;
    private TextView tv_complete;
    /**
     * real_name and cardNumber come from the Intent extras in initValue; passKey stays null until
     * a code request succeeds.
     */
    private String real_name, cardNumber, passKey;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_add_card_next;
    }

    @Override
    protected void initView(View view) {
        vet_phone_number = view.findViewById(R.id.vet_phone_number);
        vet_verification_code = view.findViewById(R.id.vet_verification_code);
        verifyCodeTextView = view.findViewById(R.id.verifyCodeTextView);
        tv_complete = view.findViewById(R.id.tv_complete);
    }

    @Override
    protected void setListener() {
        vet_phone_number.setOnClickListener(this);
        vet_verification_code.setOnClickListener(this);
        verifyCodeTextView.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.the_binding_of_bank_cards);

        // The launching screen must put real_name and cardNumber in the extras; both are forwarded
        // unchanged to the add request.
        Bundle bundle=getIntent().getExtras();
        real_name=bundle.getString("real_name");
        cardNumber=bundle.getString("cardNumber");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifyCodeTextView://验证码
                // A code is sent only when the phone field passes its own verify() check.
                if (vet_phone_number.verify()) {
                    requestMessageCode();
                }
                break;
            case R.id.tv_complete://完成
                // Completing needs both fields to pass verify(); the && skips the code check if
                // the phone check already failed.
                if (vet_phone_number.verify() && vet_verification_code.verify()) {
                    requestAddCard();
                }
                break;
        }
    }
    //验证码
    private void requestMessageCode(){
        // tag(this) labels the request with this activity, which is the key OkGo uses to cancel
        // requests by tag.
        Request request= OkGo.<MessageVerifyCodeBean>post("https://api.courier.example/public/send.sms").tag(this);
        Map<String,String> map= UrlParamsUtil.getSortMap();
        map.put("mobile",vet_phone_number.getString());
        map.put("moduleName","courier");
        map.put("type","bank_card");
        UrlParamsUtil.buildParams(context,request,map);

        request.execute(new SignJsonCallback<MessageVerifyCodeBean>(context,MessageVerifyCodeBean.class){
            @Override
            public void onSuccess(MessageVerifyCodeBean messageVerifyCodeBean) {
                // Success means code 0 with data present. The countdown starts only then, so after
                // a failed send the button stays usable and the server's reason is shown.
                if (messageVerifyCodeBean.getCode()==0&&messageVerifyCodeBean.getData()!=null){
                    verifyCodeTextView.start();
                    passKey=messageVerifyCodeBean.getData().getPassKey();
                }else {
                    PopUtil.toast(context,messageVerifyCodeBean.getReason());
                }
            }
        });
    }

    //请求添加银行卡
    private void requestAddCard(){
        Request request=OkGo.<CommonBean>post("https://api.courier.example/courier/bankCard.add").tag(this);
        Map<String,String> map=UrlParamsUtil.getSortMap();
        map.put("passport",getMyApplication().getPassport());
        map.put("real_name",real_name);
        map.put("cardNumber",cardNumber);
        map.put("mobile",vet_phone_number.getString());
        map.put("code",vet_verification_code.getString());
        map.put("pass_key",passKey);

        UrlParamsUtil.buildParams(context,request,map);

        request.execute(new SignJsonCallback<CommonBean>(context,CommonBean.class){
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (commonBean.getCode()==0){
                    // The list is reopened fresh with the holder name before the older screens are
                    // closed, so the new card appears in a reloaded list. Cards are added only from
                    // a joined courier's list (in_state 1), so the new list takes that state too.
                    startActivity(new Intent(context,BankCardListActivity.class).putExtra("real_name",real_name).putExtra("in_state",1));
                    // The list screen clears its static handle when it is destroyed, so the handle
                    // may be null here, and the check skips finishing it.
                    if (BankCardListActivity.instance != null) {
                        BankCardListActivity.instance.finish();
                    }
                    AddABankCardActivity.instance.finish();//添加银行卡
                    AddCardNextActivity.this.finish();
                    PopUtil.toast(context,"添加成功");
                }else{
                    PopUtil.toast(context,commonBean.getReason());
                }
            }
        });
    }

}
