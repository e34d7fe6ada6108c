/*
 * Lists withdrawal records grouped by date under sticky header rows. Before each list reaches the
 * base adapter, addTitle inserts a header item with view type 1 and the date as its title in front
 * of the first record of each date not seen yet. setList clears the set of seen dates, while
 * addList keeps it, so a loaded page whose first date already has a header gets no second one.
 * Record rows pass their clicks to the base adapter's shared onClickListener with their position
 * stored as a tag.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.WithdrawalRecordBean;
import com.drasalin.adapter.ZBaseStickyTitleRecyclerAdapter;
import com.drasalin.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：历史提现
 */
public class WithdrawalRecordAdapter extends ZBaseStickyTitleRecyclerAdapter<WithdrawalRecordBean.Data.WithdrawLog> {

    /**
     * Dates that already have a header, in the order they were added. The list lives across
     * setList and addList calls so paged loading does not repeat a header.
     */
    private List<String> titleList = new ArrayList<>();

    public WithdrawalRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return new MyTitleViewHolder(inflate(R.layout.adapter_title_simple, parent));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_withdrawalrecord, parent));
    }

    /**
     * 设置数据的时候按日期添加标题
     */
    @Override
    public void setList(List<WithdrawalRecordBean.Data.WithdrawLog> list) {
        // Cleared before a full replacement so the new list's first date gets its header again.
        titleList.clear();
        addTitle(list);
        super.setList(list);
    }

    @Override
    public void addList(List<WithdrawalRecordBean.Data.WithdrawLog> list) {
        addTitle(list);
        super.addList(list);
    }

    /**
     * 添加title
     */
    private void addTitle(List<WithdrawalRecordBean.Data.WithdrawLog> list) {
        // Mutates the caller's list in place. addCount counts the headers inserted so far, so i +
        // addCount always points at the i-th original record, and size is read before the loop so
        // the inserted items do not lengthen it. For records dated A, A, B: i=0 gives index 0, a
        // header goes in at 0; i=1 gives index 2, A is already seen; i=2 gives index 3, a header
        // goes in at 3, giving [hA, A, A, hB, B].
        int addCount = 0;
        int size = list.size();

        for (int i = 0; i < size; i++) {
            int index = i + addCount;
            String date = DateTimeUtil.divideTheDate(list.get(index).getGmt_create());

            // Records must arrive grouped by date. A date met earlier gets no second header even
            // if other dates came in between.
            if (!titleList.contains(date)) {
                titleList.add(date);
                //添加日期标题
                WithdrawalRecordBean.Data.WithdrawLog obj = new WithdrawalRecordBean().new Data().new WithdrawLog();
                obj.setViewType(1);
                obj.setViewTypeTitle(date);
                // The list must allow insertion, because an unmodifiable list throws
                // UnsupportedOperationException here.
                list.add(index, obj);
                addCount++;
            }
        }
    }

    public class MyViewHolder extends ItemViewHolder {

        private TextView tv_withdrawal_number;
        private TextView tv_time_to_date;
        private TextView tv_amount;
        private LinearLayout ll_withdrawal_record;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_withdrawal_record = (LinearLayout) itemView.findViewById(R.id.ll_withdrawal_record);
            tv_withdrawal_number = (TextView) itemView.findViewById(R.id.tv_withdrawal_number);
            tv_time_to_date = (TextView) itemView.findViewById(R.id.tv_time_to_date);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
        }

        @Override
        protected void setListener(int position) {
            ll_withdrawal_record.setOnClickListener(onClickListener);
            // The position is stored under the layout's own id as the key, so the shared listener
            // can tell which row was tapped.
            ll_withdrawal_record.setTag(R.id.ll_withdrawal_record, position);
        }

        @Override
        protected void initValue(int position, WithdrawalRecordBean.Data.WithdrawLog withdrawalRecordBean) {
            // Each value is passed as a format argument to its string resource rather than being
            // joined by hand.
            tv_withdrawal_number.setText(context.getString(R.string.withdrawal_number, withdrawalRecordBean.getWithdraw_number()));
            tv_time_to_date.setText(context.getString(R.string.date_time, withdrawalRecordBean.getGmt_create()));
            tv_amount.setText(context.getString(R.string.default_value, withdrawalRecordBean.getMoney()));
        }

    }

    public class MyTitleViewHolder extends TitleViewHolder {

        private TextView tvTitle;

        public MyTitleViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(true);//标识可粘性

            tvTitle = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        protected void initValue(int position, WithdrawalRecordBean.Data.WithdrawLog withdrawalRecordBean) {
            // A header item carries only its title, so this is the only value it shows.
            tvTitle.setText(withdrawalRecordBean.getViewTypeTitle());
        }

        @Override
        protected void setListener(int position) {

        }

    }

}
