/*
 * Shows one order's details to a courier: it reads the order id from the launching intent, posts
 * it with the passport to the order-details endpoint, and fills the screen in the response
 * callback. The response carries sender and recipient as JSON strings, which are parsed with Gson
 * into beans before any view is set. After the common fields are filled, the order state picks
 * which rows are hidden, whose name and address head the screen, and which number the phone row
 * dials. Until a response with a handled state arrives, the phone row has no number to dial.
 */
package com.alleza.wtexpress.activity;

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
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.PhoneUtil;
import com.drasalin.util.PopUtil;

import java.util.Map;

/**
 * 已完成订单
 */

public class CompletedOrderActivity extends BaseActivity {
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_note_information;
    private LinearLayout ll_phone;
    private TextView tv_order_status;
    private TextView tv_order_no;
    private LinearLayout ll_take_time;
    private TextView tv_take_time;
    private LinearLayout ll_order_time;
    private TextView tv_order_time;
    private LinearLayout ll_take_the_time;
    private TextView tv_take_the_time;
    private ImageView iv_is_timeout;
    private LinearLayout ll_storage_time;
    private TextView tv_storage_time;
    private LinearLayout ll_the_delivery_time;
    private TextView tv_the_delivery_time;
    private LinearLayout ll_delivery_information;
    private ImageView iv_express_logo;
    private TextView tv_express_name;
    private TextView tv_express_num;
    private TextView tv_sender_name;
    private TextView tv_sender_address;
    private TextView tv_recipient_name;
    private TextView tv_recipient_address;
    private TextView tv_item_type;
    private TextView tv_item_weight;
    private LinearLayout ll_price;
    private TextView tv_price;
    private LinearLayout ll_declared_value;
    private TextView tv_declared_value;
    private TextView tv_place_the_order_of_time;
    /**
     * Taken from the "order_id" intent extra and sent as "orderId"; it is null if the extra is
     * absent.
     */
    private String order_id;
    /**
     * Copied from the response; only the values 40 and 80 get any state-specific layout.
     */
    private int order_state;
    /**
     * Number dialed by the phone row; it is assigned only in the 40 and 80 branches of the
     * response handler, so before a response, or for any other state, it is still null when
     * tapped.
     */
    private String phone;

    @Override
    protected void initView(View mainView) {
        tv_name = (TextView) mainView.findViewById(R.id.tv_name);
        tv_address = (TextView) mainView.findViewById(R.id.tv_address);
        tv_note_information = (TextView) mainView.findViewById(R.id.tv_note_information);
        ll_phone = (LinearLayout) mainView.findViewById(R.id.ll_phone);
        tv_order_status = (TextView) mainView.findViewById(R.id.tv_order_status);
        tv_order_no = (TextView) mainView.findViewById(R.id.tv_order_no);

        ll_take_time = (LinearLayout) mainView.findViewById(R.id.ll_take_time);
        tv_take_time = (TextView) mainView.findViewById(R.id.tv_take_time);
        ll_order_time = (LinearLayout) mainView.findViewById(R.id.ll_order_time);
        tv_order_time = (TextView) mainView.findViewById(R.id.tv_order_time);
        ll_take_the_time = (LinearLayout) mainView.findViewById(R.id.ll_take_the_time);
        tv_take_the_time = (TextView) mainView.findViewById(R.id.tv_take_the_time);
        iv_is_timeout = (ImageView) mainView.findViewById(R.id.iv_is_timeout);
        ll_storage_time = (LinearLayout) mainView.findViewById(R.id.ll_storage_time);
        tv_storage_time = (TextView) mainView.findViewById(R.id.tv_storage_time);
        ll_the_delivery_time = (LinearLayout) mainView.findViewById(R.id.ll_the_delivery_time);
        tv_the_delivery_time = (TextView) mainView.findViewById(R.id.tv_the_delivery_time);
        ll_delivery_information = (LinearLayout) mainView.findViewById(R.id.ll_delivery_information);

        iv_express_logo = (ImageView) mainView.findViewById(R.id.iv_express_logo);
        tv_express_name = (TextView) mainView.findViewById(R.id.tv_express_name);
        tv_express_num = (TextView) mainView.findViewById(R.id.tv_express_num);
        tv_sender_name = (TextView) mainView.findViewById(R.id.tv_sender_name);
        tv_sender_address = (TextView) mainView.findViewById(R.id.tv_sender_address);
        tv_recipient_name = (TextView) mainView.findViewById(R.id.tv_recipient_name);
        tv_recipient_address = (TextView) mainView.findViewById(R.id.tv_recipient_address);
        tv_item_type = (TextView) mainView.findViewById(R.id.tv_item_type);
        tv_item_weight = (TextView) mainView.findViewById(R.id.tv_item_weight);
        ll_price = (LinearLayout) mainView.findViewById(R.id.ll_price);
        tv_price = (TextView) mainView.findViewById(R.id.tv_price);
        ll_declared_value = (LinearLayout) mainView.findViewById(R.id.ll_declared_value);
        tv_declared_value = (TextView) mainView.findViewById(R.id.tv_declared_value);
        tv_place_the_order_of_time = (TextView) mainView.findViewById(R.id.tv_place_the_order_of_time);
    }

