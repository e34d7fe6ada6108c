/*
 * Lets the user pick a goods category from a grid and adjust a weight in one-unit steps, shows a
 * freight price built from fee rules fetched from the server, and hands the choice back to the
 * caller as a result. initValue seeds the weight, type name and type id from the launching Intent,
 * then fires two independent requests. The type-list response marks the previously chosen name as
 * selected, and the fee-rules response triggers the first price calculation. The weight buttons
 * and grid taps then update the shared fields, and confirm returns weight, type id and type name
 * through setResult before finishing.
 */
package com.alleza.wtexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.ItemTypeAndWeightAdapter;
import com.alleza.wtexpress.bean.FreightRulesBean;
import com.alleza.wtexpress.bean.ItemTypeListBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

import java.util.List;
import java.util.Map;

/**
 *  商品类型及重量
 */
public class ItemTypeAndWeightActivity extends BaseActivity {
    private ImageView iv_reduce;
    private TextView tv_weight;
    private ImageView iv_add;
    private TextView tv_the_first_renew_weight;
    private TextView tv_price;
    private TextView tv_confirm;
    private GridView gridView;
    /**
     * Grid adapter for the goods types. This activity is registered as its click listener, so taps
     * on a type cell arrive in onClick under R.id.tv_type_of_goods.
     */
    private ItemTypeAndWeightAdapter adapter;
    private double weight; //当前设置重量
    private double carriage;  //运费价格
    private double continued_freight; //超过首重的费用
    private double firstHeavyFee; //首重费用
    private double nextHeavyFee; //续重费用
    private String itemType; //选择的货物类型
    private String itemTypeId; //选择的货物类型ID
    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_item_type_and_weight;
    }

    @Override
    protected void initView(View parentView) {
        iv_reduce = (ImageView) parentView.findViewById(R.id.iv_reduce);
        tv_weight = (TextView) parentView.findViewById(R.id.tv_weight);
        iv_add = (ImageView) parentView.findViewById(R.id.iv_add);
        tv_the_first_renew_weight = (TextView) parentView.findViewById(R.id.tv_the_first_renew_weight);
        tv_price = (TextView) parentView.findViewById(R.id.tv_price);
        tv_confirm = (TextView) parentView.findViewById(R.id.tv_confirm);
        gridView = (GridView) parentView.findViewById(R.id.gridView);

        adapter = new ItemTypeAndWeightAdapter(context);
        adapter.setOnClickListener(this);
        // The item click listener does nothing; selection is handled through the view click path
        // in onClick instead.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        gridView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        iv_reduce.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.item_type_and_weight);
        // Defaults to 1.0 when the caller passes no weight; the type name and id stay null if they
        // are absent.
        weight = getIntent().getDoubleExtra("weight",1.0);
        itemType = getIntent().getStringExtra("item_type");
        itemTypeId = getIntent().getStringExtra("item_type_id");
        tv_weight.setText(getString(R.string.date_time,String.valueOf(weight)));
        // The two requests run independently. The price only reflects real fees once the fee rules
        // arrive and call calculateFee.
        requestItemTypeList();
        requestFreightRules();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_reduce:
                // Reducing is refused below 2, so from a whole starting weight such as 1.0 the
                // value never drops under 1; 2.0 steps down to 1.0.
                if (weight < 2){
                    PopUtil.toast(context,R.string.item_weight_for_at_least_a_kilo);
                    return;
                }else {
                    weight -= 1;
                }
                tv_weight.setText(String.valueOf(weight));
                // Recomputes with whatever fee rules are already loaded; before they arrive both
                // fees are 0 and the price shows 0.
                calculateFee();
                break;
            case R.id.iv_add:
                // Adding is refused above 29, so from a whole starting weight the highest
                // reachable value is 30: 29.0 steps to 30.0, and the next tap is blocked.
                if (weight > 29){
                    PopUtil.toast(context,R.string.objects_up_to_30_kg_weight);
                    return;
                }else {
                    weight += 1;
                }
                tv_weight.setText(String.valueOf(weight));
                calculateFee();
                break;
            case R.id.tv_confirm:
                Intent intent = new Intent(context,ConfirmToSendAMessageActivity.class);
                intent.putExtra("weight",weight);
                intent.putExtra("item_type_id",itemTypeId);
                intent.putExtra("item_type",itemType);
                // The Intent only carries the extras back to the caller through setResult;
                // finish() ends this screen without starting the named activity.
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            case R.id.tv_type_of_goods: //选择商品类型
                // The position comes from the clicked view's tag keyed by R.id.tv_type_of_goods.
                // It drives both the highlight and the saved id and name.
                int position = (int) view.getTag(R.id.tv_type_of_goods);
                adapter.setSelectPositionSingle(position);
                itemTypeId = String.valueOf(adapter.getItem(position).getItemTypeId());
                itemType = adapter.getItem(position).getItemName();
                break;
        }
    }

    private void requestItemTypeList(){
        Request request = OkGo.<ItemTypeListBean>post("https://api.courier-app.example/item.list").tag(this);
        Map<String,String> map = UrlParamsUtil.getSortMap();
        map.put("passport",getMyApplication().getPassport());
        UrlParamsUtil.buildParams(context,request,map);
        request.execute(new SignJsonCallback<ItemTypeListBean>(context,ItemTypeListBean.class){
            @Override
            public void onSuccess(ItemTypeListBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null){
                    adapter.setList(bean.getData().getList());
                    // Restores the caller's previous choice by matching the type name; with no
                    // match, or a null name, the first entry is selected.
                    int position = getSelectedPosition(bean.getData().getList());
                    adapter.setSelectPositionSingle(position);
                    itemTypeId = String.valueOf(adapter.getItem(position).getItemTypeId());
                    itemType = adapter.getItem(position).getItemName();
                }else {
                    PopUtil.toast(context,bean.getReason());
                }
            }
        });
    }

    /**
     * Linear search by name using TextUtils.equals, which treats two nulls as equal. Returns 0
     * when nothing matches.
     */
    private int getSelectedPosition(List<ItemTypeListBean.Data.List1> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getItemName(),itemType)){
                return i;
            }
        }
        return 0;
    }

    //费用规则
    private void requestFreightRules(){
        Request request = OkGo.<FreightRulesBean>post("https://api.courier-app.example/freight.rules").tag(this);
        Map<String,String> map = UrlParamsUtil.getSortMap();
        map.put("passport",getMyApplication().getPassport());
        UrlParamsUtil.buildParams(context,request,map);
        request.execute(new SignJsonCallback<FreightRulesBean>(context,FreightRulesBean.class,false){
            @Override
            public void onSuccess(FreightRulesBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null){
                    // Fees are cached in fields so later weight changes can recompute the price
                    // without another request.
                    firstHeavyFee = bean.getData().getFirstHeavyFee();
                    nextHeavyFee = bean.getData().getNextHeavyFee();
                    tv_the_first_renew_weight.setText(getString(R.string.the_first_renew_weight,
                            String.valueOf(bean.getData().getFirstHeavyFee()),String.valueOf(bean.getData().getNextHeavyFee())));
                    calculateFee();
                }else {
                    PopUtil.toast(context,bean.getReason());
                }
            }
        });
    }

    //计算费用
    private void calculateFee(){
        // Weights under 2 pay only the first-weight fee; otherwise each unit above 1 adds the
        // next-weight fee. Example: first fee 10, next fee 5, weight 3 gives 10 + (3 - 1) * 5 =
        // 20, while weight 1 gives 10.
        if (weight < 2){
            carriage = firstHeavyFee;
        }else {
            carriage = firstHeavyFee + (weight - 1) * nextHeavyFee;
        }
        tv_price.setText(getString(R.string.yuan,String.valueOf(carriage)));

        //设置续重费用
        if ((weight - 1) * nextHeavyFee <= 0){
            continued_freight = 0;
        }else {
            continued_freight = (weight - 1) * nextHeavyFee;
        }
    }



}
