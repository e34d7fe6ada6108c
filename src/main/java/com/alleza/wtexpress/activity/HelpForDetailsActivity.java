/*
 * Shows one help question. initValue sets the title and calls requestQuestionDetail, which sends
 * the question_id extra for the courier module. On success it puts the returned title in tv_title
 * and the content, rendered from HTML, in tv_content; any other response shows the server's reason
 * as a toast. The screen has no clickable views, so setListener and onClick are empty.
 */
package com.alleza.wtexpress.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.QuestionDetailBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.PopUtil;

import java.util.Map;

/**
 * WtExpress
 * 帮助详情页面
 *
 */
public class HelpForDetailsActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_content;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_help_for_details;
    }

    @Override
    protected void initView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.help_for_details);
        requestQuestionDetail();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 问题详情
     */
    private void requestQuestionDetail() {
        Request request = OkGo.post("https://api.parcel.example/communal/client.question.info").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("moduleName", "courier");
        // The id is read from the opening intent at request time; if the extra is missing, the
        // parameter is null.
        params.put("questionId", getIntent().getStringExtra("question_id"));
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<QuestionDetailBean>(context, QuestionDetailBean.class) {

            @Override
            public void onSuccess(QuestionDetailBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    tv_title.setText(bean.getData().getTitle());
                    // Html.fromHtml turns the markup into styled text, so tags in the content are
                    // rendered rather than shown literally.
                    tv_content.setText(Html.fromHtml(bean.getData().getContent()));
                } else
                    PopUtil.toast(context, bean.getReason());
            }
        });
    }
}