    @Override
    protected void setListener() {
        // Only the phone row gets a listener, matching the single id handled in onClick.
        ll_phone.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.the_order_details);
        // Must be read before requestOrderDetails, which puts it in the request parameters.
        order_id = getIntent().getStringExtra("order_id");

        // The request is asynchronous; every view below stays at its layout default until
        // onSuccess runs.
        requestOrderDetails();
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_completed_order;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_phone:
                // Dials whatever phone holds at tap time, which depends on the order state in the
                // last response.
                PhoneUtil.dialPhone(context, phone);
                break;
        }
    }


    /**
     * 我的订单详情
     */
    private void requestOrderDetails() {
        // Tagging with the activity lets OkGo find or cancel this request by that tag.
        Request<OrderDetailsBean, ? extends Request> request = OkGo
                .<OrderDetailsBean>post("https://api.courier-app.example/courier/order.details").tag(this);

        // The map from getSortMap is filled here and handed with the request to buildParams.
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("orderId", order_id);

        UrlParamsUtil.buildParams(context, request, params);

        request.execute(new SignJsonCallback<OrderDetailsBean>(context, OrderDetailsBean.class) {
            @Override
            public void onSuccess(OrderDetailsBean model) {
                OrderDetailsBean.Data data = model.getData();
                // A nonzero code or a missing data object skips all view updates and only shows
                // the server's reason in a toast.
                if (model.getCode() == 0 && data != null) {
                    OrderDetailsBean.Data.OrderDetails detail = data.getOrderDetails();
                    // Sender and recipient are nested JSON strings inside the order details, so
                    // each is parsed separately; model.getData().getOrderDetails() here is the
                    // same object as detail.
                    RecipientBean recipient = new Gson().fromJson(model.getData().getOrderDetails().getRecipientInfo(), RecipientBean.class);
                    SenderBean sender = new Gson().fromJson(model.getData().getOrderDetails().getSenderInfo(), SenderBean.class);

                    // The header defaults to the recipient; the state-40 branch overwrites it with
                    // the sender.
                    tv_name.setText(recipient.getName());
                    // Address parts are joined with a single space only before the street:
                    // province "A", city "B", county "C", street "D", address "E" give "ABC DE".
                    tv_address.setText(recipient.getProvName() + recipient.getCityName() + recipient.getCountyName() + " " + recipient.getStreetName() + recipient.getAddress());
                    tv_order_no.setText(getString(R.string.the_order_no_2, detail.getOrderSn()));
                    tv_order_time.setText(detail.getCourierPickTime());
                    tv_sender_name.setText(getString(R.string.the_name_and_phone_number, sender.getName(), sender.getPhone()));
                    tv_sender_address.setText(sender.getProvName() + sender.getCityName() + sender.getCountyName() + " " + sender.getStreetName() + sender.getAddress());
                    tv_recipient_name.setText(getString(R.string.the_name_and_phone_number, recipient.getName(), recipient.getPhone()));
                    tv_recipient_address.setText(recipient.getProvName() + recipient.getCityName() + recipient.getCountyName() + " " + recipient.getStreetName() + recipient.getAddress());
                    tv_item_type.setText(detail.getItemType());
                    // Concatenating with "" turns the weight into its string form for the format
                    // argument.
                    tv_item_weight.setText(getString(R.string.the_weight_of_the, "" + detail.getItemWeight()));
                    tv_express_name.setText(model.getData().getOrderDetails().getExpressName());
                    // The same default image serves as placeholder and as error image, so a
                    // missing or failing logo url still shows it, cropped to a circle.
                    RequestOptions options = new RequestOptions().circleCrop().placeholder(R.mipmap.default_image).error(R.mipmap.default_image);
                    Glide.with(context).load(model.getData().getOrderDetails().getExpressLogo()).apply(options).into(iv_express_logo);
                    tv_express_num.setText(model.getData().getOrderDetails().getExpressOrderSn());
                    tv_price.setText(getString(R.string.price, model.getData().getOrderDetails().getTotalFreightFee()));
                    tv_declared_value.setText(getString(R.string.price, model.getData().getOrderDetails().getProtectPrice()));

                    // Only the two states below change visibility; any other value leaves every
                    // row visible with recipient data in the header.
                    order_state = detail.getOrderState();
                    switch (order_state) {
                        // In state 40 the header and call button refer to the sender, not the
                        // recipient; the note names where the parcel goes, the recipient's province.
                        // The delivery-time row is hidden because only pickup and storage times apply.
                        case 40:
                            ll_the_delivery_time.setVisibility(View.GONE);
                            tv_note_information.setText(getString(R.string.note_information, recipient.getProvName(), detail.getPackage()));

                            tv_order_status.setText(R.string.order_has_been_put_in_storage);
                            String collectTime = detail.getCollectTime();
                            tv_take_the_time.setText(collectTime);
                            tv_storage_time.setText(detail.getCompleteTime());
                            // Both times are parsed with the pattern "yyyy-MM-dd HH:mm:ss" and the
                            // interval between collection and completion fills the take-time row;
                            // the third argument is passed through to getTimeInterval unchanged.
                            tv_take_time.setText(DateTimeUtil.getTimeInterval(DateTimeUtil.stringToDate(collectTime, "yyyy-MM-dd HH:mm:ss"), DateTimeUtil.stringToDate(detail.getCompleteTime(), "yyyy-MM-dd HH:mm:ss"), 2));
                            tv_place_the_order_of_time.setText(getString(R.string.place_the_order_of_time, detail.getUserCreateTime()));

                            tv_name.setText(sender.getName());
                            tv_address.setText(sender.getProvName() + sender.getCityName() + sender.getCountyName() + " " + sender.getStreetName() + sender.getAddress());
                            phone = sender.getPhone();
                            break;
                        // State 80 hides the note, both pickup rows, the storage row and the
                        // order-time line, leaving the delivery-time row, and keeps the recipient
                        // in the header and as the number to dial.
                        case 80:
                            tv_note_information.setVisibility(View.GONE);
                            ll_take_time.setVisibility(View.GONE);
                            ll_take_the_time.setVisibility(View.GONE);
                            ll_storage_time.setVisibility(View.GONE);
                            tv_place_the_order_of_time.setVisibility(View.GONE);

                            tv_order_status.setText(R.string.have_to_take);
                            tv_the_delivery_time.setText(detail.getCompleteTime());
                            tv_name.setText(recipient.getName());
                            tv_address.setText(recipient.getProvName() + recipient.getCityName() + recipient.getCountyName() + " " + recipient.getStreetName() + recipient.getAddress());
                            phone = recipient.getPhone();

                            // The delivery time and door time are compared to decide whether the
                            // timeout icon is shown.
                            String deliveryTime = model.getData().getOrderDetails().getDeliveryTime();
                            String doorTime = model.getData().getOrderDetails().getDoorTime();

                            long time = DateTimeUtil.stringToTime(deliveryTime, "yyyy-MM-dd HH:mm:ss");
                            // The door time is converted with ProjectUtil.changeTime and flag 1
                            // into a long that is compared directly with the parsed delivery time.
                            long doorTime_2 = ProjectUtil.changeTime(doorTime, 1);

                            // For example, time 1,700,000,500,000 against doorTime_2
                            // 1,700,000,000,000 shows the icon; the icon is only ever made visible
                            // here, so otherwise it keeps its layout visibility.
                            if (time > doorTime_2) {
                                iv_is_timeout.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                } else {
                    // Shown for a nonzero code or missing data; the screen then stays at its
                    // layout defaults.
                    PopUtil.toast(context, model.getReason());
                }
            }
        });
    }
}
