/*
 * Lists orders, showing the recipient's name, phone and address, the order id and the distance. A
 * tap on the row container goes to the adapter's shared click listener with the position as tag.
 * Recipient details arrive as a JSON string on each order and are parsed again on every bind.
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
import com.alleza.wtexpress.bean.ForTheShippingBean;
import com.alleza.wtexpress.bean.RecipientBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class ForTheShippingAdapter extends ZBaseRecyclerAdapter<ForTheShippingBean.Data.Orderlist> {
    public ForTheShippingAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_fortheshipping, parent));
    }

    public class MyViewHolder extends ItemViewHolder {
        private TextView tv_name;
        private TextView tv_order_no;
        private TextView tv_address;
        private TextView tv_the_awb;
        private TextView tv_distance;
        private LinearLayout ll_for_the_shipping;

        public MyViewHolder(View rootView) {
            super(rootView);
            tv_name = (TextView)rootView.findViewById(R.id.tv_name);
            tv_order_no = (TextView)rootView.findViewById(R.id.tv_order_no);
            tv_address = (TextView)rootView.findViewById(R.id.tv_address);
            tv_the_awb = (TextView)rootView.findViewById(R.id.tv_the_awb);
            tv_distance = (TextView)rootView.findViewById(R.id.tv_distance);
            ll_for_the_shipping = (LinearLayout)rootView.findViewById(R.id.ll_for_the_shipping);
        }

        @Override
        protected void setListener(int position) {
            ll_for_the_shipping.setOnClickListener(onClickListener);
            ll_for_the_shipping.setTag(R.id.ll_for_the_shipping, position);
        }

        @Override
        protected void initValue(int position, ForTheShippingBean.Data.Orderlist item) {
            Gson gson = new Gson();
            // A new Gson parses recipient_info on each bind. Malformed JSON throws, and a null or
            // empty string yields null, which the next line would dereference.
            RecipientBean recipientBean = gson.fromJson(item.getRecipient_info(), RecipientBean.class);
            tv_name.setText(recipientBean.getName());
            // The view named for an order number shows the recipient's phone here; the order id
            // goes to tv_the_awb instead.
            tv_order_no.setText(recipientBean.getPhone());
            tv_address.setText(recipientBean.getAddress());
            tv_the_awb.setText(String.valueOf(item.getOrderId()));
            // The distance1 resource is used as a String.format pattern, so its placeholder must
            // match the type getDistance returns.
            String distance1 = context.getResources().getString(R.string.distance1);
            tv_distance.setText(String.format(distance1, item.getDistance()));
        }
    }
}
