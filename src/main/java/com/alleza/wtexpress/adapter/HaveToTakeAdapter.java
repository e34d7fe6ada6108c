/*
 * Shows pending-pickup orders as a sectioned list. Each list passed to setList is first run
 * through addTitle, which sorts the orders into unpaid ones (state 25), then unprinted and printed
 * ones (state 30). It then inserts a title row in front of each group. Title rows are order
 * objects marked with view type 1 and their title text, which sets them apart from orders.
 * titleList is shared between calls and must be cleared before every regrouping, which setList
 * does and addList goes through. The static divideTheDate helper renders an arrival time relative
 * to today for the order rows.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.HaveToTakeBean;
import com.alleza.wtexpress.bean.SenderBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.adapter.ZBaseStickyTitleRecyclerAdapter;
import com.drasalin.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HaveToTakeAdapter extends ZBaseStickyTitleRecyclerAdapter<HaveToTakeBean.Data.Orderlist> {

    /**
     * Holds the titles already inserted, so that each section gets one header. setList clears it,
     * and addList goes through setList.
     */
    private List<String> titleList = new ArrayList<>();

    public HaveToTakeAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return new MyTitleViewHolder(inflate(R.layout.adapter_title, parent));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_have_to_take, parent));
    }

    @Override
    public void setList(List<HaveToTakeBean.Data.Orderlist> list) {
        titleList.clear();//要清空上次的title集合才能生成正确的title
        // addTitle reorders and extends this same list object in place, so the base adapter
        // receives the grouped list and the caller's list is changed too.
        addTitle(list);
        super.setList(list);
    }

    @Override
    public void addList(List<HaveToTakeBean.Data.Orderlist> list) {
        // The new page is grouped again with the rows already shown (whose title rows, of state 0,
        // drop out), so that each order comes under its own header.
        getList().addAll(list);
        setList(getList());
    }

    /**
     * Orders whose state is neither 25 nor 30, or state 30 orders whose print flag is neither 0
     * nor 1, fall into no sublist and so are dropped from the result.
     */
    private void addTitle(List<HaveToTakeBean.Data.Orderlist> list) {
        List<HaveToTakeBean.Data.Orderlist> notPrintedList = new ArrayList<>();
        List<HaveToTakeBean.Data.Orderlist> printedList = new ArrayList<>();
        List<HaveToTakeBean.Data.Orderlist> noPayList = new ArrayList<>();

        // 1.分类
        for (int i = 0; i < list.size(); i++) {
            switch (list.get(i).getOrder_state()) {
                case 25:
                    noPayList.add(list.get(i));
                    break;
                case 30:
                    switch (list.get(i).getIs_print()){
                        case 0:
                            notPrintedList.add(list.get(i));
                            break;
                        case 1:
                            printedList.add(list.get(i));
                            break;
                    }
                    break;
            }
        }

        // 2.把三个集合放在同一个集合中
        list.clear();
        list.addAll(noPayList);
        list.addAll(notPrintedList);
        list.addAll(printedList);

        // 已插入的title数量为 list.size() - j，用来修正下标
        for (int i = 0,j = list.size(); i < j; i++) {
            String title = null;

            switch (list.get(i + (list.size() - j)).getOrder_state()) {
                case 25:
                    title = context.getResources().getString(R.string.did_not_pay_the_order);
                    break;
                // Only state 30 orders reach this branch, and after the split above their print
                // flag is 0 or 1, so title is always set.
                default:
                    switch (list.get(i + (list.size() - j)).getIs_print()){
                        case 0:
                            title = context.getResources().getString(R.string.not_print_orders);
                            break;
                        case 1:
                            title = context.getResources().getString(R.string.order_has_been_printed);
                            break;
                    }
                    break;
            }

            // The title row is inserted in front of the first order of each group only.
            if (!titleList.contains(title)) {
                titleList.add(title);
                // The header row is an empty order built through the nested inner-class
                // constructors, carrying only its view type and title.
                HaveToTakeBean.Data.Orderlist orderlist = new HaveToTakeBean().new Data().new Orderlist();
                orderlist.setViewType(1);
                orderlist.setViewTypeTitle(title);
                list.add(i + (list.size() - j), orderlist);
            }
        }
    }

    /**
     * 把取货时间分开，比如：今天或者明天；15:23这样
     *
     * @param timeStr 取货时间
     */
    public static String divideTheDate(String timeStr) {
        String divideTheDateStr;
        Calendar calendar = Calendar.getInstance();//获取当前日历
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar timeCalendar = Calendar.getInstance();
        Date date = DateTimeUtil.stringToDate(timeStr, "yyyy-MM-dd HH:mm:ss");//转化成标准时间
        timeCalendar.setTime(date);
        //如果今年
        if (timeCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            // The day difference is used only when both times fall in the same year, so times one
            // day apart across a new year go to the else branch and show the full year instead of
            // a relative word.
            switch (timeCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)) {
                case -2:
                    divideTheDateStr = "前天";
                    break;
                case -1:
                    divideTheDateStr = "昨天";
                    break;
                case 0:
                    divideTheDateStr = "今天";
                    break;
                case 1:
                    divideTheDateStr = "明天";
                    break;
                case 2:
                    divideTheDateStr = "后天";
                    break;
                default:
                    // Differences beyond two days either way show month and day without the year.
                    divideTheDateStr = (timeCalendar.get(Calendar.MONTH) + 1) + "月" + timeCalendar.get(Calendar.DAY_OF_MONTH) + "日";
                    break;
            }
        } else {
            divideTheDateStr = (timeCalendar.get(Calendar.YEAR) + "年") + (timeCalendar.get(Calendar.MONTH) + 1) + "月" + timeCalendar.get(Calendar.DAY_OF_MONTH) + "日";
        }
        // The time of day is appended directly after the day label, with no separator.
        return divideTheDateStr + DateTimeUtil.dateToString(date, "HH:mm");
    }

    public class MyTitleViewHolder extends TitleViewHolder {

        private TextView tvTitle;
        private TextView tv_print;

        public MyTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_Title);
            tv_print = (TextView) itemView.findViewById(R.id.tv_print);
            itemView.setTag(true);//头部不需要点击事件
        }

        @Override
        protected void setListener(int position) {
            // The shared onClickListener learns which header was tapped from the position stored
            // under the R.id.tv_print tag key.
            tv_print.setOnClickListener(onClickListener);
            tv_print.setTag(R.id.tv_print, position);
        }

        @Override
        protected void initValue(int position, HaveToTakeBean.Data.Orderlist data) {
            tvTitle.setText(data.getViewTypeTitle());
            // The print button is shown only on the unprinted-orders header, and hidden on the
            // others, as a recycled holder may have shown it before.
            if(data.getViewTypeTitle().equals(context.getResources().getString(R.string.not_print_orders))){
                tv_print.setVisibility(View.VISIBLE);
            }else {
                tv_print.setVisibility(View.GONE);
            }
        }

    }

    public class MyViewHolder extends ItemViewHolder {

        private TextView tv_address;
        private TextView tv_take_the_time;
        private TextView tv_to_be_paid;
        private LinearLayout ll_have_to_take;
        private TextView tv_order_no;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_take_the_time = (TextView) itemView.findViewById(R.id.tv_take_the_time);
            tv_to_be_paid = (TextView) itemView.findViewById(R.id.tv_to_be_paid);
            tv_order_no = (TextView) itemView.findViewById(R.id.tv_order_no);
            ll_have_to_take = (LinearLayout) itemView.findViewById(R.id.ll_have_to_take);
        }

        @Override
        protected void setListener(int position) {
            // The row position is stored under the container's own id as tag key, so the shared
            // listener can tell which order was tapped.
            ll_have_to_take.setOnClickListener(onClickListener);
            ll_have_to_take.setTag(R.id.ll_have_to_take, position);
        }

        @Override
        protected void initValue(int position, HaveToTakeBean.Data.Orderlist data) {
            String sender_info = data.getSender_info();
            // sender_info holds JSON text, parsed again on every bind into SenderBean to get the
            // address parts.
            SenderBean senderBean = new Gson().fromJson(sender_info, SenderBean.class);
            // Province, city and county are joined with no spaces, and two spaces separate them
            // from the street address.
            tv_address.setText(senderBean.getProvName() + senderBean.getCityName() + senderBean.getCountyName() + "  " + senderBean.getAddress());
            String take_the_time_3 = context.getResources().getString(R.string.take_the_time_3);//取货时间
            String arriveTime = data.getArriveTime();
            // divideTheDate expects arriveTime in yyyy-MM-dd HH:mm:ss form; its result fills the
            // single argument of the take_the_time_3 format string.
            tv_take_the_time.setText(String.format(take_the_time_3, HaveToTakeAdapter.divideTheDate(arriveTime)));
            String the_order_no = context.getResources().getString(R.string.the_order_no);//订单编号
            tv_order_no.setText(String.format(the_order_no,data.getOrder_sn()));
            //待支付订单
            if (data.getOrder_state() == 25) {
                tv_to_be_paid.setVisibility(View.VISIBLE);
                tv_order_no.setVisibility(View.GONE);
            }else {
                tv_to_be_paid.setVisibility(View.GONE);
                tv_order_no.setVisibility(View.VISIBLE);
            }
        }

    }
}
