/*
 * Shows the details of one courier order whose id arrives in the "order_id" intent extra.
 * initValue reads that id and calls requestOrderDetails, which posts it with the application's
 * passport. The SignJsonCallback then fills the views bound in initView. Sender and recipient
 * arrive as JSON strings and are decoded with Gson before display. The sender's phone and the
 * order state are kept in fields, so later taps such as the phone row use the values from the last
 * successful response.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.OrderDetailsBean;
import com.alleza.wtexpress.bean.RecipientBean;
import com.alleza.wtexpress.bean.SenderBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.ProjectUtil;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.BigDecimalUtils;
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.PhoneUtil;
import com.drasalin.util.PopUtil;

import java.util.Date;
import java.util.Map;

/**
 * WtExpress
 * 待取件订单
 *
 */
public class HaveToTakeOrdersActivity extends BaseActivity {

    /**
     * Bound once in initView; requestOrderDetails writes to them when the response arrives, so the
     * binding has to happen before that.
     */
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_note_information;
    private LinearLayout ll_phone;
    private TextView tv_freight_price;
    private TextView tv_shipping_status;
    private TextView tv_order_status;
    private TextView tv_order_no;
    private TextView tv_take_time;
    private TextView tv_order_time;
    private TextView tv_cancel_time;
    private ImageView iv_is_timeout;
    private ImageView iv_express_logo;
    private TextView tv_express_name;
    private TextView tv_express_num;
    private TextView tv_sender_name;
    private TextView tv_sender_address;
    private TextView tv_recipient_name;
    private TextView tv_recipient_address;
    private TextView tv_item_type;
    private TextView tv_item_weight;
    private TextView tv_price;
    private TextView tv_declared_value;
    private TextView tv_place_the_order_of_time;
    private TextView tv_temporarily_not_cancel;
    private TextView tv_cancel_the_delivery;

    /**
     * Sender phone from the last successful response; it stays null until then, so a tap on the
     * phone row before loading passes null to PhoneUtil.dialPhone.
     */
    private String phone;
    /**
     * Order id copied from the intent extra and sent as the orderId parameter.
     */
    private String order_id;
    /**
     * State code of the loaded order; only the values 20, 25 and 30 change the status labels.
     */
    private int order_state;

