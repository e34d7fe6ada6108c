/*
 * Shows the details of a cancelled order identified by the "order_id" intent extra. initValue
 * sends one signed POST for the order details. Its callback fills the order, sender and recipient
 * fields, then uses the returned clearType to pick the page title and to decide whose name,
 * address and phone fill the top contact block. The phone chosen there is kept in a field so that
 * a later tap on the phone row can dial it.
 */
package com.alleza.wtexpress.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.OrderDetailsBean;
import com.alleza.wtexpress.bean.RecipientBean;
import com.alleza.wtexpress.bean.SenderBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.PhoneUtil;
import com.drasalin.util.PopUtil;

import java.util.Map;

/**
 * 已取消订单
 */
public class CancelledOrderActivity extends BaseActivity {

    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_note_information;             //备注信息
    private LinearLayout ll_phone;
    private TextView tv_order_no;                     //订单编号
    private LinearLayout ll_order_time;
    private TextView tv_order_time;                   //取件时间
    private LinearLayout ll_cancel_the_time;
    private TextView tv_cancel_the_time;              //取消时间
    private LinearLayout ll_cancel_the_reason;
    private TextView tv_cancel_the_reason;            //取消原因
    private TextView tv_sender_name;                  //寄件人姓名
    private TextView tv_sender_address;               //寄件地址
    private TextView tv_recipient_name;               //收件人姓名
    private TextView tv_recipient_address;            //收件地址
    private TextView tv_item_type;                    //物品类型
    private TextView tv_item_weight;                  //物品重量
    private TextView tv_place_the_order_of_time;      //下单时间

    /**
     * Read from the intent in initValue and sent as the orderId parameter; nothing changes it
     * afterwards.
     */
    private String order_id;                          //订单id

    /**
     * Set only from the order details response and keeps the default 0 until that arrives. Value 2
     * selects the recipient as contact and the matching title, 1 selects the sender, and any other
     * value leaves the contact block untouched.
     */
    private int clearType;

