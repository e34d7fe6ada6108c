/*
 * Shows a courier order's recipient, item and freight breakdown and, on confirmation, submits the
 * order with a tracking number. Startup reads order_id from the intent; requestOrderDetails then
 * fills the recipient, weight, item and declared-value fields and chains into requestFreightRules,
 * whose first-weight and extra-weight rates feed calculateFee. Tapping a row opens an editor under
 * request codes 1 to 4, and onActivityResult writes the returned values back into the same fields.
 * The confirm button runs requestTrackingNum, which chains into requestConfirmSendMessage, so the
 * order is sent with whatever the last lookup or edit left in those fields.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.bean.FreightRulesBean;
import com.alleza.wtexpress.bean.OrderDetailsBean;
import com.alleza.wtexpress.bean.RecipientBean;
import com.alleza.wtexpress.bean.SenderBean;
import com.alleza.wtexpress.bean.TrackingNumBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.BigDecimalUtils;
import com.drasalin.util.PopUtil;

import java.util.Map;

public class ConfirmToSendAMessageActivity extends BaseActivity {

    private LinearLayout ll_recipient_information, ll_item_type_and_weight, ll_valuation, ll_the_awb, ll_continued_heavy_cost, ll_valuation_2;
    private TextView tv_name, tv_phone, tv_address, tv_based_on_the_freight, tv_based_on_the_freight_value, tv_continued_heavy_cost, tv_continued_heavy_cost_value, tv_valuation,
            tv_valuation_value, tv_the_total_freight, tv_the_awb, tv_confirm_the_pick_up, tv_valuation_type, tv_type_and_weight;
    private ImageView iv_top_back;

    private String order_id;//订单ID
    private String name;//姓名
    private String phone;//手机号
    private String provId;//收货地址省id
    private String cityName;//收货地址市
    private String cityId;//收货地址市id
    private String countyName;//收货地址区
    private String countyId;//收货地址区id
    private String streetName;//收货地址街道
    private String streetId;//收货地址街道id
    private String provName;//收货地址省
    private String receivedLng;//经度
    private String receivedLat;//纬度
    private String address2;//详细地址
    private String itemType;//物品类型
    private String itemTypeId;//物品类型ID

    /**
     * Set from TrackingNumberActivity or from the tracking-number request; once it is non-null,
     * requestTrackingNum keeps it instead of taking the server's number.
     */
    private String expressSn;//快递单号
    private String expressId;//快递公司Id
    private String expressName;//快递公司名称
    private String expressOrderSn;//送件订单编号

    /**
     * A value of 0 means no declared value, which calculateFee shows by hiding the valuation row.
     */
    private double goods_value;//货品价值

    /**
     * Money and weight shared by calculateFee and the confirm request: carriage is the freight
     * without the valuation fee, continued_freight is the part charged above the first unit of
     * weight, and firstHeavyFee and nextHeavyFee stay 0 until requestFreightRules succeeds.
     */
    private double valuation_fee, weight, carriage, firstHeavyFee, nextHeavyFee, continued_freight;


    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_confirm_to_send_a_message;
    }

    @Override
    protected void initView(View view) {
        ll_recipient_information = view.findViewById(R.id.ll_recipient_information);
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_address = view.findViewById(R.id.tv_address);
        ll_item_type_and_weight = view.findViewById(R.id.ll_item_type_and_weight);
        ll_valuation = view.findViewById(R.id.ll_valuation);
        tv_based_on_the_freight = view.findViewById(R.id.tv_based_on_the_freight);
        tv_based_on_the_freight_value = view.findViewById(R.id.tv_based_on_the_freight_value);
        tv_continued_heavy_cost = view.findViewById(R.id.tv_continued_heavy_cost);
        tv_continued_heavy_cost_value = view.findViewById(R.id.tv_continued_heavy_cost_value);
        tv_valuation = view.findViewById(R.id.tv_valuation);
        tv_valuation_value = view.findViewById(R.id.tv_valuation_value);
        tv_the_total_freight = view.findViewById(R.id.tv_the_total_freight);
        ll_the_awb = view.findViewById(R.id.ll_the_awb);
        ll_continued_heavy_cost = view.findViewById(R.id.ll_continued_heavy_cost);
        tv_the_awb = view.findViewById(R.id.tv_the_awb);
        tv_confirm_the_pick_up = view.findViewById(R.id.tv_confirm_the_pick_up);
        tv_valuation_type = view.findViewById(R.id.tv_valuation_type);
        iv_top_back = view.findViewById(R.id.iv_top_back);
        ll_valuation_2 = view.findViewById(R.id.ll_valuation_2);
        tv_type_and_weight = view.findViewById(R.id.tv_type_and_weight);
    }

    @Override
    protected void setListener() {
        ll_recipient_information.setOnClickListener(this);
        ll_item_type_and_weight.setOnClickListener(this);
        ll_valuation.setOnClickListener(this);
        ll_the_awb.setOnClickListener(this);
        tv_confirm_the_pick_up.setOnClickListener(this);
        iv_top_back.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopGone();
        // The caller must supply order_id; it is the only input to requestOrderDetails and is sent
        // again on confirm and passed on to HaveToTakeOrdersActivity.
        order_id = getIntent().getStringExtra("order_id");
        requestOrderDetails();
    }

    @Override
    public void onClick(View v) {
        // Each editor opens with the current values so it can pre-fill them, and the request code
        // picks the branch in onActivityResult: 1 item and weight, 2 valuation, 3 recipient, 4
        // tracking number.
        switch (v.getId()) {
            case R.id.iv_top_back:
                onBackPressed();
                break;
            case R.id.ll_recipient_information:
                // Recipient fields travel under sender_* keys, and onActivityResult reads them
                // back under the same keys.
                Intent intent = new Intent(this, ModifyTheSenderInformationActivity.class);
                intent.putExtra("sender_name", name);
                intent.putExtra("sender_phone", phone);
                intent.putExtra("prov_id", provId);
                intent.putExtra("city_id", cityId);
                intent.putExtra("county_id", countyId);
                intent.putExtra("street_id", streetId);
                intent.putExtra("prov_name", provName);
                intent.putExtra("city_name", cityName);
                intent.putExtra("county_name", countyName);
                intent.putExtra("street_name", streetName);
                intent.putExtra("detailed_address", address2);
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_item_type_and_weight:
                Intent intent1 = new Intent(this, ItemTypeAndWeightActivity.class);
                intent1.putExtra("weight", weight);
                intent1.putExtra("item_type_id", itemTypeId);
                intent1.putExtra("item_type", itemType);
                startActivityForResult(intent1, 1);
                break;
            case R.id.ll_valuation:
                Intent intent2 = new Intent(this, ValuationActivity.class);
                intent2.putExtra("goods_value", goods_value);
                startActivityForResult(intent2, 2);
                break;
            case R.id.ll_the_awb:
                startActivityForResult(new Intent(context, TrackingNumberActivity.class), 4);
                break;
            case R.id.tv_confirm_the_pick_up:
                requestTrackingNum();
                break;
        }
    }

    /**
     * 订单详情
     */
    private void requestOrderDetails() {
        Request post = OkGo.post("https://api.courier-app.example/courier/order.details").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("orderId", order_id);
        UrlParamsUtil.buildParams(context, post, params);
        post.execute(new SignJsonCallback<OrderDetailsBean>(context, OrderDetailsBean.class) {
            @Override
            public void onSuccess(OrderDetailsBean bean) {
                // Fields are filled only when the code is 0 and data is present; otherwise the
                // server's reason is toasted, freight rules are never requested and the fee views
                // stay unset.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    receivedLng = bean.getData().getOrderDetails().getReceivedLng();
                    receivedLat = bean.getData().getOrderDetails().getReceivedLat();
                    // Recipient and sender details arrive as JSON strings inside the order and are
                    // parsed with Gson into their beans.
                    RecipientBean recipientBean = new Gson().fromJson(bean.getData().getOrderDetails().getRecipientInfo(), RecipientBean.class);
                    name = recipientBean.getName();
                    phone = recipientBean.getPhone();
                    provId = recipientBean.getProvId();
                    cityId = recipientBean.getCityId();
                    countyId = recipientBean.getCountyId();
                    streetId = recipientBean.getStreetId();
                    provName = recipientBean.getProvName();
                    cityName = recipientBean.getCityName();
                    countyName = recipientBean.getCountyName();
                    streetName = recipientBean.getStreetName();
                    address2 = recipientBean.getAddress();
                    valuation_fee = Double.valueOf(bean.getData().getOrderDetails().getProtectPrice());
                    weight = bean.getData().getOrderDetails().getItemWeight();
                    goods_value = Double.valueOf(bean.getData().getOrderDetails().getItemPrice());
                    itemType = bean.getData().getOrderDetails().getItemType();
                    SenderBean senderBean = new Gson().fromJson(bean.getData().getOrderDetails().getSenderInfo(), SenderBean.class);
                    // Joins province, city and county, then a space, then street and detail;
                    // onActivityResult rebuilds the address in the same form.
                    String address = recipientBean.getProvName() + recipientBean.getCityName() + recipientBean.getCountyName() + " " + recipientBean.getStreetName() + recipientBean.getAddress();
                    tv_based_on_the_freight.setText(getString(R.string.based_on_the_freight, senderBean.getCityName(), recipientBean.getCityName()));
                    tv_name.setText(name);
                    tv_phone.setText(phone);
                    tv_address.setText(address);
                    itemTypeId = String.valueOf(bean.getData().getOrderDetails().getItemTypeId());
                    // Runs last so that calculateFee, reached through the rules callback, sees the
                    // weight, declared value and valuation fee set just above.
                    requestFreightRules();
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

    /**
     * 获取运费规则
     */
    private void requestFreightRules() {
        Request post = OkGo.post("https://api.courier-app.example/freight.rules").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        UrlParamsUtil.buildParams(context, post, params);
        post.execute(new SignJsonCallback<FreightRulesBean>(context, FreightRulesBean.class, false) {
            @Override
            public void onSuccess(FreightRulesBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    // These two rates are the only inputs calculateFee takes from the server;
                    // every other value comes from the order or the editors.
                    firstHeavyFee = bean.getData().getFirstHeavyFee();
                    nextHeavyFee = bean.getData().getNextHeavyFee();
                    calculateFee();
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

    /**
     * 计算费用
     */
    private void calculateFee() {
        // Freight is the first-weight fee for a weight up to 1, plus nextHeavyFee for each unit
        // above 1: weight 3, first fee 10 and next fee 2 give 10 + (3 - 1) × 2 = 14.
        if (weight <= 1) {
            carriage = firstHeavyFee;
        } else {
            carriage = BigDecimalUtils.add(BigDecimalUtils.mul(BigDecimalUtils.sub(weight, 1), nextHeavyFee), firstHeavyFee);
        }
        tv_based_on_the_freight_value.setText(getString(R.string.yuan, firstHeavyFee + ""));
        // At exactly 1 the else branch computes (1 - 1) × nextHeavyFee = 0, so the extra part is 0
        // for any weight up to 1.
        if (weight < 1) {
            continued_freight = 0;
        } else {
            continued_freight = BigDecimalUtils.mul(BigDecimalUtils.sub(weight, 1), nextHeavyFee);
        }
        tv_continued_heavy_cost.setText(getString(R.string.continued_heavy_cost, String.valueOf(BigDecimalUtils.sub(weight, 1))));
        tv_continued_heavy_cost_value.setText(getString(R.string.yuan, String.valueOf(continued_freight)));
        // The total adds the valuation fee to carriage; continuing the example, a fee of 5 shows
        // 14 + 5 = 19.
        tv_the_total_freight.setText(getString(R.string.yuan, String.valueOf(BigDecimalUtils.add(carriage, valuation_fee))));
        // The extra-weight row is hidden for weights up to 1, where its label would show a weight
        // of 0 or less.
        if (weight <= 1) {
            ll_continued_heavy_cost.setVisibility(View.GONE);
        } else {
            ll_continued_heavy_cost.setVisibility(View.VISIBLE);
        }
        // A declared value of 0 hides the fee row and resets the type label to its plain string,
        // but valuation_fee is still included in the total above.
        if (goods_value == 0) {

            ll_valuation_2.setVisibility(View.GONE);
            tv_valuation_type.setText(R.string.valuation_type);
        } else {
            ll_valuation_2.setVisibility(View.VISIBLE);
            tv_valuation.setText(getString(R.string.valuation_2, String.valueOf(goods_value)));
            tv_valuation_type.setText(getString(R.string.yuan, String.valueOf(goods_value)));
            tv_valuation_value.setText(getString(R.string.yuan, String.valueOf(valuation_fee)));
        }
        tv_type_and_weight.setText(getString(R.string.item_type_and_weight_details, itemType, String.valueOf(weight)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    expressSn = data.getStringExtra("express_sn");
                    tv_the_awb.setText(expressSn);
                    break;
                case 1:
                    // A missing weight extra falls back to 1.0; the fees are recomputed at once
                    // because weight drives freight.
                    weight = data.getDoubleExtra("weight", 1.0);
                    itemTypeId = data.getStringExtra("item_type_id");
                    itemType = data.getStringExtra("item_type");
                    calculateFee();
                    break;
                case 2:
                    goods_value = data.getDoubleExtra("goods_value", 0.0);
                    // A missing fee extra falls back to 15.0, and the fees are recomputed so the
                    // total follows the new valuation.
                    valuation_fee = data.getDoubleExtra("valuation_fee", 15.0);
                    calculateFee();
                    break;
                // Recipient edits do not change freight, so calculateFee is not called here.
                case 3:
                    name = data.getStringExtra("sender_name");
                    phone = data.getStringExtra("sender_phone");
                    provId = data.getStringExtra("prov_id");
                    cityId = data.getStringExtra("city_id");
                    countyId = data.getStringExtra("county_id");
                    streetId = data.getStringExtra("street_id");
                    provName = data.getStringExtra("prov_name");
                    cityName = data.getStringExtra("city_name");
                    countyName = data.getStringExtra("county_name");
                    streetName = data.getStringExtra("street_name");
                    address2 = data.getStringExtra("detailed_address");
                    tv_name.setText(name);
                    tv_phone.setText(phone);
                    tv_address.setText(provName + cityName + countyName + " " + streetName + address2);
                    break;
            }
        }
    }

    /**
     * 获取快递单号
     */
    private void requestTrackingNum() {
        Request post = OkGo.post("https://api.courier-app.example/courier.express.sn.get").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        UrlParamsUtil.buildParams(context, post, params);
        post.execute(new SignJsonCallback<TrackingNumBean>(context, TrackingNumBean.class) {
            @Override
            public void onSuccess(TrackingNumBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    // The express company id and name always come from this response, but a
                    // tracking number the user has already entered takes priority over the one
                    // returned here.
                    expressId = String.valueOf(bean.getData().getExpressInfo().getExpressId());
                    expressName = bean.getData().getExpressInfo().getExpressName();
                    expressSn = expressSn != null ? expressSn : bean.getData().getExpressInfo().getExpressSn();
                    // Confirmation is only sent after this lookup succeeds, so expressId and
                    // expressName are set by then.
                    requestConfirmSendMessage();
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

    /**
     * 确认寄件
     */
    private void requestConfirmSendMessage() {
        // recipientInfo is rebuilt from the current fields, so edits returned under request code 3
        // are what gets sent.
        RecipientBean recipientBean = new RecipientBean();
        recipientBean.setName(name);
        recipientBean.setPhone(phone);
        recipientBean.setProvId(provId);
        recipientBean.setProvName(provName);
        recipientBean.setCityId(cityId);
        recipientBean.setCityName(cityName);
        recipientBean.setCountyId(countyId);
        recipientBean.setCountyName(countyName);
        recipientBean.setStreetId(streetId);
        recipientBean.setStreetName(streetName);
        recipientBean.setAddress(address2);
        new Gson().toJson(recipientBean);
        Request post = OkGo.post("https://api.courier-app.example/courier.order.confirm").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("orderId", order_id);
        params.put("weight", String.valueOf(weight));
        params.put("itemTypeId", itemTypeId);
        params.put("itemPrice", String.valueOf(goods_value));
        params.put("protectPrice", String.valueOf(valuation_fee));
        params.put("expressSn", expressSn);
        params.put("expressId", expressId);
        params.put("expressName", expressName);
        params.put("recipientInfo", new Gson().toJson(recipientBean));
        params.put("receivedLng", receivedLng);
        params.put("receivedLat", receivedLat);
        // orderAmount, firstFee and otherFee repeat the values calculateFee last computed and
        // displayed.
        params.put("orderAmount", String.valueOf(BigDecimalUtils.add(carriage, valuation_fee)));
        params.put("firstFee", String.valueOf(firstHeavyFee));
        params.put("otherFee", String.valueOf(continued_freight));
        UrlParamsUtil.buildParams(context, post, params);
        post.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean bean) {
                // On success this screen is replaced by HaveToTakeOrdersActivity for the same
                // order, so Back does not return here.
                if (bean.getCode() == 0) {
                    Intent intent = new Intent(ConfirmToSendAMessageActivity.this, HaveToTakeOrdersActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                    finish();
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

}
