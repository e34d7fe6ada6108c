/*
 * Lists wallet cash entries, one row per CashList item, showing order number, creation time and
 * amount through formatted string resources. Each row's ll_order_details container forwards taps
 * to the base adapter's shared onClickListener, with the row position kept in a tag.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.MyWalletBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class MyWalletAdapter extends ZBaseRecyclerAdapter<MyWalletBean.Data.MyWallet.CashList> {
    public MyWalletAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_mywallet, parent));
    }

    public class MyViewHolder extends ItemViewHolder {

        private LinearLayout ll_order_details;
        private TextView tv_the_order_no;
        private TextView tv_time_to_date;
        private TextView tv_amount;

        public MyViewHolder(View view) {
            super(view);
            ll_order_details = (LinearLayout) view.findViewById(R.id.ll_order_details);
            tv_the_order_no = (TextView) view.findViewById(R.id.tv_the_order_no);
            tv_time_to_date = (TextView) view.findViewById(R.id.tv_time_to_date);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        }

        @Override
        protected void setListener(int position) {
            ll_order_details.setOnClickListener(onClickListener);
            // The position is tagged under the container's own id, so the shared listener can look
            // up which cash entry was tapped.
            ll_order_details.setTag(R.id. ll_order_details, position);
        }

        @Override
        protected void initValue(int position, MyWalletBean.Data.MyWallet.CashList data) {
            // Each value is placed into its resource's format string by Context.getString, so
            // the_order_no, date_time and yuan must each take one format argument of a matching
            // kind.
            tv_the_order_no.setText(context.getString(R.string.the_order_no,data.getOrder_number()));
            tv_time_to_date.setText(context.getString(R.string.date_time,data.getGmt_create()));
            tv_amount.setText(context.getString(R.string.yuan,data.getMoney()));
        }

    }
}
