/*
 * Binds a RecyclerView list of orders, each row showing the waybill number, a recipient address
 * parsed from the order's JSON string, the order's own address and distance, and a button whose
 * label follows the order's type. A tap on the button of a row whose type is not 1 posts the order
 * id, the session passport and a fixed type of 2. The response sets the type on the same OrderList
 * object the row was bound from: 1 on code 0, otherwise 0 with the server's reason shown as a
 * toast. The whole list is then redrawn so the label is read again from that object.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.activity.BaseActivity;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.bean.RecipientBean;
import com.alleza.wtexpress.bean.SendASingBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.util.PopUtil;

import java.util.Map;

/**
 * 功能：帮您抢单
 *
 */
public class SendASingleAdapter extends ZBaseRecyclerAdapter<SendASingBean.Data.OrderList> {


    /**
     * Each row is an order the courier can grab; tapping its storage button on a row not yet stored
     * posts the grab request and flips the row's type.
     */
    public SendASingleAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_send_a_single, parent));
    }

    public class MyViewHolder extends ItemViewHolder {

        private TextView tv_the_awb;
        private TextView tv_address;
        private TextView tv_site;
        private TextView tv_distance;
        private TextView tv_put_in_storage;
        private LinearLayout ll_send_a_single;
        /**
         * Raw JSON text of the order most recently bound to this holder; it is overwritten on
         * every bind.
         */
        private String recipientInfo;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_the_awb = (TextView) itemView.findViewById(R.id.tv_the_awb);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_site = (TextView) itemView.findViewById(R.id.tv_site);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_put_in_storage = (TextView) itemView.findViewById(R.id.tv_put_in_storage);
            ll_send_a_single = (LinearLayout) itemView.findViewById(R.id.ll_send_a_single);
        }

        @Override
        protected void initValue(int position, final SendASingBean.Data.OrderList orderList) {
            tv_the_awb.setText(orderList.getExpressSn());
            recipientInfo = orderList.getRecipientInfo();
            Gson gson = new Gson();
            // A new Gson is built on every bind; a null or empty recipientInfo leaves
            // recipientBean null, shown as an empty address; a malformed one throws.
            RecipientBean recipientBean = gson.fromJson(recipientInfo, RecipientBean.class);

            String address1Filling = context.getResources().getString(R.string.address1);
            // The address1 template is filled with the recipient address, or with an empty string
            // when parsing gave no bean, so the template's fixed text still shows.
            tv_address.setText(String.format(address1Filling, recipientBean == null ? "" : recipientBean.getAddress()));
            tv_site.setText(orderList.getAddress());

            String distance1Filling = context.getResources().getString(R.string.distance1);
            // The distance value is passed straight into the distance1 template with no rounding
            // or unit handling here.
            tv_distance.setText(String.format(distance1Filling, orderList.getDistance()));

            // Only types 0 and 1 set a label; any other value leaves the text the recycled view
            // already had.
            switch (orderList.getType()) {
                case 0:
                    tv_put_in_storage.setText(R.string.put_in_storage);
                    break;
                case 1:
                    tv_put_in_storage.setText(R.string.has_been_put_in_storage);
                    break;
            }

            // A new listener replaces the old one on every bind, so a recycled holder's click
            // always acts on the order it currently shows.
            tv_put_in_storage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is read when the tap happens, not at bind time, so a row that
                    // turned to 1 after a successful response ignores later taps.
                    if (orderList.getType() != 1) {
                        requestToRobASingle(String.valueOf(orderList.getOrderId()), orderList);
                    }
                }
            });
        }

        /**
         * Left empty because the click handling is attached in initValue, where the bound order is
         * at hand.
         */
        @Override
        protected void setListener(int position) {
        }
    }

    /**
     * 帮您抢单（入库）
     */
    private void requestToRobASingle(final String orderId, final SendASingBean.Data.OrderList orderList) {
        // The request is tagged with this adapter, which lets OkGo find or cancel it by that tag.
        Request postRequest = OkGo.post("https://api.example/courier/order.get")//
                .tag(this);

        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("orderId", orderId);
        // The passport comes from the application object reached through the host activity, so the
        // adapter must be created with a BaseActivity or this cast throws ClassCastException.
        map.put("passport", ((BaseActivity) abstractBaseActivity).getMyApplication().getPassport());
        map.put("type", "2");
        // Runs only after every entry has been put, so all three parameters go into what
        // buildParams attaches to the request.
        UrlParamsUtil.buildParams(context, postRequest, map);

        postRequest.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean bean) {
                // Code 0 marks the grab as accepted. Any other code resets the row to 0, which
                // keeps its button active for another try.
                if (bean.getCode() == 0) {
                    orderList.setType(1);
                } else {
                    orderList.setType(0);
                    PopUtil.toast(context, bean.getReason());
                }
                // The adapter does not keep the row's position here, so the whole list is
                // refreshed instead of a single item.
                notifyDataSetChanged();

            }
        });
    }
}
