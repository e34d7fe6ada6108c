/*
 * Shows the courier's wallet: balance, total and today's income, a list of records and the
 * deposit. It also leads to the withdrawal, deposit refund and account detail screens. initValue
 * reads the employment state and the pay-password flag from the launching intent, then sends three
 * signed POST requests whose callbacks fill the views in whatever order they return. The in_state
 * field is set before any request and decides three things: whether the deposit is requested,
 * whether the record list is filled, and which refund path the refund button takes. money is set
 * only by the wallet callback and is forwarded to the withdrawal screen.
 */
package com.alleza.wtexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.MyWalletAdapter;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.bean.DepositAmountBean;
import com.alleza.wtexpress.bean.DepositTypeBean;
import com.alleza.wtexpress.bean.MyWalletBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.common.ZLog;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.listener.OnCancelClickListener;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.view.CustomDialog;

import java.util.Map;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {

	private TextView tv_money, tv_total_revenue, tv_todays_income, tv_the_deposit, tv_refund_the_deposit, tv_account_details;
	private ImageView iv_top_back, iv_withdraw;
	private RecyclerView recyclerView;
	private MyWalletAdapter adapter;
	/**
	 * Formatted balance text, not a number; it is set by requestMyWallet and passed as the "money"
	 * extra, so it stays null until that request succeeds.
	 */
	private String money;
	/**
	 * Settlement type from requestDepositType; only the value 3 is acted on, and it hides the
	 * refund button.
	 */
	private int depositType;
	private int isSetPayPwd;
	/**
	 * Employment state from the intent, defaulting to 0 when the extra is absent; 0 matches no
	 * case in showCustomDialog, and the deposit is still requested because only 3 skips it.
	 */
	private int in_state;

	@Override
	protected void initView(View rootView) {
		tv_money = (TextView) rootView.findViewById(R.id.tv_money);
		iv_withdraw = (ImageView) rootView.findViewById(R.id.iv_withdraw);
		tv_total_revenue = (TextView) rootView.findViewById(R.id.tv_total_revenue);
		tv_todays_income = (TextView) rootView.findViewById(R.id.tv_todays_income);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		tv_the_deposit = (TextView) rootView.findViewById(R.id.tv_the_deposit);
		tv_refund_the_deposit = (TextView) rootView.findViewById(R.id.tv_refund_the_deposit);
		iv_top_back = (ImageView) rootView.findViewById(R.id.iv_top_back);
		tv_account_details = (TextView) rootView.findViewById(R.id.tv_account_details);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new LinearLayoutDecoration(context));
		adapter = new MyWalletAdapter(context);
		adapter.setOnClickListener(this);
		adapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(context, CompletedOrderActivity.class);
				// The order id travels as a String extra under "order_id", the same key
				// OrderRecordActivity uses when opening CompletedOrderActivity.
				intent.putExtra("order_id", String.valueOf(adapter.getItem(position).getOrderId()));
				startActivity(intent);
			}
		});
		adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		iv_withdraw.setOnClickListener(this);
		tv_refund_the_deposit.setOnClickListener(this);
		iv_top_back.setOnClickListener(this);
		tv_account_details.setOnClickListener(this);
	}

	@Override
	protected void initValue() {
		// Hides the shared title bar; this layout has its own back button, iv_top_back, which
		// onClick handles.
		setTopGone();
		// Both extras must be read before the requests: requestDepositAmount checks in_state at
		// once, and the wallet callback checks it later.
		in_state = getIntent().getIntExtra("in_state", 0);  // 1: 正式工 2：停薪留职 3；离职
		isSetPayPwd = getIntent().getIntExtra("is_set_pay_pwd", 0);     //是否设置支付密码 0: 未设置 1: 设置
		// The three requests run concurrently; two things can hide the refund button
		// independently: a settle type of 3 here, or in_state 3 or 4 when it is tapped.
		requestDepositType();
		requestDepositAmount();
		requestMyWallet();
	}

	@Override
	protected int inflateMainLayoutId() {
		return R.layout.activity_my_wallet;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_top_back:
				onBackPressed();
				break;
			case R.id.iv_withdraw:
				if (isSetPayPwd == 0) {//如果未设置支付密码，则提示未设置
					PopUtil.toast(context, R.string.pay_password_is_not_set);
				} else {
					Intent intent = new Intent(context, WithdrawalActivity.class);
					intent.putExtra("money", money);
					// real_name is forwarded unchanged from this activity's own launching intent.
					intent.putExtra("real_name", getIntent().getStringExtra("real_name"));
					startActivity(intent);
				}
				break;
			case R.id.tv_refund_the_deposit:
				showCustomDialog();
				break;
			case R.id.tv_account_details:       //账户明细
				startActivity(new Intent(context, AccountDetailsActivity.class));
				break;
		}
	}

	/**
	 * 退押金弹出框
	 * 1: 正式工 2：停薪留职 3；离职
	 */
	private void showCustomDialog() {
		// Each state takes a different refund path: 1 asks for confirmation first, 2 sends the
		// cancellation at once, and 3 and 4 only hide the button; any other value, including the
		// default 0, does nothing.
		switch (in_state) {
			case 1:     //1: 正式工
				CustomDialog dialog = new CustomDialog.Builder(context, inflate(R.layout.custom_dialog_title_content_confirm_cancel))
						.setTitleId(R.id.tv_title)
						.setContentId(R.id.tv_content)
						.setConfirmId(R.id.tv_confirm)
						.setCancelId(R.id.tv_cancel)
						.build();
				dialog.setTitle(R.string.make_sure_the_deposit_back);
				dialog.setContent(R.string.refund_the_deposit_your_account_will_not_be_able_to);
				// Button roles are swapped on screen: the confirm slot is labelled cancel and only
				// logs, while the cancel slot is labelled refund and sends the cancellation
				// request.
				dialog.setConfirm(R.string.cancel);
				dialog.setCancel(R.string.refund_the_deposit);
				dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
					@Override
					public void onConfirmClick(View view) {
						ZLog.dWu("点击了取消按钮");
					}
				});
				dialog.setOnCancelClickListener(new OnCancelClickListener() {
					@Override
					public void onCancelClick(View view) {
						requestCancellationRequest(RefundTheDepositActivity.class);
						ZLog.dWu("点击了退押金按钮");
					}
				});
				dialog.show();
				dialog.setWidthDp(250);
				break;
			case 2:     //2：停薪留职
				// This state gets no confirmation dialog; CancellationRequestActivity opens only
				// if the cancellation returns code 0.
				requestCancellationRequest(CancellationRequestActivity.class);
				break;
			case 3:     //3；离职
			// State 4 falls through and behaves exactly like 3.
			case 4:
				tv_refund_the_deposit.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * 取消入驻（退押金），成功后才打开 page
	 */
	private void requestCancellationRequest(final Class<? extends Activity> page) {
		// The target page opens only when the response code is 0; any other code shows the
		// server's reason and stays here. tag(this) marks the request with this activity so OkGo
		// can cancel it by tag.
		Request request = OkGo.<CommonBean>post("https://courier-api.example/courier/settle.cancel")
				.tag(this);
		Map<String, String> params = UrlParamsUtil.getSortMap();
		params.put("passport", getMyApplication().getPassport());
		params.put("module", "courier");

		// Called once every parameter is in the map; it receives both the request and the map.
		UrlParamsUtil.buildParams(context, request, params);
		request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
			@Override
			public void onSuccess(CommonBean bean) {
				if (bean.getCode() == 0) {
					startActivity(new Intent(context, page));
				} else {
					PopUtil.toast(context, bean.getReason());
				}
			}
		});
	}

	/**
	 * 我的钱包
	 */
	private void requestMyWallet() {
		// Only page 1 of the wallet records is requested; no later pages are loaded here.
		Request request = OkGo.post("https://courier-api.example/courier/myWallet.info")
				.tag(this);
		Map<String, String> params = UrlParamsUtil.getSortMap();
		params.put("passport", getMyApplication().getPassport());
		params.put("page", "1");

		UrlParamsUtil.buildParams(context, request, params);
		request.execute(new SignJsonCallback<MyWalletBean>(context, MyWalletBean.class) {
			@Override
			public void onSuccess(MyWalletBean bean) {
				if (bean.getCode() == 0 && bean.getData() != null) {
					// The balance goes through R.string.default_value and is kept in money, so the
					// withdrawal screen receives the same text shown here.
					money = getString(R.string.default_value, bean.getData().getMyWallet().getBalance());
					tv_money.setText(money);
					tv_total_revenue.setText(getString(R.string.yuan, bean.getData().getMyWallet().getSumInCome()));
					tv_todays_income.setText(getString(R.string.yuan, bean.getData().getMyWallet().getTodayInCome()));
					// Only state 1 shows the cash list; for every other state the list is emptied,
					// although the balance and income figures are still shown.
					if (in_state == 1) {
						adapter.setList(bean.getData().getMyWallet().getCashList());
					} else {
						adapter.clear();
					}
				} else {
					PopUtil.toast(context, bean.getReason());
				}
			}
		});
	}

	/**
	 * 我的钱包-押金
	 */
	private void requestDepositAmount() {
		// State 3 skips the request entirely and hides the deposit label at once.
		if (in_state != 3) {
			Request request = OkGo.post("https://courier-api.example/courier/cashpledge.get")
					.tag(this);
			Map<String, String> params = UrlParamsUtil.getSortMap();
			params.put("passport", getMyApplication().getPassport());

			UrlParamsUtil.buildParams(context, request, params);
			request.execute(new SignJsonCallback<DepositAmountBean>(context, DepositAmountBean.class) {
				@Override
				public void onSuccess(DepositAmountBean bean) {
					if (bean.getCode() == 0 && bean.getData() != null) {
						tv_the_deposit.setText(getString(R.string.the_deposit, bean.getData().getCashPledge()));
					} else {
						PopUtil.toast(context, bean.getReason());
					}
				}
			});
		} else {//离职状态时隐藏押金
			tv_the_deposit.setVisibility(View.GONE);
		}
	}

	/**
	 * 押金类型
	 */
	private void requestDepositType() {
		Request request = OkGo.post("https://courier-api.example/courier/pledge.type")
				.tag(this);
		Map<String, String> params = UrlParamsUtil.getSortMap();
		params.put("passport", getMyApplication().getPassport());

		UrlParamsUtil.buildParams(context, request, params);
		request.execute(new SignJsonCallback<DepositTypeBean>(context, DepositTypeBean.class) {
			@Override
			public void onSuccess(DepositTypeBean bean) {
				if (bean.getCode() == 0 && bean.getData() != null) {
					// A settle type of 3 hides the refund button regardless of in_state; other
					// values leave it as it is.
					depositType = bean.getData().getSettleType();
					if (depositType == 3) {
						tv_refund_the_deposit.setVisibility(View.GONE); //如果账户是公账，退押金按钮隐藏起来
					}
				} else {
					PopUtil.toast(context, bean.getReason());
				}
			}
		});
	}
}
