/*
 * Lets the courier pick a province, city and county from a three-wheel popup, then a street from a
 * one-wheel popup, type a detailed address, and submit the four area ids with the address. The
 * area popup is built on the first tap. A chain of area.list requests fills its wheels, each layer
 * using the first entry of the layer above as its parent, and the popup appears only when the last
 * layer has loaded. When a wheel settles, the layers below it are requested again, which replaces
 * areaList2 or areaList3 and resets their indices. Confirming copies the ids at the current
 * indices into provId, cityId and countyId, which the street request and the final edit request
 * read.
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

public class SelectTheReceiverActivity extends BaseActivity {

    private ImageView iv_top_back;
    private TextView tv_in_the_area, tv_in_the_street;
    private EditText et_detailed_address;
    private TextView tv_determine;

    /**
     * One list per wheel: province, city, county, then street. A wheel's index field points into
     * its list, so each list must be replaced together with that wheel's names to keep them
     * aligned.
     */
    private List<AreaListBean.Data.AreaList> areaList1 = new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList2 = new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList3 = new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList4 = new ArrayList<>();

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_select_the_receiver;
    }

    @Override
    protected void initView(View parentView) {
        iv_top_back = parentView.findViewById(R.id.iv_top_back);
        tv_in_the_area = parentView.findViewById(R.id.tv_in_the_area);
        tv_in_the_street = parentView.findViewById(R.id.tv_in_the_street);
        et_detailed_address = parentView.findViewById(R.id.et_detailed_address);
        tv_determine = parentView.findViewById(R.id.tv_determine);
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
            case R.id.tv_in_the_area:
                showMultiWheelViewPopupWindow();
                break;
            case R.id.tv_in_the_street:
                showMultiWheelViewPopupWindow2();
                break;
            case R.id.tv_determine:
                // Checks run in order (area, street, detailed address). The first empty field
                // shows its toast and stops, so the edit request is sent only when all three hold
                // text.
                if (tv_in_the_area.getText().toString().isEmpty()) {
                    PopUtil.toast(context, getResources().getString(R.string.please_enter_the_area));
                } else if (tv_in_the_street.getText().toString().isEmpty()) {
                    PopUtil.toast(context, getResources().getString(R.string.please_enter_the_street));
                } else if (et_detailed_address.getText().toString().isEmpty()) {
                    PopUtil.toast(context, getResources().getString(R.string.please_enter_the_address_in_detail));
                } else {
                    requestAddressEdit();
                }
                break;
            default:
                break;
        }
    }

    private MultiWheelViewPopupWindow multiWheelViewPopupWindow;
    /**
     * These record each wheel's last settled position and are updated in endSelect, not while
     * scrolling. They start at 0, matching setDefault(0) on every wheel once loading ends.
     */
    private int provincesIndex, cityIndex, countyIndex;
    private void showMultiWheelViewPopupWindow() {
        // On the first tap the popup is only built, and it is shown by the requestAreaList chain
        // when that finishes. Later taps show the existing popup with its current selection, or
        // load it again if the provinces never came.
        if (multiWheelViewPopupWindow == null) {
            View view = inflate(R.layout.pw_multi_wheelview);
            multiWheelViewPopupWindow = new MultiWheelViewPopupWindow.Builder(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_confirm)
                    .setCancelTextViewId(R.id.tv_cancel)
                    .build();
            multiWheelViewPopupWindow.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    // A province or city with nothing below it has no county to record, so the
                    // earlier area stays.
                    if (areaList2.size() == 0 || areaList3.size() == 0) {
                        PopUtil.toast(context, "请选择有效的区县");
                        return;
                    }
                    // The area text is the three wheel texts joined with "-". The street text and
                    // areaList4 are cleared because a street picked earlier belonged to the
                    // previous county.
                    tv_in_the_area.setText(multiWheelViewPopupWindow.getMainView().getConnectorString("-"));
                    tv_in_the_street.setText("");
                    areaList4.clear();
                    // Each id is read from the list behind its wheel at that wheel's settled
                    // index. The refresh callbacks keep those lists in step with the wheel
                    // contents.
                    provId = areaList1.get(provincesIndex).getAreaId();
                    cityId = areaList2.get(cityIndex).getAreaId();
                    countyId = areaList3.get(countyIndex).getAreaId();
                }
            });
            // An empty parentId sends no parentId parameter, so this first request loads the top
            // layer into wheel 0.
            requestAreaList("", 0);
            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(0).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void selecting(int index, String text) {

                }
                @Override
                public void endSelect(int index, String text) {
                    provincesIndex = index;
                    // A settled province passes layer 0, so the response fills wheel 1 with its
                    // cities. That callback then loads the counties of the first city.
                    requestAreaListRefresh(String.valueOf(areaList1.get(index).getAreaId()), 0);
                }
            });
            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(1).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void selecting(int index, String text) {

                }
                @Override
                public void endSelect(int index, String text) {
                    cityIndex = index;
                    requestAreaListRefresh(String.valueOf(areaList2.get(index).getAreaId()), 1);
                }
            });
            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(2).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void selecting(int index, String text) {

                }
                @Override
                public void endSelect(int index, String text) {
                    // The county wheel has no layer below it, so only its index is kept.
                    countyIndex = index;
                }
            });

        } else if (areaList1.size() == 0) {
            requestAreaList("", 0);
        } else {
            multiWheelViewPopupWindow.showAtBottom(this);
        }
    }

    /**
     * Loads one layer and calls itself for the next. For example, layer 0 fills wheel 0 and
     * areaList1 and requests the children of province 0 as layer 1, and layer 1 does the same for
     * layer 2. At the last layer (getWheelViewCount() - 1), every wheel is set to 0 and the popup
     * is shown.
     */
    private void requestAreaList(String parentId, final int layer){
        Request request = OkGo.post("https://api.courier.example/area.list").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        // An empty parentId leaves the key out of the signed parameters.
        if (!TextUtils.isEmpty(parentId)) params.put("parentId", parentId);
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, false) {
            @Override
            public void onSuccess(AreaListBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    List<String> nameList = new ArrayList<>();
                    for (int i = 0; i < bean.getData().getAreaList().size(); i++) {
                        nameList.add(bean.getData().getAreaList().get(i).getName());
                    }
                    switch (layer) {
                        case 0:
                            areaList1 = bean.getData().getAreaList();
                            break;
                        case 1:
                            areaList2 = bean.getData().getAreaList();
                            break;
                        case 2:
                            areaList3 = bean.getData().getAreaList();
                            break;
                    }
                    // The names are built in list order, so wheel position i always names list
                    // entry i.
                    multiWheelViewPopupWindow.getMainView().getWheelViewList().get(layer).setData(nameList);
                    if (layer != multiWheelViewPopupWindow.getMainView().getWheelViewCount() - 1) {
                        requestAreaList(String.valueOf(bean.getData().getAreaList().get(0).getAreaId()), layer + 1);
                    } else {
                        for (int i = 0; i < multiWheelViewPopupWindow.getMainView().getWheelViewList().size(); i++) {
                            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(i).setDefault(0);
                        }
                        multiWheelViewPopupWindow.showAtBottom(SelectTheReceiverActivity.this);
                    }
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

    private int cityId, countyId;
    /**
     * Here layer is the wheel that changed, and the response fills wheel layer + 1. For layer 0 it
     * stores the cities, resets cityIndex and requests the counties of the first city, or empties
     * the county wheel when there are no cities. For layer 1 it stores the counties and resets
     * countyIndex.
     */
    private void requestAreaListRefresh(String parentId, final int layer){
        Request request = OkGo.post("https://api.courier.example/area.list").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        if (!TextUtils.isEmpty(parentId)) params.put("parentId", parentId);
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, false) {
            @Override
            public void onSuccess(AreaListBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    List<String> nameList = new ArrayList<>();
                    for (int i = 0; i < bean.getData().getAreaList().size(); i++) {
                        nameList.add(bean.getData().getAreaList().get(i).getName());
                    }
                    // Resetting the wheel's selection matches the index fields being set back to 0
                    // below.
                    multiWheelViewPopupWindow.getMainView().getWheelViewList().get(layer + 1).refreshDataResetSelectedIndex(nameList);
                    if (layer == 0) {
                        areaList2 = bean.getData().getAreaList();
                        cityIndex = 0;
                        if (areaList2 != null && areaList2.size() > 0) {
                            requestAreaListRefresh(String.valueOf(areaList2.get(0).getAreaId()), 1);
                        } else {
                            // With no cities there is no parent for a county request, so the
                            // county wheel is emptied here.
                            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(2).clearData();
                        }
                    } else if (layer == 1) {
                        areaList3 = bean.getData().getAreaList();
                        countyIndex = 0;
                    }
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

    private MultiWheelViewPopupWindow multiWheelViewPopupWindow2;
    private int streetIndex, streetId;
    private void showMultiWheelViewPopupWindow2() {
        // A street needs a confirmed county as its parent. If none is confirmed or no counties are
        // loaded, the method shows a toast and returns without building or showing anything.
        if (countyId == 0 || areaList3 == null || areaList3.size() == 0) {
            PopUtil.toast(context, "请先选择区县");
            return;
        }
        if (multiWheelViewPopupWindow2 == null) {
            View view = inflate(R.layout.pw_single_wheelview);
            MultiWheelView multiWheelView = view.findViewById(R.id.multiWheelView);
            // The wheel count is set to 1 on the inflated view before the builder uses it.
            multiWheelView.setWheelViewCount(1);
            multiWheelViewPopupWindow2 = new MultiWheelViewPopupWindow.Builder(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_confirm)
                    .setCancelTextViewId(R.id.tv_cancel)
                    .build();
            multiWheelViewPopupWindow2.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    // The one wheel's current text fills the street field. streetId comes from
                    // areaList4 at the last settled streetIndex.
                    tv_in_the_street.setText(multiWheelViewPopupWindow2.getMainView().getDataList().get(0));
                    ZLog.dZheng("street=" + areaList4.get(streetIndex).getName());
                    streetId = areaList4.get(streetIndex).getAreaId();
                }
            });
            multiWheelViewPopupWindow2.getMainView().getWheelViewList().get(0).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void selecting(int index, String text) {

                }
                @Override
                public void endSelect(int index, String text) {
                    streetIndex = index;
                }
            });
        }
        // The street list is requested on every tap, even when the popup already exists, using the
        // confirmed countyId, so it follows the latest county confirmed.
        requestStreetList(String.valueOf(countyId));
    }

    /**
     * Fills and shows the street popup. An empty result shows a toast and returns before areaList4
     * is replaced or the popup is shown. Otherwise the wheel is refreshed but keeps its selected
     * index.
     */
    private void requestStreetList(String parentId){
        Request request = OkGo.post("https://api.courier.example/area.list").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        if (!TextUtils.isEmpty(parentId)) params.put("parentId", parentId);
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, false) {
            @Override
            public void onSuccess(AreaListBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    if (bean.getData().getAreaList().size() == 0) {
                        PopUtil.toast(context, "请选择有效的区县");
                        return;
                    }
                    List<String> nameList = new ArrayList<>();
                    for (int i = 0; i < bean.getData().getAreaList().size(); i++) {
                        nameList.add(bean.getData().getAreaList().get(i).getName());
                    }
                    // areaList4 is replaced before the popup appears, so streetIndex from the next
                    // endSelect points into the new list.
                    areaList4 = bean.getData().getAreaList();
                    multiWheelViewPopupWindow2.getMainView().getWheelViewList().get(0).refreshDataKeepSelectedIndex(nameList);
                    multiWheelViewPopupWindow2.showAtBottom(SelectTheReceiverActivity.this);
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

    private int provId;
    /**
     * Sends the passport, the four ids as decimal strings and the typed address. The ids are
     * whatever the last confirms stored, and int fields never assigned are 0. A code of 0 closes
     * the screen; any other code shows the server's reason.
     */
    private void requestAddressEdit() {
        Request request = OkGo.post("https://api.courier.example/courier/courier.address.edit").tag(this);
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
                if (bean.getCode() == 0) {
                    finish();
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

}
