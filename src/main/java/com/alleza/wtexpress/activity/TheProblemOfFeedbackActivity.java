/*
 * Collects free-text feedback from the courier and sends it from a submit button placed in the
 * header's right area. The post carries the passport and the entered text. When the reply code is
 * 0, the screen shows a success toast, opens HelpAndFeedbackActivity and finishes itself; any
 * other code shows the server's reason, and the user stays on the screen.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.PopUtil;

import java.util.Map;

/**
 * 问题反馈
 */
public class TheProblemOfFeedbackActivity extends BaseActivity {

    /**
     * Read as a plain TextView because only getText is needed to build the request.
     */
    private TextView et_please_enter_your_comments;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_the_problem_of_feedback;
    }

    @Override
    protected void initView(View fragmentRootView) {
        et_please_enter_your_comments = (TextView) fragmentRootView.findViewById(R.id.et_please_enter_your_comments);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.the_problem_of_feedback);
        View inflate = inflate(R.layout.inflate_tv_submit);
        inflate.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFeedback();
            }
        });
        getTopRightLinearLayout().addView(inflate);
    }

    /**
     * Submit is handled by the header button's own listener, so no view sends clicks here.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 反馈意见
     */
    private void requestFeedback() {
        Request request = OkGo.<CommonBean>post("https://backend.example/courier.feedback.add").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        // The text is sent exactly as entered, and this method checks nothing first, so any
        // rejection comes back through the reply's code and reason.
        params.put("content", et_please_enter_your_comments.getText().toString());
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Only code 0 counts as success, and the reply's data is not used. The next screen
                // starts before finish() closes this one.
                if (commonBean.getCode() == 0) {
                    PopUtil.toast(context, R.string.feedback_success);
                    startActivity(new Intent(context, HelpAndFeedbackActivity.class));
                    finish();
                } else {
                    PopUtil.toast(context, commonBean.getReason());
                }
            }
        });
    }
}
