/*
 * Pickup code entry screen that uses its own back button instead of the shared top bar. A
 * TextWatcher on the separated input sends the code to the parcel pickup endpoint as soon as
 * exactly four characters are present. A reply with a non-zero code or missing data is shown as a
 * toast carrying the server's reason.
 */
package com.alleza.wtexpress.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.VerifyPickupCodeBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.alleza.wtexpress.view.SeparatedEditText;
import com.drasalin.util.PopUtil;

import java.util.Map;

/**
 * 取货码
 */
public class TakeACodeActivity extends BaseActivity {

    private SeparatedEditText separatedEditText;
    private ImageView iv_top_back;

    @Override
    protected void initView(View view) {
        iv_top_back = (ImageView) view.findViewById(R.id.iv_top_back);
        separatedEditText = (SeparatedEditText) view.findViewById(R.id.SeparatedEditText);
    }

    @Override
    protected void setListener() {
        iv_top_back.setOnClickListener(this);
        separatedEditText.addTextChangedListener(new HideTextWatcher());
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_take_a_code;
    }

    @Override
    protected void initValue() {
        // Hides the common top bar; iv_top_back provides back navigation through onClick.
        setTopGone();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back://返回

                onBackPressed();
                break;
        }
    }

    private void requestVerifyPickupCode() {
        Request post = OkGo.<VerifyPickupCodeBean>post("https://api.courier.example/courier/parcel.pickup").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("passport", getMyApplication().getPassport());
        // Sends the input's text as read at request time as pickCode.
        paramsMap.put("pickCode", String.valueOf(separatedEditText.getText()));
        UrlParamsUtil.buildParams(context, post, paramsMap);
        post.execute(new SignJsonCallback<VerifyPickupCodeBean>(context, VerifyPickupCodeBean.class) {
            @Override
            public void onSuccess(VerifyPickupCodeBean verifyPickupCodeBean) {
                // A code other than 0 or null data counts as failure, and the reply's reason text
                // is toasted.
                if (verifyPickupCodeBean.getCode() != 0 || verifyPickupCodeBean.getData() == null) {
                    PopUtil.toast(context, verifyPickupCodeBean.getReason());
                }
            }
        });
    }

    private class HideTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // 输入满4位取货码后自动校验
            if (s.length() == 4) {
                requestVerifyPickupCode();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
