/*
 * Help and feedback screen: a horizontal strip of question categories sits above a ViewPager with
 * one HelpFeedbackFragment per category, plus rows for online help, a hotline and a feedback form.
 * initValue calls requestQuestionList, whose success handler fills the title adapter and builds
 * the pager pages from the same list, so title position i and page i refer to the same category.
 * Tapping a title moves the pager, and swiping the pager moves the title highlight; both go
 * through setSelectPositionSingle.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.QuestionTitleAdapter;
import com.alleza.wtexpress.bean.QuestionListBean;
import com.alleza.wtexpress.fragment.HelpFeedbackFragment;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.adapter.ZFragmentPagerAdapter;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PhoneUtil;
import com.drasalin.util.PopUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * WtExpress
 * 帮助与反馈界面
 *
 */
public class HelpAndFeedbackActivity extends BaseActivity {

    private LinearLayout ll_help_online;
    private LinearLayout ll_help_hotline;
    private TextView tv_the_problem_of_feedback;
    private ViewPager viewPager;
    /**
     * Category title adapter; it is created in initView but only gets data after the list request
     * succeeds.
     */
    private QuestionTitleAdapter adapter;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_help_and_feedback;
    }

    @Override
    protected void initView(View view) {
        ll_help_online = (LinearLayout) view.findViewById(R.id.ll_help_online);
        ll_help_hotline = (LinearLayout) view.findViewById(R.id.ll_help_hotline);
        tv_the_problem_of_feedback = (TextView) view.findViewById(R.id.tv_the_problem_of_feedback);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // The horizontal orientation makes the category titles scroll sideways as a tab strip.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new QuestionTitleAdapter(context, true);
        adapter.setOnClickListener(this);
        // Tapping an item highlights that title and shows the page with the same index, which
        // relies on the pager having exactly one page per list entry.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelectPositionSingle(position);
                viewPager.setCurrentItem(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        ll_help_online.setOnClickListener(this);
        ll_help_hotline.setOnClickListener(this);
        tv_the_problem_of_feedback.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.help_and_feedback);
        requestQuestionList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_help_online:
                // The custom-scheme URI is opened only if some installed activity can handle it,
                // because startActivity would otherwise throw ActivityNotFoundException; when none
                // can, a toast is shown instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000"));
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                    startActivity(intent);
                else
                    PopUtil.toast(context, R.string.the_use_of_online_customer_service_need_to_install_qq);
                break;
            case R.id.ll_help_hotline:
                // Dials a fixed hotline number through PhoneUtil.
                PhoneUtil.dialPhone(context, "13000000000");
                break;
            case R.id.tv_the_problem_of_feedback:
                startActivity(new Intent(context, TheProblemOfFeedbackActivity.class));
                break;
        }
    }

    /**
     * 问题分类列表
     */
    private void requestQuestionList() {
        // Requests the question categories for the courier module.
        Request request = OkGo.post("https://api.parcel.example/communal/question.class.list").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("moduleName", "courier");
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<QuestionListBean>(context, QuestionListBean.class) {

            @Override
            public void onSuccess(QuestionListBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    List<QuestionListBean.Data.List1> list = bean.getData().getList();
                    adapter.setList(list);
                    // Selects the first title so the highlight matches the pager's initial page 0.
                    adapter.setSelectPositionSingle(0);
                    List<Fragment> fragments = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        HelpFeedbackFragment fragment = new HelpFeedbackFragment();
                        Bundle bundle = new Bundle();
                        // Each fragment receives its category id as a string under "class_id"; for
                        // example, classId 7 becomes "7".
                        bundle.putString("class_id", String.valueOf(list.get(i).getClassId()));
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                    }
                    ZFragmentPagerAdapter pagerAdapter = new ZFragmentPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager.setAdapter(pagerAdapter);
                    // Setting the offscreen limit to the page count keeps every created page
                    // alive, so switching categories does not rebuild fragments; with 5 categories
                    // the limit is 5.
                    viewPager.setOffscreenPageLimit(fragments.size());

                    // A new listener is added on each successful response; onPageSelected is what
                    // keeps the title highlight following swipes.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            adapter.setSelectPositionSingle(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                } else
                    PopUtil.toast(context, bean.getReason());
            }
        });
    }
}