    /**
     * Pick time and collect time, both parsed with the pattern yyyy-MM-dd HH:mm:ss; together they
     * feed DateTimeUtil.getTimeInterval for the take-time label.
     */
    private Date smallDate;
    private Date bigDate;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_have_to_take_orders;
    }

    @Override
    protected void initView(View view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_note_information = (TextView) view.findViewById(R.id.tv_note_information);
        ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
        tv_freight_price = (TextView) view.findViewById(R.id.tv_freight_price);
        tv_shipping_status = (TextView) view.findViewById(R.id.tv_shipping_status);
        tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        tv_order_no = (TextView) view.findViewById(R.id.tv_order_no);
        tv_take_time = (TextView) view.findViewById(R.id.tv_take_time);
        tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
        tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancel_time);
        iv_is_timeout = (ImageView) view.findViewById(R.id.iv_is_timeout);
        iv_express_logo = (ImageView) view.findViewById(R.id.iv_express_logo);
        tv_express_name = (TextView) view.findViewById(R.id.tv_express_name);
        tv_express_num = (TextView) view.findViewById(R.id.tv_express_num);
        tv_sender_name = (TextView) view.findViewById(R.id.tv_sender_name);
        tv_sender_address = (TextView) view.findViewById(R.id.tv_sender_address);
        tv_recipient_name = (TextView) view.findViewById(R.id.tv_recipient_name);
        tv_recipient_address = (TextView) view.findViewById(R.id.tv_recipient_address);
        tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
        tv_item_weight = (TextView) view.findViewById(R.id.tv_item_weight);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_declared_value = (TextView) view.findViewById(R.id.tv_declared_value);
        tv_place_the_order_of_time = (TextView) view.findViewById(R.id.tv_place_the_order_of_time);
        tv_temporarily_not_cancel = (TextView) view.findViewById(R.id.tv_temporarily_not_cancel);
        tv_cancel_the_delivery = (TextView) view.findViewById(R.id.tv_cancel_the_delivery);
    }

    @Override
    protected void setListener() {
        // The activity handles all three clicks itself, so each view id registered here has a
        // matching case in onClick.
        tv_temporarily_not_cancel.setOnClickListener(this);
        tv_cancel_the_delivery.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.the_order_details);

        // Read before the request is built because requestOrderDetails sends this id; if the extra
        // is absent, order_id is still null when the request goes out.
        order_id = getIntent().getStringExtra("order_id");
        requestOrderDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_temporarily_not_cancel://暂不取消配送
                break;
            case R.id.tv_cancel_the_delivery://取消配送
                // Opens NearTheSiteActivity without passing along the order id.
                startActivity(new Intent(context, NearTheSiteActivity.class));
                break;
            case R.id.ll_phone://拨打电话
                // Dials the phone field that onSuccess fills from the sender info.
                PhoneUtil.dialPhone(context, phone);
                break;
        }
    }

    /**
     * 订单详情
     */
    private void requestOrderDetails() {
        // Tagging the request with this activity lets OkGo find or cancel it by that tag.
        Request request = OkGo.post("https://api.parcel.example/courier/order.details").tag(this);
        // Parameters go into the map from getSortMap and are handed to buildParams, which attaches
        // them to the request along with whatever else that helper adds.
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("orderId", order_id);
        UrlParamsUtil.buildParams(context, request, params);
        // Success means code 0 with non-null data; any other response shows the server's reason as
        // a toast and leaves the views unchanged.
        request.execute(new SignJsonCallback<OrderDetailsBean>(context, OrderDetailsBean.class) {

            @Override
            public void onSuccess(OrderDetailsBean bean) {
                OrderDetailsBean.Data data = bean.getData();
                if (bean.getCode() == 0 && data != null) {
                    OrderDetailsBean.Data.OrderDetails orderDetails = data.getOrderDetails();
                    // Recipient and sender info come as JSON strings inside the order details and
                    // are decoded here. The sender supplies the name, address and phone at the
                    // top, and the recipient supplies the province in the note line.
                    RecipientBean recipientBean = new Gson().fromJson(bean.getData().getOrderDetails().getRecipientInfo(), RecipientBean.class);
                    SenderBean senderBean = new Gson().fromJson(bean.getData().getOrderDetails().getSenderInfo(), SenderBean.class);
                    tv_name.setText(senderBean.getName());
                    // The address joins province, city and county with no separator, then a space,
                    // then street and detailed address; for example, the parts A, B, C, D and E
                    // give "ABC DE".
                    tv_address.setText(senderBean.getProvName() + senderBean.getCityName() + senderBean.getCountyName() + " " + senderBean.getStreetName() + senderBean.getAddress());
                    tv_note_information.setText(getString(R.string.note_information, recipientBean.getProvName(), orderDetails.getPackage()));
                    phone = senderBean.getPhone();
                    tv_freight_price.setText(getString(R.string.the_freight_price, String.valueOf(bean.getData().getOrderDetails().getTotalFreightFee())));
                    tv_order_no.setText(orderDetails.getOrderSn());
                    // The order-time label shows the courier pick time and the cancel-time label
                    // shows the collect time; these are the same two strings parsed just below.
                    tv_order_time.setText(orderDetails.getCourierPickTime());
                    tv_cancel_time.setText(orderDetails.getCollectTime());

                    smallDate = DateTimeUtil.stringToDate(orderDetails.getCourierPickTime(), "yyyy-MM-dd HH:mm:ss");
                    bigDate = DateTimeUtil.stringToDate(orderDetails.getCollectTime(), "yyyy-MM-dd HH:mm:ss");
                    // The last argument, 2, goes straight through to DateTimeUtil.getTimeInterval;
                    // the label shows the interval it computes from the pick time to the collect
                    // time.
                    tv_take_time.setText(DateTimeUtil.getTimeInterval(smallDate, bigDate, 2));
                    tv_express_name.setText(bean.getData().getOrderDetails().getExpressName());

                    // The logo is cropped to a circle, and default_image is shown both while it
                    // loads and if loading fails.
                    RequestOptions options = new RequestOptions().circleCrop().placeholder(R.mipmap.default_image).error(R.mipmap.default_image);
                    Glide.with(context).load(bean.getData().getOrderDetails().getExpressLogo()).apply(options).into(iv_express_logo);

                    tv_express_num.setText(orderDetails.getExpressOrderSn());
                    tv_sender_name.setText(getString(R.string.the_name_and_phone_number, senderBean.getName(), senderBean.getPhone()));
                    tv_sender_address.setText(senderBean.getProvName() + senderBean.getCityName() + senderBean.getCountyName() + " " + senderBean.getStreetName() + senderBean.getAddress());
                    tv_recipient_name.setText(getString(R.string.the_name_and_phone_number, recipientBean.getName(), recipientBean.getPhone()));
                    tv_recipient_address.setText(recipientBean.getProvName() + recipientBean.getCityName() + recipientBean.getCountyName() + " " + recipientBean.getStreetName() + recipientBean.getAddress());
                    tv_item_type.setText(orderDetails.getItemType());
                    // Appending "" turns the numeric weight into text for the format argument.
                    tv_item_weight.setText(getString(R.string.the_weight_of_the, orderDetails.getItemWeight() + ""));
                    // The price label shows the result of BigDecimalUtils.add on the freight fee
                    // and the protect price, each converted with Double.valueOf first. The
                    // declared value below shows the item price on its own.
                    tv_price.setText(getString(R.string.price, String.valueOf(BigDecimalUtils.add(Double.valueOf(bean.getData().getOrderDetails().getTotalFreightFee()), Double.valueOf(bean.getData().getOrderDetails().getProtectPrice())))));
                    tv_declared_value.setText(getString(R.string.price, orderDetails.getItemPrice()));
                    tv_place_the_order_of_time.setText(orderDetails.getUserCreateTime());

                    // Saved to the field, then used to pick the status labels.
                    order_state = orderDetails.getOrderState();

                    // Any state other than 20, 25 and 30 leaves both status labels and the timeout
                    // icon as the layout defines them.
                    switch (order_state) {
                        // State 20 sets the to_be_paid and order_not_to_take strings.
                        case 20:
                            tv_shipping_status.setText(R.string.to_be_paid);
                            tv_order_status.setText(R.string.order_not_to_take);

                            break;
                        // State 25 keeps to_be_paid but switches the order label to have_to_take.
                        case 25:
                            tv_shipping_status.setText(R.string.to_be_paid);
                            tv_order_status.setText(R.string.have_to_take);

                            break;
                        // State 30 uses have_to_pay and have_to_take, and it is the only state
                        // that can reveal the timeout icon.
                        case 30:
                            tv_shipping_status.setText(R.string.have_to_pay);
                            tv_order_status.setText(R.string.have_to_take);

                            String collectTime = bean.getData().getOrderDetails().getCollectTime();
                            String doorTime = bean.getData().getOrderDetails().getDoorTime();
                            // The icon becomes visible when stringToTime of the collect time is
                            // greater than ProjectUtil.changeTime of the door time with argument
                            // 1; nothing here hides it again.
                            if(DateTimeUtil.stringToTime(collectTime, "yyyy-MM-dd HH:mm:ss")>ProjectUtil.changeTime(doorTime, 1))
                                iv_is_timeout.setVisibility(View.VISIBLE);
                            break;
                    }
                } else
                    PopUtil.toast(context, bean.getReason());
            }
        });
    }
}
