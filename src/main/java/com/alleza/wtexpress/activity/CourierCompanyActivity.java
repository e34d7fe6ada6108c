/*
 * Lists courier companies fetched from the server and opens FillInTheInformationActivity. A tapped
 * company is passed on as express_name, while the next button opens the form without a name. Row
 * taps arrive either through the adapter's item click listener or through onClick for the icon and
 * name views, and both paths end in openFormFor. The static instance field points at the live
 * screen while it exists.
 */
package com.alleza.wtexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.CourierCompanyAdapter;
import com.alleza.wtexpress.bean.CourierBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

/**
 * 快递公司
 * 用户选择快递公司
 */
public class CourierCompanyActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView tv_next;
    private CourierCompanyAdapter adapter;
    /**
     * Set in initView and cleared in onDestroy only while it still points at this screen, so
     * destroying an older instance does not clear a newer one.
     */
    public static Activity instance;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_courier_company;
    }

    @Override
    protected void initView(View view) {
        instance = this;
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_next = view.findViewById(R.id.tv_next);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context));
        adapter = new CourierCompanyAdapter(context);
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openFormFor(position);
            }
        });
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        recyclerView.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.courier_company);
        requestCourierList();
    }

    /**
     * 获取快递公司列表
     */
    private void requestCourierList() {
        Request post = OkGo.post("https://api.courier-app.example/communal/express.list").tag(this);
        UrlParamsUtil.buildParams(context, post, null);
        post.execute(new SignJsonCallback<CourierBean>(context, CourierBean.class) {
            @Override
            public void onSuccess(CourierBean bean) {
                // On failure the server's reason is toasted and the list keeps its current
                // contents.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    adapter.setList(bean.getData().getExpressList());
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recyclerView:
                break;
            case R.id.iv_courier_icon:
            case R.id.tv_courier_company:
                // The position is read from a tag stored under the view's own id, and the cast
                // unboxes it, so the view must carry an Integer under that key.
                openFormFor((int) v.getTag(v.getId()));
                break;
            case R.id.tv_next:
                // The next button opens the same form as a row tap, but with no express_name
                // extra.
                startActivity(new Intent(context, FillInTheInformationActivity.class));
                break;
        }
    }

    /**
     * Opens the form with the company at position filled in.
     */
    private void openFormFor(int position) {
        startActivity(new Intent(context, FillInTheInformationActivity.class).putExtra("express_name", adapter.getItem(position).getExpressName()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
