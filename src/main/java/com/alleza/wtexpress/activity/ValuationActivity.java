/*
 * Lets the user enter a declared item value, shows a fee computed from a rate the server returns,
 * and hands the value and fee back to the calling screen as an activity result. Each edit updates
 * the float field valuation and asks the server for the current rate. Each reply stores that rate
 * and redraws the fee text from whatever valuation holds at that moment. Confirm reads the same
 * two fields, so the fee it returns is rate times valuation rounded up, using the most recently
 * received rate.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.PackingOptionsListBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.PopUtil;

import java.util.Map;

public class ValuationActivity extends BaseActivity {

    private EditText et_item_value;
    private TextView tv_the_premium;
    private TextView tv_confirm;
    /**
     * Holds the rate from the latest successful reply and stays 0 until one arrives.
     */
    private float rate;
    /**
     * Holds the last parsed input, or 0 when the text does not parse as a float.
     */
    private float valuation;

    @Override
    protected void initView(View rootView) {
        et_item_value = (EditText) rootView.findViewById(R.id.et_item_value);
        tv_the_premium = (TextView) rootView.findViewById(R.id.tv_the_premium);
        tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
    }

    @Override
    protected void setListener() {
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.valuation);
        et_item_value.addTextChangedListener(new HideTextWatcher());
        // A default of 0 means no value was passed in. The setText below fires the watcher, so a
        // prefilled value also triggers a rate request.
        double intentGoodsValue = getIntent().getDoubleExtra("goods_value", 0);
        if (intentGoodsValue != 0.0) {
            et_item_value.setText(String.valueOf(intentGoodsValue));
        }
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_valuation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // An empty field is accepted as a choice: both extras come back as 0.0, which
                // means no declared value.
                if (TextUtils.isEmpty(et_item_value.getText().toString())) {
                    Intent intent = new Intent(context, ConfirmToSendAMessageActivity.class);
                    intent.putExtra("valuation_fee", 0.0);
                    intent.putExtra("goods_value", 0.0);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (valuation > 10000) {
                    PopUtil.toast(context, R.string.valuation_should_not_exceed_10000_yuan);
                } else if (valuation == 0.0f) {
                    et_item_value.setText("");
                    PopUtil.toast(context, R.string.please_input_correct_value);
                } else {
                    Intent intent = new Intent(context, ConfirmToSendAMessageActivity.class);
                    // The product is rounded up to a whole unit: a rate of 0.005 and a value of
                    // 1500 give 7.5, which becomes 8.0.
                    intent.putExtra("valuation_fee", Math.ceil(rate * valuation));
                    // This branch is reached only with a nonzero valuation, so the text parsed as
                    // a float and also parses as a double.
                    intent.putExtra("goods_value", Double.valueOf(et_item_value.getText().toString()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    private class HideTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke with non-empty text triggers a rate request; text such as "." is no
            // number and counts as 0.
            if (!TextUtils.isEmpty(et_item_value.getText().toString())) {
                try {
                    valuation = Float.parseFloat(et_item_value.getText().toString());
                } catch (NumberFormatException e) {
                    valuation = 0;
                }
                requestPackingOptionsList();
            } else {
                tv_the_premium.setText(R.string.no_valuation);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    private void requestPackingOptionsList() {
        // The request carries only the common parameters. The typed amount is not sent; it is
        // applied locally to the returned rate.
        Request request = OkGo.post("https://api.courier.example/protect.rate").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        UrlParamsUtil.buildParams(context, request, paramsMap);
        request.execute(new SignJsonCallback<PackingOptionsListBean>(context, PackingOptionsListBean.class, false) {
            @Override
            public void onSuccess(PackingOptionsListBean response) {
                if (response.getCode() == 0 && response.getData() != null) {
                    rate = response.getData().getRate();
                    // This uses valuation as it stands when the reply lands, so a reply to an
                    // older keystroke still prices the newest input.
                    tv_the_premium.setText(String.valueOf(Math.ceil(rate * valuation)) + "元");
                } else {
                    PopUtil.toast(context, response.getReason());
                }
            }
        });
    }

}
