/*
 * First step of binding a bank card for withdrawal. It shows the real name passed in the launching
 * intent and takes a card number. On Next it forwards both as "real_name" and "cardNumber" extras
 * to AddCardNextActivity. An empty card number shows a toast instead.
 */
package com.alleza.wtexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.drasalin.util.PopUtil;

//提现-添加银行卡
public class AddABankCardActivity extends BaseActivity {
    /**
     * Public static reference to the latest screen of this type, overwritten each time initView
     * runs.
     */
    public static Activity instance;
    private TextView tv_name;
    private EditText et_the_card_number;
    private TextView tv_next;//下一步

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_add_a_bank_card;
    }

    @Override
    protected void initView(View mainView) {
        instance = this;
        tv_name = (TextView) mainView.findViewById(R.id.tv_name);
        et_the_card_number = (EditText) mainView.findViewById(R.id.et_the_card_number);
        tv_next = (TextView) mainView.findViewById(R.id.tv_next);

    }

    @Override
    protected void setListener() {
        et_the_card_number.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.the_binding_of_bank_cards);

        Intent intent = getIntent();
        tv_name.setText(intent.getStringExtra("real_name"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_the_card_number:
                break;
            case R.id.tv_next:
                // Only an empty field is rejected; any other text, spaces included, is forwarded
                // as typed.
                if (et_the_card_number.getText().toString().isEmpty()) {
                    PopUtil.toast(context, getResources().getString(R.string.bank_card_number_cannot_be_empty));
                } else {
                    Bundle bundle = new Bundle();
                    // The name is read back from the label, so it carries the value received as
                    // "real_name".
                    bundle.putString("real_name", tv_name.getText().toString());
                    bundle.putString("cardNumber", et_the_card_number.getText().toString());
                    startActivity(new Intent(context, AddCardNextActivity.class).putExtras(bundle));
                }
                break;
        }
    }
}
