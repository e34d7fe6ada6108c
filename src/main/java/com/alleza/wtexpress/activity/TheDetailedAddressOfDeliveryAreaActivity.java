/*
 * Shows a screen for entering a detailed delivery address, with an address input, search and clear
 * icons, a confirm button and a vertical list. initView builds the list with a divider decoration,
 * an empty-state view and a DetailedAddressAdapter filled from the R.array.tests string array.
 * setListener routes clicks on the views to this activity's onClick, and initValue calls
 * setTopGone.
 */
package com.alleza.wtexpress.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.DetailedAddressAdapter;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.view.VerifyEditText;

import java.util.Arrays;

/**
 * 送货详细地址
 */
public class TheDetailedAddressOfDeliveryAreaActivity extends BaseActivity {
    private ImageView iv_search;
    private VerifyEditText vet_detailed_address;
    private ImageView iv_clear;
    private TextView tv_determine;
    private RecyclerView recyclerView_detailed_address;
    private DetailedAddressAdapter adapter;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_the_detailed_address_of_delivery_area;
    }

    @Override
    protected void initView(View fragmentRootView) {
        iv_search = (ImageView) fragmentRootView.findViewById(R.id.iv_search);
        vet_detailed_address = (VerifyEditText) fragmentRootView.findViewById(R.id.vet_detailed_address);
        iv_clear = (ImageView) fragmentRootView.findViewById(R.id.iv_clear);
        tv_determine = (TextView) fragmentRootView.findViewById(R.id.tv_determine);

        //recyclerView
        recyclerView_detailed_address = (RecyclerView) fragmentRootView.findViewById(R.id.recyclerView_detailed_address);
        // The list's own size does not change with its content, so RecyclerView can skip
        // re-measuring it when items change.
        recyclerView_detailed_address.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_detailed_address.setLayoutManager(manager);
        recyclerView_detailed_address.addItemDecoration(new LinearLayoutDecoration(context));
        adapter = new DetailedAddressAdapter(context);
        //点击事件的接口
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });
        // The empty view is set up from empty_view against this RecyclerView before the adapter is
        // attached.
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView_detailed_address);
        recyclerView_detailed_address.setAdapter(adapter);
        // Arrays.asList gives a fixed-size list backed by the resource array, so the items come
        // straight from R.array.tests.
        adapter.setList(Arrays.asList(getResources().getStringArray(R.array.tests)));
    }

    @Override
    protected void setListener() {
        // All five views share onClick, which tells them apart by view id.
        iv_search.setOnClickListener(this);
        vet_detailed_address.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        tv_determine.setOnClickListener(this);
        recyclerView_detailed_address.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopGone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                break;
            case R.id.vet_detailed_address:
                break;
            case R.id.iv_clear:
                break;
            case R.id.tv_determine:
                break;
            case R.id.recyclerView_detailed_address:
                break;
        }
    }
}
