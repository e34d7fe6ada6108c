/*
 * Feeds an expandable list whose groups are MouthList entries and whose children are the DayList
 * entries inside each group. The base adapter holds the group list, and getChildrenCount and
 * getChild index into it. Group headers show the day, a weekday number rendered in Chinese
 * numerals by toChineseNumber, and that day's expense and income. Child rows show an order number
 * and a signed amount, and they forward clicks to the adapter's shared listener.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.AccountDetailsBean;
import com.drasalin.adapter.ZBaseExpandableListAdapter;

public class AccountDetailsAdapter extends ZBaseExpandableListAdapter < AccountDetailsBean.Data.AccountList.MouthList > {
    public AccountDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    protected GroupViewHolder createGroupViewHolder() {
        return new MyGroupViewHolder();
    }

    @Override
    protected ChildViewHolder createChildViewHolder() {
        return new MyChildViewHolder();
    }

    /**
     * Throws if groupPosition is out of range or the group's day list is null, since both are
     * dereferenced directly.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getDayList().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getDayList().get(childPosition);
    }

    /**
     * Converts an int to Chinese numerals by writing one numeral per decimal digit, then inserting
     * a place unit after each digit from the right. Zeros are kept, so 10 becomes 一十零 and 12
     * becomes 一十二. Each character is parsed as a digit, so the input must be non-negative.
     */
    private String toChineseNumber(int d) {
        String[] cnArr = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] unArr = new String[]{"", "十", "百", "千", "万", "十", "百", "千", "亿"};
        StringBuffer sb = new StringBuffer();
        // 十进制数转换成 字符串
        String dNum = String.valueOf(d);
        for (int i = 0; i < dNum.length(); i++) {
            char cc = dNum.charAt(i);
            int ii = Integer.parseInt("" + cc);
            sb.append(cnArr[ii]);
        }
        int k = 0;
        int len = String.valueOf(sb).length(); // 返回对象的长度  int  型
        StringBuffer strbuff = new StringBuffer(sb);
        // As len counts down from the end, unit k lands just after the digit at index len-1. The
        // last digit gets the empty unit, the one before it 十, then 百, and so on. Inserting from
        // the right keeps the earlier indexes valid.
        while (len > 0) {
            strbuff = strbuff.insert(len, unArr[k]);
            len--;
            k++;
        }
        return strbuff.toString().trim();
    }

    @Override
    protected int inflateChildLayoutId() {
        return R.layout.adapter_accountdetails;
    }

    @Override
    protected int inflateGroupLayoutId() {
        return R.layout.adapter_title_complex;
    }

    private class MyChildViewHolder extends ZBaseExpandableListAdapter <
            AccountDetailsBean.Data.AccountList.MouthList >.ChildViewHolder {
        private LinearLayout ll_order;
        private TextView tv_order_no;
        private TextView tv_amount;

        @Override
        protected void findView(View convertView) {
            ll_order = (LinearLayout)convertView.findViewById(R.id.ll_order);
            tv_order_no = (TextView)convertView.findViewById(R.id.tv_order_no);
            tv_amount = (TextView)convertView.findViewById(R.id.tv_amount);
        }

        @Override
        protected void setListener(int groupPosition, int childPosition) {
            ll_order.setOnClickListener(AccountDetailsAdapter.this.onClickListener);
            // The tag stores only the child position, so a click handler reading
            // R.id.ll_order_details cannot tell which group the row belongs to.
            ll_order.setTag(R.id.ll_order_details, childPosition);
        }

        @Override
        protected void initValue(int groupPosition, int childPosition,
                                 AccountDetailsBean.Data.AccountList.MouthList item) {
            AccountDetailsBean.Data.AccountList.MouthList.DayList bean
                    = item.getDayList().get(childPosition);
            tv_order_no.setText(context.getString(
                    R.string.the_order_no, bean.getOrderNumber()));
            // An isIncome value of 0 is shown with a plus sign; every other value is shown with a
            // minus sign.
            if(bean.getIsIncome() == 0){
                tv_amount.setText(context.getString(
                        R.string.default_value, "+" + bean.getMoney()));
            }else{
                tv_amount.setText(context.getString(
                        R.string.default_value, "-" + bean.getMoney()));
            }
        }
    }

    private class MyGroupViewHolder extends ZBaseExpandableListAdapter <
            AccountDetailsBean.Data.AccountList.MouthList >.GroupViewHolder {
        private TextView tv_time;
        private TextView tv_cash;

        @Override
        protected void findView(View convertView) {
            tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            tv_cash = (TextView)convertView.findViewById(R.id.tv_cash);
        }

        @Override
        protected void setListener(int groupPosition) {

        }

        @Override
        protected void initValue(int groupPosition,
                                 AccountDetailsBean.Data.AccountList.MouthList item) {
            // getWeek is passed through Integer.valueOf, so a non-numeric value throws here.
            tv_time.setText(context.getString(
                    R.string.withdrawal_date, item.getDay(),
                    toChineseNumber(Integer.valueOf(item.getWeek()))));
            tv_cash.setText(context.getString(R.string.cash_withdrawals_and_the_amount_of_income,
                    item.getDayExpend(), item.getDayIncome()));
        }
    }
}