    /**
     * Filled in the response callback from the sender or the recipient, depending on clearType,
     * and read when the phone row is tapped. It is still null before the response arrives, or when
     * clearType is neither 1 nor 2.
     */
    private String phone;               //电话
    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_cancelled_order;
    }

    @Override
    protected void initView(View mainView) {

        tv_name = (TextView) mainView.findViewById(R.id.tv_name);
        tv_address = (TextView) mainView.findViewById(R.id.tv_address);
        tv_note_information = (TextView) mainView.findViewById(R.id.tv_note_information);
        ll_phone = (LinearLayout) mainView.findViewById(R.id.ll_phone);
        tv_order_no = (TextView) mainView.findViewById(R.id.tv_order_no);
        ll_order_time = (LinearLayout) mainView.findViewById(R.id.ll_order_time);
        tv_order_time = (TextView) mainView.findViewById(R.id.tv_order_time);
        ll_cancel_the_time = (LinearLayout) mainView.findViewById(R.id.ll_cancel_the_time);
        tv_cancel_the_time = (TextView) mainView.findViewById(R.id.tv_cancel_the_time);
        ll_cancel_the_reason = (LinearLayout) mainView.findViewById(R.id.ll_cancel_the_reason);
        tv_cancel_the_reason = (TextView) mainView.findViewById(R.id.tv_cancel_the_reason);
        tv_sender_name = (TextView) mainView.findViewById(R.id.tv_sender_name);
        tv_sender_address = (TextView) mainView.findViewById(R.id.tv_sender_address);
        tv_recipient_name = (TextView) mainView.findViewById(R.id.tv_recipient_name);
        tv_recipient_address = (TextView) mainView.findViewById(R.id.tv_recipient_address);
        tv_item_type = (TextView) mainView.findViewById(R.id.tv_item_type);
        tv_item_weight = (TextView) mainView.findViewById(R.id.tv_item_weight);
        tv_place_the_order_of_time = (TextView) mainView.findViewById(R.id.tv_place_the_order_of_time);

    }

    @Override
    protected void setListener() {
        ll_phone.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        order_id = getIntent().getStringExtra("order_id");
        requestOrderDetails();
        // Runs right after the request is sent, not after it completes, so clearType is still 0
        // here and the cancel_the_order title shows until the callback sets the title again.
        if (clearType == 2) {
            setTopTitle(R.string.has_been_cancelled_to_send_the_order);
        } else {
            setTopTitle(R.string.cancel_the_order);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phone:
                // Dials whichever contact phone the details callback stored.
                PhoneUtil.dialPhone(context, phone);
                break;
            default:
                break;
        }
    }

    /**
     * 获取订单详情
     */
    private void requestOrderDetails() {
        Request request = OkGo.<OrderDetailsBean>post("https://api.courier-service.example/courier/order.details").tag(this);
        // Parameters go into the map from getSortMap and are attached to the request by
        // buildParams, so every key must be added before that call.
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("orderId", order_id);
        UrlParamsUtil.buildParams(context, request, params);

        request.execute(new SignJsonCallback<OrderDetailsBean>(context, OrderDetailsBean.class) {
            @Override
            public void onSuccess(OrderDetailsBean bean) {
                OrderDetailsBean.Data data = bean.getData();
                // A non-zero code or missing data ends the callback after a toast with the
                // server's reason, so no field is filled and clearType and phone keep their
                // earlier values.
                if (bean.getCode() != 0 || data == null) {
                    PopUtil.toast(context, bean.getReason());
                    return;
                }
                //订单信息
                OrderDetailsBean.Data.OrderDetails orderDetails = data.getOrderDetails();
                //收件人信息
                RecipientBean recipientBean = new Gson().fromJson(bean.getData().getOrderDetails().getRecipientInfo(), RecipientBean.class);
                //寄件人信息
                SenderBean senderBean = new Gson().fromJson(bean.getData().getOrderDetails().getSenderInfo(), SenderBean.class);

                tv_order_no.setText(orderDetails.getOrderSn());              //订单编号
                tv_order_time.setText(orderDetails.getCourierPickTime());    //取件时间
                tv_cancel_the_time.setText(orderDetails.getCompleteTime());  //取消时间
                tv_cancel_the_reason.setText(orderDetails.getClearReason()); //取消原因

                // Name and phone go through one string resource, so both contacts share the same
                // layout.
                tv_sender_name.setText(getString(R.string.the_name_and_phone_number, senderBean.getName(), senderBean.getPhone()));
                // Joins province, city and county with no separator, then one space, then street
                // and detailed address; parts A, B, C, D and E give "ABC DE".
                tv_sender_address.setText(senderBean.getProvName() + senderBean.getCityName() + senderBean.getCountyName() + " " + senderBean.getStreetName() + senderBean.getAddress());
                tv_recipient_name.setText(getString(R.string.the_name_and_phone_number, recipientBean.getName(), recipientBean.getPhone()));
                tv_recipient_address.setText(recipientBean.getProvName() + recipientBean.getCityName() + recipientBean.getCountyName() + " " + recipientBean.getStreetName() + recipientBean.getAddress());

                tv_item_type.setText(orderDetails.getItemType());                //物品类型
                // Appending "" turns the weight into a string for the format argument, whatever
                // its numeric type.
                tv_item_weight.setText(getString(R.string.the_weight_of_the, orderDetails.getItemWeight() + ""));               //物品重量
                tv_place_the_order_of_time.setText(orderDetails.getUserCreateTime());     //下单时间

                clearType = orderDetails.getClearType();
                // the title depends on clearType, which is only known once the details have loaded
                if (clearType == 2) {
                    setTopTitle(R.string.has_been_cancelled_to_send_the_order);
                } else {
                    setTopTitle(R.string.cancel_the_order);
                }
                switch (clearType) {
                    case 1:
                        // Only the sender case fills the note, using the recipient's province name
                        // (where the parcel goes) together with the package value.
                        tv_note_information.setText(getString(R.string.note_information, recipientBean.getProvName(), orderDetails.getPackage()));
                        tv_name.setText(senderBean.getName());
                        tv_address.setText(senderBean.getProvName() + senderBean.getCityName() + senderBean.getCountyName() + " " + senderBean.getStreetName() + senderBean.getAddress());
                        phone = senderBean.getPhone();
                        break;
                    case 2:
                        // The recipient case hides the note row instead of filling it.
                        tv_note_information.setVisibility(View.GONE);
                        tv_name.setText(recipientBean.getName());
                        tv_address.setText(recipientBean.getProvName() + recipientBean.getCityName() + recipientBean.getCountyName() + " " + recipientBean.getStreetName() + recipientBean.getAddress());
                        phone = recipientBean.getPhone();
                        break;
                }
            }
        });
    }
}
