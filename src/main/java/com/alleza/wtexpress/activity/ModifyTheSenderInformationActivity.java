/*
 * Lets the user edit a sender's name, phone, region, street and detailed address, starting from
 * values passed in the launching intent and handing the edited values back as an activity result.
 * Region is picked in a three-wheel popup filled by chained area.list requests, one level per
 * response. Each wheel the user settles triggers a reload of the levels below it. The province,
 * city and county lists and the selected indices live in fields shared by the listeners and the
 * network callbacks, so a confirm handler reads whatever the last responses stored. Street is
 * picked in a separate one-wheel popup, which opens only after a region has been confirmed in this
 * session; its list is requested for the confirmed county on each open.
 */
package com.alleza.wtexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.AreaListBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.common.ZLog;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.view.MultiWheelView;
import com.drasalin.view.VerifyEditText;
import com.drasalin.view.WheelView;
import com.drasalin.view.popupwindow.MultiWheelViewPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModifyTheSenderInformationActivity extends BaseActivity {

    private EditText et_name;
    private VerifyEditText vet_phone;
    private LinearLayout ll_area;
    private TextView tv_area;
    private LinearLayout ll_street;
    private TextView tv_street;
    private EditText et_address;
    private TextView tv_the_problem_of_feedback;

    /**
     * Three-wheel region popup, created on the first click of ll_area and reused afterwards; it
     * stays null until then.
     */
    private MultiWheelViewPopupWindow multiWheelViewPopupWindow;

    /**
     * One-wheel street popup, also built on first use. requestStreetList dereferences it, and
     * showMultiWheelViewPopupWindow2 builds it before issuing that request.
     */
    private MultiWheelViewPopupWindow multiWheelViewPopupWindow2;

    /**
     * The current selection, as returned in the result. These fields are filled from the intent in
     * initValue and overwritten by the popups' confirm handlers; the ids are area ids turned into
     * strings.
     */
    private String name;
    private String phone;
    private String provId;
    private String cityId;
    private String countyId;
    private String streetId;
    private String provName;
    private String cityName;
    private String countyName;
    private String streetName;
    private String address;

    /**
     * Items behind the province, city, county and street wheels, in that order. Each list is
     * replaced whole by a response rather than edited, and its positions match the names fed to
     * the wheel.
     */
    private List<AreaListBean.Data.AreaList> areaList1 = new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList2 = new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList3 = new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList4 = new ArrayList<>();

    /**
     * Last settled position of each wheel, used as an index into the matching list when a popup is
     * confirmed. cityIndex and countyIndex go back to 0 when their level is reloaded, matching the
     * wheel reset done by refreshDataResetSelectedIndex.
     */
    private int provincesIndex;
    private int cityIndex;
    private int countyIndex;
    private int streetIndex;

    /**
     * Stays 0 until a region is confirmed in the region popup, then becomes 1. It gates the street
     * popup, so a region carried in from the intent alone does not unlock street selection.
     */
    private int state = 0;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_modify_the_sender_information;
    }

    @Override
    protected void initView(View rootView) {
        et_name = (EditText) rootView.findViewById(R.id.et_name);
        vet_phone = (VerifyEditText) rootView.findViewById(R.id.vet_phone);
        ll_area = (LinearLayout) rootView.findViewById(R.id.ll_area);
        tv_area = (TextView) rootView.findViewById(R.id.tv_area);
        ll_street = (LinearLayout) rootView.findViewById(R.id.ll_street);
        tv_street = (TextView) rootView.findViewById(R.id.tv_street);
        et_address = (EditText) rootView.findViewById(R.id.et_address);
        tv_the_problem_of_feedback = (TextView) rootView.findViewById(R.id.tv_the_problem_of_feedback);
    }

    @Override
    protected void setListener() {
        ll_area.setOnClickListener(this);
        ll_street.setOnClickListener(this);
        tv_the_problem_of_feedback.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.modify_the_sender_information);

        // A missing extra leaves its field null. The same keys are written back on submit, so
        // values the user does not touch pass through to the result unchanged.
        name = getIntent().getStringExtra("sender_name");
        phone = getIntent().getStringExtra("sender_phone");
        provId = getIntent().getStringExtra("prov_id");
        cityId = getIntent().getStringExtra("city_id");
        countyId = getIntent().getStringExtra("county_id");
        streetId = getIntent().getStringExtra("street_id");
        provName = getIntent().getStringExtra("prov_name");
        cityName = getIntent().getStringExtra("city_name");
        countyName = getIntent().getStringExtra("county_name");
        streetName = getIntent().getStringExtra("street_name");
        address = getIntent().getStringExtra("detailed_address");

        et_name.setText(name);
        vet_phone.setText(phone);
        // With provName null the area text is blank; otherwise the three names are joined, so "A",
        // "B" and "C" give "A-B-C".
        tv_area.setText(provName == null ? "" : provName + "-" + cityName + "-" + countyName);
        tv_street.setText(streetName);
        et_address.setText(address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area:
                showMultiWheelViewPopupWindow();
                break;
            case R.id.ll_street:
                if (state == 1) {
                    showMultiWheelViewPopupWindow2();
                } else {
                    PopUtil.toast(context, R.string.please_select_region);
                }
                break;
            case R.id.tv_the_problem_of_feedback:
                // Checks run in order: name, then address together with phone. The last branch
                // tests only the address, so a filled address with a failing phone check ends here
                // without a toast from this method.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    PopUtil.toast(context, R.string.please_enter_the_senders_name);
                } else if (!TextUtils.isEmpty(et_address.getText().toString()) && vet_phone.verify()) {
                        // Only reached when the name and address are filled in and the phone passes its own
                        // check. Ids and names come from the fields, which the popups update, not
                        // from the text views.
                        Intent intent = new Intent(context, ConfirmToSendAMessageActivity.class);
                        intent.putExtra("sender_name", et_name.getText().toString());
                        // The phone is read with vet_phone.getString(), not getText().
                        intent.putExtra("sender_phone", vet_phone.getString());
                        intent.putExtra("prov_id", provId);
                        intent.putExtra("city_id", cityId);
                        intent.putExtra("county_id", countyId);
                        intent.putExtra("street_id", streetId);
                        intent.putExtra("prov_name", provName);
                        intent.putExtra("city_name", cityName);
                        intent.putExtra("county_name", countyName);
                        intent.putExtra("street_name", streetName);
                        intent.putExtra("detailed_address", et_address.getText().toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                } else if (TextUtils.isEmpty(et_address.getText().toString())) {
                    PopUtil.toast(context, R.string.please_enter_the_address_in_detail);
                }
                break;
        }
    }

    private void showMultiWheelViewPopupWindow() {
        // The popup and its listeners are built once. The first time, it is shown only after the
        // cascaded load finishes; later calls reuse the loaded wheels as they are, or load them
        // again if the provinces never came.
        if (multiWheelViewPopupWindow == null) {
            View popupView = inflate(R.layout.pw_multi_wheelview);
            multiWheelViewPopupWindow = new MultiWheelViewPopupWindow.Builder(context, popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setMainViewId(R.id.multiWheelView).setConfirmTextViewId(R.id.tv_confirm).setCancelTextViewId(R.id.tv_cancel).build();

            multiWheelViewPopupWindow.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View confirmView) {
                    // A province or city with nothing below it has no county to record, so the
                    // earlier area stays.
                    if (areaList2.size() == 0 || areaList3.size() == 0) {
                        PopUtil.toast(context, "请选择有效的区县");
                        return;
                    }
                    // The label is built by the wheel view itself, joined with "-", while the ids
                    // and names below come from the lists at the stored indices. Both rely on
                    // those indices matching the wheel positions.
                    tv_area.setText(multiWheelViewPopupWindow.getMainView().getConnectorString("-"));
                    tv_street.setText("");
                    // A new region invalidates any street, so the street text, id, name and loaded
                    // street list are all cleared and the street must be picked again.
                    streetId = streetName = null;
                    areaList4.clear();
                    provId = String.valueOf(areaList1.get(provincesIndex).getAreaId());
                    cityId = String.valueOf(areaList2.get(cityIndex).getAreaId());
                    countyId = String.valueOf(areaList3.get(countyIndex).getAreaId());
                    provName = areaList1.get(provincesIndex).getName();
                    cityName = areaList2.get(cityIndex).getName();
                    countyName = areaList3.get(countyIndex).getName();
                    state = 1;
                }
            });

            // The popup is shown once all wheel levels have been loaded
            requestAreaList("", 0);

            // Settling the province wheel reloads cities for that province and, by chaining,
            // counties for the first of those cities.
            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(0).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void selecting(int index, String s) {

                }

                @Override
                public void endSelect(int index, String s) {
                    provincesIndex = index;
                    // The 0 passed here names the level that changed; the refresh fills wheel 1.
                    requestAreaListRefresh(String.valueOf(areaList1.get(index).getAreaId()), 0);
                }
            });

            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(1).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void selecting(int index, String s) {

                }

                @Override
                public void endSelect(int index, String s) {
                    cityIndex = index;
                    requestAreaListRefresh(String.valueOf(areaList2.get(index).getAreaId()), 1);
                }
            });

            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(2).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void selecting(int index, String s) {

                }

                @Override
                public void endSelect(int index, String s) {
                    // The county wheel has no child wheel, so only the index is recorded; streets
                    // load later from the confirmed countyId.
                    countyIndex = index;
                }
            });
        } else if (areaList1.size() == 0) {
            requestAreaList("", 0);
        } else {
            multiWheelViewPopupWindow.showAtBottom(this);
        }
    }

    private void showMultiWheelViewPopupWindow2() {
        // No street list opens while the county wheel holds no county.
        if (areaList3 == null || areaList3.size() == 0) {
            PopUtil.toast(context, "请先选择区县");
            return;
        }
        if (multiWheelViewPopupWindow2 == null) {
            View popupView = inflate(R.layout.pw_single_wheelview);
            ((MultiWheelView) popupView.findViewById(R.id.multiWheelView)).setWheelViewCount(1);
            multiWheelViewPopupWindow2 = new MultiWheelViewPopupWindow.Builder(context, popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setMainViewId(R.id.multiWheelView).setConfirmTextViewId(R.id.tv_confirm).setCancelTextViewId(R.id.tv_cancel).build();

            multiWheelViewPopupWindow2.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View confirmView) {
                    // The label comes from the main view's data list, while the id and name are
                    // read from areaList4 at streetIndex.
                    tv_street.setText(multiWheelViewPopupWindow2.getMainView().getDataList().get(0));
                    ZLog.dZheng("street=" + areaList4.get(streetIndex).getName());
                    streetId = String.valueOf(areaList4.get(streetIndex).getAreaId());
                    streetName = areaList4.get(streetIndex).getName();
                }
            });

            multiWheelViewPopupWindow2.getMainView().getWheelViewList().get(0).setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void selecting(int index, String s) {

                }

                @Override
                public void endSelect(int index, String s) {
                    // streetIndex is not reset when a new street list arrives, and the wheel keeps
                    // its selected index too, so the previous position carries over to the new
                    // list.
                    streetIndex = index;
                }
            });
        }
        // Streets are fetched again on every open, so they always belong to the confirmed county.
        // The popup is shown from the response, not here.
        requestStreetList(countyId);
    }

    /**
     * Loads one level of the region popup and, until the last wheel, recurses with the first
     * item's id as the next parent. index picks both the wheel and the list field to fill. With
     * three wheels, requestAreaList("", 0) loads provinces, then cities of province 0 at index 1,
     * then counties of city 0 at index 2; that last response resets every wheel to position 0 and
     * shows the popup.
     */
    private void requestAreaList(String typeId, int index) {
        Request request = OkGo.post("https://api.area-service.example/area.list").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        // An empty typeId sends no parentId, which is how the top level is requested.
        if (!TextUtils.isEmpty(typeId)) {
            map.put("parentId", typeId);
        }
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, false) {
            @Override
            public void onSuccess(AreaListBean areaListBean) {
                // A non-zero code or null data ends the chain with the server's reason as a toast,
                // so the popup is not shown.
                if (areaListBean.getCode() == 0 && areaListBean.getData() != null) {
                    List<String> data = new ArrayList<>();
                    for (int i = 0; i < areaListBean.getData().getAreaList().size(); i++) {
                        data.add(areaListBean.getData().getAreaList().get(i).getName());
                    }
                    switch (index) {
                        case 0:
                            areaList1 = areaListBean.getData().getAreaList();
                            break;
                        case 1:
                            areaList2 = areaListBean.getData().getAreaList();
                            break;
                        case 2:
                            areaList3 = areaListBean.getData().getAreaList();
                            break;
                    }
                    // The names are built in list order, so wheel position i maps to item i of the
                    // stored list.
                    multiWheelViewPopupWindow.getMainView().getWheelViewList().get(index).setData(data);
                    // The chain length follows getWheelViewCount, while the switch above stores
                    // lists only for indices 0 to 2.
                    if (index != multiWheelViewPopupWindow.getMainView().getWheelViewCount() - 1) {
                        requestAreaList(String.valueOf(areaListBean.getData().getAreaList().get(0).getAreaId()), index + 1);
                    } else {
                        for (int i = 0; i < multiWheelViewPopupWindow.getMainView().getWheelViewList().size(); i++) {
                            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(i).setDefault(0);
                        }
                        multiWheelViewPopupWindow.showAtBottom(ModifyTheSenderInformationActivity.this);
                    }
                } else {
                    PopUtil.toast(context, areaListBean.getReason());
                }
            }
        });
    }

    /**
     * Reloads the level below a wheel the user settled, with index naming that wheel's level. A
     * settled province starts at index 0: wheel 1 gets the cities, areaList2 is replaced and
     * cityIndex becomes 0, then the call recurses with index 1 to fill wheel 2 and areaList3 and
     * set countyIndex to 0. A settled city starts at index 1 and stops after the counties.
     */
    private void requestAreaListRefresh(String typeId, int index) {
        Request request = OkGo.post("https://api.area-service.example/area.list").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        if (!TextUtils.isEmpty(typeId)) {
            map.put("parentId", typeId);
        }
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, false) {
            @Override
            public void onSuccess(AreaListBean areaListBean) {
                if (areaListBean.getCode() == 0 && areaListBean.getData() != null) {
                    List<String> data = new ArrayList<>();
                    for (int i = 0; i < areaListBean.getData().getAreaList().size(); i++) {
                        data.add(areaListBean.getData().getAreaList().get(i).getName());
                    }

                    // The wheel below goes back to its first item, matching the index resets that
                    // follow.
                    multiWheelViewPopupWindow.getMainView().getWheelViewList().get(index + 1).refreshDataResetSelectedIndex(data);
                    if (index == 0) {
                        areaList2 = areaListBean.getData().getAreaList();
                        cityIndex = 0;
                        if (areaList2 != null && areaList2.size() > 0) {
                            requestAreaListRefresh(String.valueOf(areaList2.get(0).getAreaId()), 1);
                        } else {
                            // A province with no cities clears the county wheel, but areaList3
                            // keeps its old items; the region confirm handler then stops on the
                            // empty areaList2.
                            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(2).clearData();
                        }
                    } else if (index == 1) {
                        areaList3 = areaListBean.getData().getAreaList();
                        countyIndex = 0;
                    }
                } else {
                    PopUtil.toast(context, areaListBean.getReason());
                }
            }
        });
    }

    /**
     * Fetches the children of the given county and fills the single street wheel. The popup opens
     * only when the code is 0, data is present and the list is non-empty.
     */
    private void requestStreetList(String typeId) {
        Request request = OkGo.post("https://api.area-service.example/area.list").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        if (!TextUtils.isEmpty(typeId)) {
            map.put("parentId", typeId);
        }
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, false) {
            @Override
            public void onSuccess(AreaListBean areaListBean) {
                if (areaListBean.getCode() == 0 && areaListBean.getData() != null) {
                    // An empty street list leaves areaList4 and the wheel as they were, and the
                    // popup stays closed.
                    if (areaListBean.getData().getAreaList().size() == 0) {
                        PopUtil.toast(context, "请选择有效的区县");
                        return;
                    }
                    List<String> data = new ArrayList<>();
                    for (int i = 0; i < areaListBean.getData().getAreaList().size(); i++) {
                        data.add(areaListBean.getData().getAreaList().get(i).getName());
                    }
                    // Stored before the popup opens, so the street confirm handler reads this
                    // county's streets.
                    areaList4 = areaListBean.getData().getAreaList();
                    multiWheelViewPopupWindow2.getMainView().getWheelViewList().get(0).refreshDataKeepSelectedIndex(data);
                    multiWheelViewPopupWindow2.showAtBottom(ModifyTheSenderInformationActivity.this);
                } else {
                    PopUtil.toast(context, areaListBean.getReason());
                }
            }
        });
    }
}
