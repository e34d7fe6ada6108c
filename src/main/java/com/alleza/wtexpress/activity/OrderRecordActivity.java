/*
 * Shows page 1 of the courier's order records and, when a record is tapped, opens the detail
 * screen that matches its state. requestOrderRecord stores the returned list in notesLists and
 * gives the same list to the adapter, so a row position indexes both. onClick reads the row
 * position stored as a tag under R.id.ll_order_record on the clicked view and chooses the detail
 * activity from that record's state.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.OrderRecordAdapter;
import com.alleza.wtexpress.bean.OrderRecordBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

import java.util.List;
import java.util.Map;

/**
 * 首页-揽件箱
 */
public class OrderRecordActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private OrderRecordAdapter adapter;
	/**
	 * The same list instance is handed to the adapter; onClick looks up records here by row
	 * position.
	 */
	private List<OrderRecordBean.Data.NotesList> notesLists;

	@Override
	protected void initView(View rootView) {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new LinearLayoutDecoration(context));
		adapter = new OrderRecordAdapter(context);
		// Row clicks reach onClick through this listener; the ItemClickListener below does
		// nothing.
		adapter.setOnClickListener(this);
		adapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
			}
		});
		adapter.inflaterEmptyView(R.layout.ll_no_order_record, recyclerView);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		recyclerView.setOnClickListener(this);
	}

	@Override
	protected void initValue() {
		setTopTitle(R.string.order_record);
		requestOrderRecord();
	}

	@Override
	protected int inflateMainLayoutId() {
		return R.layout.activity_order_record;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ll_order_record) {
			// The tag under this id holds the row position, which indexes notesLists.
			int position = (int) view.getTag(R.id.ll_order_record);
			int orderId = notesLists.get(position).getOrderId();
			int state = notesLists.get(position).getState();
			// States 0 and 90 open CancelledOrderActivity, 40 and 80 open CompletedOrderActivity,
			// and any other state ignores the tap.
			if (state == 0 || state == 90) { //待取件 || 拒收
				Intent intent = new Intent(context, CancelledOrderActivity.class);
				intent.putExtra("order_id", String.valueOf(orderId));
				startActivity(intent);
			} else if (state == 40 || state == 80) { //配件中 || 取件完成
				Intent intent = new Intent(context, CompletedOrderActivity.class);
				intent.putExtra("order_id", String.valueOf(orderId));
				startActivity(intent);
			}
		}
	}

	/**
	 * 订单记录（第 1 页）
	 */
	private void requestOrderRecord() {
		Request request = OkGo.post("https://courier-api.example/courier/order.record")
				.tag(this);
		Map<String, String> params = UrlParamsUtil.getSortMap();
		params.put("passport", getMyApplication().getPassport());
		params.put("page", "1");

		UrlParamsUtil.buildParams(context, request, params);
		request.execute(new SignJsonCallback<OrderRecordBean>(context, OrderRecordBean.class, false) {
			@Override
			public void onSuccess(OrderRecordBean bean) {
				if (bean.getCode() == 0 && bean.getData() != null) {
					// notesLists is replaced only on success; if the request fails, the previous
					// list stays.
					notesLists = bean.getData().getNotesList();
					adapter.setList(notesLists);
				} else {
					PopUtil.toast(context, bean.getReason());
				}
			}
		});
	}
}
