/*
 * Shows a vertical, pull-to-refresh list of help questions for one class and opens a question's
 * detail screen when a row is tapped. All the work happens in initView: it builds the list and its
 * adapter, then prepares a paged request whose parameters carry the class id from the fragment
 * arguments. That request, the QuestionBean type, the refresh layout, the list and the adapter are
 * handed to AutoUltraPullToRefreshSignNoFooter, whose initData starts the loading. The value,
 * listener and click hooks do nothing.
 */
package com.alleza.wtexpress.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.activity.HelpForDetailsActivity;
import com.alleza.wtexpress.adapter.HelpAndFeedbackAdapter;
import com.alleza.wtexpress.bean.QuestionBean;
import com.alleza.wtexpress.global.AutoUltraPullToRefreshSignNoFooter;
import com.alleza.wtexpress.global.RequestPage;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Map;

public class HelpFeedbackFragment extends BaseFragment {
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private AutoUltraPullToRefreshSignNoFooter autoUltraPullToRefresh;//下拉刷新
    private RecyclerView recyclerView;
    private HelpAndFeedbackAdapter adapter;


    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_help_feedback;
    }

    @Override
    protected void initView(View view) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context));
        adapter = new HelpAndFeedbackAdapter(context);
        // The fragment becomes the adapter's plain click listener, but its onClick is empty, so
        // row taps are handled only by the item listener below.
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, HelpForDetailsActivity.class);
                // The tapped row's question id is converted to a string and passed under
                // "question_id".
                intent.putExtra("question_id", String.valueOf(adapter.getItem(position).getQuestionId()));
                startActivity(intent);
            }
        });
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);//inflater并包含空布局
        Map<String, String> map = UrlParamsUtil.getSortMap();
        // getArguments() is read without a check, so the fragment has to be created with a Bundle
        // holding "class_id".
        map.put("classId", getArguments().getString("class_id"));
        map.put("moduleName", "courier");
        RequestPage requestPage = new RequestPage(context, "https://api.courier.example/communal/client.question.list", map);
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSignNoFooter(context, requestPage, QuestionBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        // initData runs last, after the parameter map holds classId and moduleName, so the first
        // load already carries them.
        autoUltraPullToRefresh.initData();
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
