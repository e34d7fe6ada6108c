/*
 * Lets the user pick a province, city and county on a three-wheel popup, then a street on a
 * one-wheel popup, type a detailed address, and submit the chosen ids to the delivery address edit
 * endpoint. Every wheel level comes from the same area list endpoint, keyed by parent id. The
 * first opening loads the levels in a chain that follows the first entry of each level, and later
 * wheel selections reload only the levels below. Selected positions are kept in the index fields
 * and become ids only when a popup is confirmed. Picking a new area clears the street, so a street
 * must be chosen again before submitting.
 */
package com.alleza.wtexpress.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.AreaListBean;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.common.ZLog;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.view.MultiWheelView;
import com.drasalin.view.WheelView;
import com.drasalin.view.popupwindow.MultiWheelViewPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择地区A
 */
public class ChooseToSendAActivity extends BaseActivity {

    private ImageView iv_top_back;

    private TextView tv_in_the_area;
    private TextView tv_in_the_street;
    private EditText et_detailed_address;

    private TextView tv_determine;

    /**
     * Wheel positions reported by the selection listeners. They index areaList1 to areaList4 and
     * become ids only when a popup is confirmed.
     */
    private int provincesIndex;          //省份位置
    private int cityIndex;               //城市位置
    private int countyIndex;             //区县位置
    private int streetIndex;             //街道所在的位置
    /**
     * Replaced by the response lists of the area requests. areaList1 to areaList3 back the
     * province, city and county wheels and areaList4 backs the street wheel, so each list must
     * match the names on its wheel for the index fields to pick the right id.
     */
    private List<AreaListBean.Data.AreaList> areaList1 = new ArrayList<>();                     //数据源
    private List<AreaListBean.Data.AreaList> areaList2 = new ArrayList<>();                     //数据源
    private List<AreaListBean.Data.AreaList> areaList3 = new ArrayList<>();                     //数据源
    private List<AreaListBean.Data.AreaList> areaList4 = new ArrayList<>();                     //街道数据源
    /**
     * Ids sent by requestAddressEdit; they stay 0 until the matching confirm handler runs.
     */
    private int provId;                  //省份id
    private int cityId;                  //城市id
    private int countyId;                //区县id
    private int streetId;                 //街道id

