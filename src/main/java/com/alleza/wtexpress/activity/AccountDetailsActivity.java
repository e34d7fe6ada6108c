/*
 * Shows a courier's account records for one month in an expandable list, with that month's total
 * income and expense. It starts on the current year and month. It posts the passport and the month
 * to the account details endpoint and fills the adapter from the response. Tapping the time area
 * opens a year-month wheel popup. Confirming the popup rewrites the year and month labels and the
 * date field, then repeats the request. The date field is the state shared between the popup and
 * the request.
 */
package com.alleza.wtexpress.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.AccountDetailsAdapter;
import com.alleza.wtexpress.bean.AccountDetailsBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.enums.DateTimeLimitEnum;
import com.drasalin.enums.DateTimeModelEnum;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.view.popupwindow.DateTimeWheelViewPopupWindow;

import java.util.List;
import java.util.Map;

public class AccountDetailsActivity extends BaseActivity {

    private LinearLayout ll_optional_time;//可选择时间的布局
    private LinearLayout ll_income;
    private LinearLayout ll_withdrawal;
    private TextView tv_year;//年
    private TextView tv_month;//月
    private TextView tv_totalInCome;//总收入
    private TextView tv_totalExpend;//总支出
    private View layout_empty;//空白页面
    private DateTimeWheelViewPopupWindow dateTimeWheelViewPopupWindow;
    private ExpandableListView expandableListView;
    private AccountDetailsAdapter adapter;

    /**
     * Year and month joined by a hyphen in yyyy-MM form; set in initValue and on popup confirm,
     * and read only by requestAccountDetails.
     */
    private String date;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_account_details;
    }

    @Override
    protected void initView(View mainView) {

        ll_optional_time = (LinearLayout) mainView.findViewById(R.id.ll_optional_time);
        ll_income = (LinearLayout) mainView.findViewById(R.id.ll_income);
        ll_withdrawal = (LinearLayout) mainView.findViewById(R.id.ll_withdrawal);

        //年和月
        tv_year = (TextView) mainView.findViewById(R.id.tv_year);
        tv_month = (TextView) mainView.findViewById(R.id.tv_month);
        // Labels start at the current year and month, matching the month that initValue requests.
        tv_year.setText(getString(R.string.years, DateTimeUtil.getNowDateTimeString("yyyy")));
        tv_month.setText(getString(R.string.month, DateTimeUtil.getNowDateTimeString("MM")));

        //总收入和总支出
        tv_totalInCome = (TextView) mainView.findViewById(R.id.tv_totalInCome);
        tv_totalExpend = (TextView) mainView.findViewById(R.id.tv_totalExpend);


        //空白页面
        layout_empty = mainView.findViewById(R.id.layout_empty);

        //列表
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Returning true consumes every group click, so groups cannot be collapsed; all of them
        // are expanded after each load.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        adapter = new AccountDetailsAdapter(context);
        // The adapter gets this activity as its click listener; onClick acts only on the time
        // area, so any other id that reaches it is ignored.
        adapter.setOnClickListener(this);

        expandableListView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        ll_optional_time.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.account_details);

        // Built from the same yyyy and MM strings as the labels, so the first request matches what
        // the labels show.
        date = DateTimeUtil.getNowDateTimeString("yyyy") + "-" + DateTimeUtil.getNowDateTimeString("MM");
        requestAccountDetails();

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_optional_time:
                showDateTimeWheelViewPopupWindow(); //年月可选
                break;

        }
    }

    //年月可选
    private void showDateTimeWheelViewPopupWindow() {
        // The popup is built and wired on the first tap only and reused on later taps.
        if (dateTimeWheelViewPopupWindow == null) {
            View view = inflate(R.layout.pw_multi_wheelview);
            dateTimeWheelViewPopupWindow = new DateTimeWheelViewPopupWindow.Builder(context, view)
                    .setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_confirm)
                    .setCancelTextViewId(R.id.tv_cancel)
                    .build();

            dateTimeWheelViewPopupWindow.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    // Labels and date are read from the popup's selection at confirm time, then
                    // the list is fetched again for that month.
                    tv_year.setText(getString(R.string.years, dateTimeWheelViewPopupWindow.getFormatDateTimeString("yyyy")));
                    tv_month.setText(getString(R.string.month, dateTimeWheelViewPopupWindow.getFormatDateTimeString("MM")));

                    date = dateTimeWheelViewPopupWindow.getFormatDateTimeString("yyyy") + "-" + dateTimeWheelViewPopupWindow.getFormatDateTimeString("MM");

                    requestAccountDetails();
                }
            });


            // Initialised once, in year-month mode, after the confirm listener is attached.
            dateTimeWheelViewPopupWindow.initDateTime(DateTimeLimitEnum.ALL, DateTimeModelEnum.YEAR_MONTH, true);
        }

        dateTimeWheelViewPopupWindow.showAtBottom(this);
    }

    //提交请求
    private void requestAccountDetails() {
        // Tagged with this activity, so OkGo can cancel the request by that tag.
        Request request = OkGo
                .post("https://api.courier-app.example/courier/account.details")
                .tag(this);

        // Parameters are collected in this map first, then handed to buildParams together with the
        // request.
        Map<String, String> paramMap = UrlParamsUtil.getSortMap();
        paramMap.put("passport", getMyApplication().getPassport());
        paramMap.put("date", date);

        UrlParamsUtil.buildParams(context, request, paramMap);

        request.execute(new SignJsonCallback<AccountDetailsBean>(context, AccountDetailsBean.class) {
            @Override
            public void onSuccess(AccountDetailsBean accountDetailsBean) {
                // Success needs code 0 and a data object; otherwise the server's reason is toasted
                // and the list, totals and empty page stay as they were.
                if (accountDetailsBean.getCode() == 0 && accountDetailsBean.getData() != null) {

                    List<AccountDetailsBean.Data.AccountList.MouthList> list = accountDetailsBean.getData().getAccountList().getMouthList();
                    // An empty or missing month list switches to the empty page; the totals below
                    // are the month's either way.
                    if (list != null && list.size() > 0) {
                        expandableListView.setVisibility(View.VISIBLE);
                        layout_empty.setVisibility(View.GONE);

                        adapter.setList(list);
                        // Expands each group index from 0 to size minus one; a list of three
                        // groups leads to expandGroup(0), expandGroup(1) and expandGroup(2).
                        for (int i = 0; i < accountDetailsBean.getData().getAccountList().getMouthList().size(); i++) {
                            expandableListView.expandGroup(i);
                        }
                    } else {
                        expandableListView.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    tv_totalInCome.setText(accountDetailsBean.getData().getAccountList().getTotalInCome());
                    tv_totalExpend.setText(accountDetailsBean.getData().getAccountList().getTotalExpend());
                } else {
                    PopUtil.toast(context, accountDetailsBean.getReason());
                }
            }
        });
    }
}