    /**
     * Built on the first tap of its field and reused afterwards, so the listeners below are
     * attached only once.
     */
    private MultiWheelViewPopupWindow multiWheelViewPopupWindow;
    private MultiWheelViewPopupWindow multiWheelViewPopupWindow2;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_choose_a_region;
    }

    @Override
    protected void initView(View mainView) {

        iv_top_back = (ImageView) mainView.findViewById(R.id.iv_top_back);

        tv_in_the_area = (TextView) mainView.findViewById(R.id.tv_in_the_area);
        tv_in_the_street = (TextView) mainView.findViewById(R.id.tv_in_the_street);
        et_detailed_address = (EditText) mainView.findViewById(R.id.et_detailed_address);

        tv_determine = (TextView) mainView.findViewById(R.id.tv_determine);

    }

    @Override
    protected void setListener() {
        iv_top_back.setOnClickListener(this);
        tv_in_the_area.setOnClickListener(this);
        tv_in_the_street.setOnClickListener(this);
        et_detailed_address.setOnClickListener(this);
        tv_determine.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopGone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                onBackPressed();
                break;
            case R.id.tv_determine:
                // Checks only the displayed texts. Confirming a new area empties the street text,
                // so a changed area cannot be submitted with an old street.
                if (tv_in_the_area.getText().toString().isEmpty()) {
                    PopUtil.toast(context, getResources().getString(R.string.please_enter_the_area));
                    return;
                }
                if (tv_in_the_street.getText().toString().isEmpty()) {
                    PopUtil.toast(context, getResources().getString(R.string.please_enter_the_street));
                    return;
                }
                if (et_detailed_address.getText().toString().isEmpty()) {
                    PopUtil.toast(context, getResources().getString(R.string.please_enter_the_address_in_detail));
                    return;
                }
                requestAddressEdit();
                break;
            case R.id.tv_in_the_area:
                showMultiWheelViewPopupWindow();

                break;
            case R.id.tv_in_the_street:
                showMultiWheelViewPopupWindow2();

                break;
            default:
                break;
        }
    }


    private void showMultiWheelViewPopupWindow() {
        // On the first tap the popup is not shown here; requestAreaList shows it once the whole
        // chain of levels has loaded. A later tap asks again if the provinces never loaded.
        if (multiWheelViewPopupWindow ==null){
            View view = inflate(R.layout.pw_multi_wheelview);
            multiWheelViewPopupWindow = new MultiWheelViewPopupWindow.Builder(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_confirm)
                    .setCancelTextViewId(R.id.tv_cancel)
                    .build();

            multiWheelViewPopupWindow.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    // A province or city with nothing below it has no county to record, so the
                    // earlier area stays.
                    if (areaList2.size() == 0 || areaList3.size() == 0) {
                        PopUtil.toast(context, "请选择有效的区县");
                        return;
                    }
                    // The area text joins the selected names of all wheels with "-".
                    tv_in_the_area.setText(multiWheelViewPopupWindow.getMainView().getConnectorString("-"));
                    tv_in_the_street.setText("");
                    // The street belongs to the old county, so its text and list are dropped and
                    // the street must be picked again.
                    areaList4.clear();
                    // Ids are read from the lists at the stored positions, so they reflect the
                    // last endSelect on each wheel.
                    provId = areaList1.get(provincesIndex).getAreaId();
                    cityId = areaList2.get(cityIndex).getAreaId();
                    countyId = areaList3.get(countyIndex).getAreaId();
                }
            });

            // An empty parent id means no parentId parameter is sent; this starts the chain at the
            // first wheel.
            requestAreaList("", 0);

            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(0).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                    provincesIndex = id;
                    // Reloads the city wheel for the selected province, and that reload then
                    // cascades to the county wheel.
                    requestAreaListRefresh(String.valueOf(areaList1.get(id).getAreaId()), 0);
                }

                @Override
                public void selecting(int id, String text) {

                }
            });

            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(1).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                    cityIndex = id;
                    requestAreaListRefresh(String.valueOf(areaList2.get(id).getAreaId()), 1);
                }

                @Override
                public void selecting(int id, String text) {
                }
            });

            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(2).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                    // No request is made here because no wheel lies below the county wheel; the
                    // street list is fetched when the street field is tapped.
                    countyIndex = id;
                }

                @Override
                public void selecting(int id, String text) {
                }
            });


        }else if (areaList1.size() == 0){
            requestAreaList("", 0);
        }else{
            multiWheelViewPopupWindow.showAtBottom(this);
        }
    }

    /**
     * Fills wheel wheelViewIndex with the children of parentId, then recurses into the next wheel
     * with the first returned entry as parent. With three wheels this runs three requests in turn:
     * the top level, the children of the first province, and the children of that province's first
     * city. After the last wheel it resets every wheel to position 0 and shows the popup.
     */
    private void requestAreaList(String parentId, final int wheelViewIndex) {
        Request request = OkGo.<AreaListBean>post("https://api.courier-service.example/area.list").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        if (!TextUtils.isEmpty(parentId)) {
            params.put("parentId", parentId);
        }
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, false) {
            @Override
            public void onSuccess(AreaListBean bean) {
                if (bean.getCode() != 0 || bean.getData() == null) {
                    PopUtil.toast(context, bean.getReason());
                    return;
                }
                // Names are copied in list order, so position i on the wheel matches entry i of
                // the stored list.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < bean.getData().getAreaList().size(); i++) {
                    list.add(bean.getData().getAreaList().get(i).getName());
                }
                // Only wheels 0 to 2 have a backing list; a higher index would still fill its
                // wheel but keep no ids.
                switch (wheelViewIndex) {
                    case 0:
                        areaList1 = bean.getData().getAreaList();
                        break;
                    case 1:
                        areaList2 = bean.getData().getAreaList();
                        break;
                    case 2:
                        areaList3 = bean.getData().getAreaList();
                        break;
                    default:
                        break;
                }
                multiWheelViewPopupWindow.getMainView().getWheelViewList().get(wheelViewIndex).setData(list);
                // getWheelViewCount decides where the chain stops, so the recursion depth follows
                // the popup's wheel count rather than a fixed number.
                if (wheelViewIndex != multiWheelViewPopupWindow.getMainView().getWheelViewCount() - 1) {
                    requestAreaList(String.valueOf(bean.getData().getAreaList().get(0).getAreaId()), wheelViewIndex + 1);
                } else {
                    for (int i = 0; i < multiWheelViewPopupWindow.getMainView().getWheelViewList().size(); i++) {
                        multiWheelViewPopupWindow.getMainView().getWheelViewList().get(i).setDefault(0);
                    }
                    multiWheelViewPopupWindow.showAtBottom(ChooseToSendAActivity.this);
                }
            }
        });
    }

    /**
     * Handles a selection change on wheel selectedPathIndex by loading the children of the chosen
     * entry into the wheel just below it, with that wheel's selection reset. A province change
     * reloads the cities and then, through a second call with index 1, the counties of the first
     * city. A city change reloads only the counties.
     */
    private void requestAreaListRefresh(String parentId, final int selectedPathIndex) {
        Request request = OkGo.<AreaListBean>post("https://api.courier-service.example/area.list").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        if (!TextUtils.isEmpty(parentId)) {
            params.put("parentId", parentId);
        }
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, false) {
            @Override
            public void onSuccess(AreaListBean bean) {
                if (bean.getCode() != 0 || bean.getData() == null) {
                    PopUtil.toast(context, bean.getReason());
                    return;
                }
                List<String> list = new ArrayList<>();
                for (int i = 0; i < bean.getData().getAreaList().size(); i++) {
                    list.add(bean.getData().getAreaList().get(i).getName());
                }
                multiWheelViewPopupWindow.getMainView().getWheelViewList().get(selectedPathIndex + 1).refreshDataResetSelectedIndex(list);
                if (selectedPathIndex == 0) {
                    areaList2 = bean.getData().getAreaList();
                    cityIndex = 0;
                    // With no cities there is no parent id to ask for, so the county wheel is
                    // cleared instead of requested.
                    if (areaList2 != null && areaList2.size() > 0) {
                        requestAreaListRefresh(String.valueOf(areaList2.get(0).getAreaId()), 1);
                    } else {
                        multiWheelViewPopupWindow.getMainView().getWheelViewList().get(2).clearData();
                    }
                } else if (selectedPathIndex == 1) {
                    areaList3 = bean.getData().getAreaList();
                    // The county wheel was reset to its first entry, so the stored position
                    // follows it.
                    countyIndex = 0;
                }
            }
        });

    }

    /**
     * Street choices depend on the confirmed county, so this refuses to open until an area is
     * confirmed and the county list is loaded. The county used is countyId, not the wheels' own.
     */
    private void showMultiWheelViewPopupWindow2() {
        if (countyId == 0 || areaList3 == null || areaList3.size() == 0) {
            PopUtil.toast(context, "请先选择区县");
            return;
        }
        if (multiWheelViewPopupWindow2 == null) {
            View view = inflate(R.layout.pw_single_wheelview);
            ((MultiWheelView) view.findViewById(R.id.multiWheelView)).setWheelViewCount(1);
            multiWheelViewPopupWindow2 = new MultiWheelViewPopupWindow.Builder(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_confirm)
                    .setCancelTextViewId(R.id.tv_cancel)
                    .build();

            multiWheelViewPopupWindow2.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    tv_in_the_street.setText(multiWheelViewPopupWindow2.getMainView().getDataList().get(0));
                    // streetIndex and areaList4 come from the latest street request and the last
                    // endSelect on the street wheel.
                    ZLog.dZheng("street=" + areaList4.get(streetIndex).getName());
                    streetId = areaList4.get(streetIndex).getAreaId();
                }
            });

            multiWheelViewPopupWindow2.getMainView().getWheelViewList().get(0).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                    streetIndex = id;
                }

                @Override
                public void selecting(int id, String text) {

                }
            });
        }
        // Every tap fetches the streets again, so the list follows the county last confirmed.
        requestStreetList(String.valueOf(countyId));
    }

    private void requestStreetList(String parentId) {
        Request request = OkGo.<AreaListBean>post("https://api.courier-service.example/area.list").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        if (!TextUtils.isEmpty(parentId)) {
            params.put("parentId", parentId);
        }
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, false) {
            @Override
            public void onSuccess(AreaListBean bean) {
                if (bean.getCode() != 0 || bean.getData() == null) {
                    PopUtil.toast(context, bean.getReason());
                    return;
                }
                // An empty street list keeps the previous areaList4 and does not open the popup.
                if (bean.getData().getAreaList().size() == 0) {
                    PopUtil.toast(context, "请选择有效的区县");
                    return;
                }
                List<String> list = new ArrayList<>();
                for (int i = 0; i < bean.getData().getAreaList().size(); i++) {
                    list.add(bean.getData().getAreaList().get(i).getName());
                }
                areaList4 = bean.getData().getAreaList();
                multiWheelViewPopupWindow2.getMainView().getWheelViewList().get(0).refreshDataKeepSelectedIndex(list);
                multiWheelViewPopupWindow2.showAtBottom(ChooseToSendAActivity.this);
            }
        });
    }

    /**
     * Sends the ids stored by the two confirm handlers together with the typed address. A zero
     * code closes the screen; any other code shows the server's reason and keeps the screen open.
     */
    private void requestAddressEdit() {
        Request request = OkGo.<CommonBean>post("https://api.courier-service.example/courier/delivery.address.edit").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("provId", String.valueOf(provId));
        params.put("cityId", String.valueOf(cityId));
        params.put("countyId", String.valueOf(countyId));
        params.put("streetId", String.valueOf(streetId));
        params.put("address", et_detailed_address.getText().toString());
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean bean) {
                if (bean.getCode() != 0) {
                    PopUtil.toast(context, bean.getReason());
                    return;
                }
                finish();
            }
        });
    }
}
