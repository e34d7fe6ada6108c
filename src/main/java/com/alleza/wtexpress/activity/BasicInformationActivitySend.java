/*
 * Collects a courier's delivery address in two steps and submits it. Tapping the region field
 * opens a three-wheel picker (province, city, county) filled by chained area.list requests, where
 * each level is fetched with the id of the first row of the level above. Turning a wheel refetches
 * the levels below it. The street field works only after the region is confirmed: it fetches the
 * streets of the chosen county into a one-wheel picker. The shared wheel positions and area lists
 * are read by the confirm handlers to record four ids, and state1/state2 gate the street picker
 * and the final submit, which saves the address and then picks the next screen from the courier's
 * pledge status.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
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
import com.alleza.wtexpress.bean.PersonalInformationCenterBean;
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

public class BasicInformationActivitySend extends BaseActivity {
    private ImageView iv_top_back;
    private ImageView iv_basic_information, iv_real_name_authentication, iv_pay_the_deposit;
    private TextView tv_in_the_area, tv_in_the_street, tv_next, tv_reminder;
    private EditText et_detailed_address;
    /**
     * Three-wheel region picker, built on the first tap of the region field and reused on every
     * later tap.
     */
    private MultiWheelViewPopupWindow multiWheelViewPopupWindow;
    /**
     * One-wheel street picker, built on the first street request and reused afterwards.
     */
    private MultiWheelViewPopupWindow multiWheelViewPopupWindow2;
    /**
     * areaList1 to areaList3 hold the server rows behind wheels 0, 1 and 2, and areaList4 holds
     * the rows behind the street wheel. A wheel position is used directly as an index into the
     * matching list, so a list is replaced in the same callback that replaces its wheel's items.
     */
    private List<AreaListBean.Data.AreaList> areaList1 = new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList2 = new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList3 = new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList4 = new ArrayList<>();
    private int provincesIndex;//省的列表位置
    private int cityIndex;//市的列表位置
    private int countyIndex;//区的列表位置
    /**
     * Set only in the two confirm handlers and sent unchanged by requestAddressEdit.
     */
    private int provId, cityId, countyId, streetId;//地址id
    private int state1 = 0;//1: region confirmed
    private int streetIndex;//街道列表位置
    private int state2 = 0;//1: street confirmed

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_basic_information;
    }

    @Override
    protected void initView(View view) {
        iv_top_back = (ImageView) view.findViewById(R.id.iv_top_back);
        iv_basic_information = (ImageView) view.findViewById(R.id.iv_basic_information);
        iv_real_name_authentication = (ImageView) view.findViewById(R.id.iv_real_name_authentication);
        iv_pay_the_deposit = (ImageView) view.findViewById(R.id.iv_pay_the_deposit);
        tv_in_the_area = (TextView) view.findViewById(R.id.tv_in_the_area);
        tv_in_the_street = (TextView) view.findViewById(R.id.tv_in_the_street);
        et_detailed_address = (EditText) view.findViewById(R.id.et_detailed_address);
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        tv_reminder = (TextView) view.findViewById(R.id.tv_reminder);
    }

    @Override
    protected void setListener() {
        // The activity is the listener for all four views, and onClick dispatches by view id.
        iv_top_back.setOnClickListener(this);
        tv_in_the_area.setOnClickListener(this);
        tv_in_the_street.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopGone();
        tv_reminder.setText(R.string.please_choose_an_address);

    }

    @Override
    public void onClick(View v) {
        // Enforces the order region, then street, then next: the street picker and the submit both
        // toast and stop until the region is confirmed, and the submit also needs a confirmed
        // street.
        switch (v.getId()) {
            case R.id.iv_top_back:
                onBackPressed();
                break;
            case R.id.tv_in_the_area:
                showMultiWheelViewPopupWindow();
                break;
            case R.id.tv_in_the_street:
                if (state1 == 1) {
                    showMultiWheelViewPopupWindow2();
                } else {
                    PopUtil.toast(context, R.string.please_select_region);
                }
                break;
            case R.id.tv_next:
                if (state1 == 1) {
                    if (state2 == 1) {
                        requestAddressEdit();
                    } else {
                        PopUtil.toast(context, R.string.please_select_street);
                    }
                } else {
                    PopUtil.toast(context, R.string.please_select_region);
                }
                break;
        }
    }

    /**
     * On the first call the picker is built and wired but not shown here; requestAreaList shows it
     * once the last wheel has loaded. Later calls show the existing picker with its earlier items
     * and selection, without refetching, unless the provinces never loaded; then they are fetched
     * again.
     */
    private void showMultiWheelViewPopupWindow() {
        if (multiWheelViewPopupWindow == null) {
            View view = inflate(R.layout.pw_multi_wheelview);
            multiWheelViewPopupWindow = new MultiWheelViewPopupWindow.Builder(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_confirm)
                    .setCancelTextViewId(R.id.tv_cancel)
                    .build();
            //点击确定
            multiWheelViewPopupWindow.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    // A province or city with nothing below it has no county to record, so the
                    // earlier region stays.
                    if (areaList2.size() == 0 || areaList3.size() == 0) {
                        PopUtil.toast(context, "请选择有效的区县");
                        return;
                    }
                    // Fills the region field with the picker's connector string, using "-" as the
                    // separator.
                    tv_in_the_area.setText(multiWheelViewPopupWindow.getMainView().getConnectorString("-"));
                    // A newly confirmed region clears the street text, the street rows and the
                    // street's confirmation, because a street belongs to the earlier county.
                    tv_in_the_street.setText("");
                    areaList4.clear();
                    state2 = 0;
                    // Each id is read from the stored lists at the positions recorded by the
                    // endSelect listeners, not from the wheel text. The positions start at 0, so a
                    // wheel that was never turned yields its first row.
                    provId = areaList1.get(provincesIndex).getAreaId();
                    cityId = areaList2.get(cityIndex).getAreaId();
                    countyId = areaList3.get(countyIndex).getAreaId();
                    state1 = 1;
                }
            });

            //更新一级内容
            requestAreaList("", 0);

            //改变一级内容更新二级内容
            final WheelView wheelView0 = multiWheelViewPopupWindow.getMainView().getWheelViewList().get(0);
            // Turning the province wheel records its position and reloads the city wheel for that
            // province. Through the chain in requestAreaListRefresh, the county wheel is reloaded
            // as well.
            wheelView0.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int position, String item) {
                    provincesIndex = position;
                    requestAreaListRefresh(String.valueOf(areaList1.get(position).getAreaId()), 0);
                }

                @Override
                public void selecting(int id, String item) {

                }
            });

            //改变二级内容更新三级内容
            final WheelView wheelView1 = multiWheelViewPopupWindow.getMainView().getWheelViewList().get(1);
            // Turning the city wheel records its position and reloads only the county wheel.
            wheelView1.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int position, String item) {
                    cityIndex = position;
                    requestAreaListRefresh(String.valueOf(areaList2.get(position).getAreaId()), 1);
                }

                @Override
                public void selecting(int id, String item) {

                }
            });

            final WheelView wheelView2 = multiWheelViewPopupWindow.getMainView().getWheelViewList().get(2);
            // The county wheel triggers no request. Its position chooses the county for the region
            // ids, and the street list follows the county so confirmed.
            wheelView2.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int position, String item) {
                    countyIndex = position;
                }

                @Override
                public void selecting(int id, String item) {

                }
            });
        } else if (areaList1.size() == 0) {
            requestAreaList("", 0);
        } else {
            // Shows the existing picker. Its wheels keep whatever the last requests loaded.
            multiWheelViewPopupWindow.showAtBottom(this);
        }
    }

    /**
     * Builds the initial wheels as a sequential chain. Each response fills wheel index with the
     * children of areaId, then recurses with the first child's id for index + 1. With three
     * wheels: the top level goes into wheel 0, the first province's children into wheel 1, and the
     * first city's children into wheel 2. Then every wheel is set to position 0 and the popup is
     * shown. A failed step shows the server reason and ends the chain, so the popup is not shown.
     */
    private void requestAreaList(String areaId, final int index) {
        Request<AreaListBean, ? extends Request> request = OkGo.<AreaListBean>post("https://api.courier.example/area.list").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        // An empty id leaves parentId out. The initial call uses this to request the top level.
        if (!TextUtils.isEmpty(areaId))
            params.put("parentId", areaId);
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, true) {
            @Override
            public void onSuccess(AreaListBean areaListBean) {
                // A response counts as success only when code is 0 and data is present. Otherwise
                // the server's reason is shown as a toast.
                if (areaListBean.getCode() == 0 && areaListBean.getData() != null) {
                    List<String> dataList = new ArrayList<>();
                    for (int i = 0; i < areaListBean.getData().getAreaList().size(); i++) {
                        dataList.add(areaListBean.getData().getAreaList().get(i).getName());
                    }
                    // The index chooses which list field backs the filled wheel, keeping positions
                    // and rows aligned for the confirm handler.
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
                    WheelView wheelView0 = multiWheelViewPopupWindow.getMainView().getWheelViewList().get(index);
                    wheelView0.setData(dataList);

                    // Stops the recursion at the last wheel, which is index 2 for the three-wheel
                    // picker.
                    if (index != multiWheelViewPopupWindow.getMainView().getWheelViewCount() - 1) {
                        requestAreaList(String.valueOf(areaListBean.getData().getAreaList().get(0).getAreaId()), index + 1);
                    } else {
                        for (int i = 0; i < multiWheelViewPopupWindow.getMainView().getWheelViewList().size(); i++) {
                            WheelView wheelView = multiWheelViewPopupWindow.getMainView().getWheelViewList().get(i);
                            // Sets every wheel to position 0, matching the default 0 values of the
                            // province, city and county index fields.
                            wheelView.setDefault(0);
                        }
                        // The popup first appears here, only after every level has loaded.
                        multiWheelViewPopupWindow.showAtBottom(BasicInformationActivitySend.this);
                    }
                } else {
                    PopUtil.toast(context, areaListBean.getReason());
                }

            }
        });
    }

    /**
     * Reloads the wheel after index, that is index + 1, with the children of areaId after a user
     * turns wheel index. For index 0 it stores the cities and continues with the first city's id
     * to reload the counties. If the province has no cities, the county wheel is cleared instead.
     * For index 1 it stores the counties and moves countyIndex back to 0.
     */
    private void requestAreaListRefresh(String areaId, final int index) {
        Request<AreaListBean, ? extends Request> request = OkGo.<AreaListBean>post("https://api.courier.example/area.list").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        if (!TextUtils.isEmpty(areaId))
            params.put("parentId", areaId);
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, true) {
            @Override
            public void onSuccess(AreaListBean areaListBean) {
                if (areaListBean.getCode() == 0 && areaListBean.getData() != null) {
                    List<String> dataList = new ArrayList<>();
                    for (int i = 0; i < areaListBean.getData().getAreaList().size(); i++) {
                        dataList.add(areaListBean.getData().getAreaList().get(i).getName());
                    }
                    WheelView wheelView1 = multiWheelViewPopupWindow.getMainView().getWheelViewList().get(index + 1);
                    // The wheel's items are replaced before its list field is updated below. Both
                    // happen in this same callback.
                    wheelView1.refreshDataResetSelectedIndex(dataList);
                    if (index == 0) {
                        areaList2 = areaListBean.getData().getAreaList();
                        cityIndex = 0;
                        if (areaList2 != null && areaList2.size() > 0) {
                            // Chains a second refresh, so one province change costs two requests:
                            // one for the cities and one for the first city's counties.
                            requestAreaListRefresh(String.valueOf(areaList2.get(0).getAreaId()), 1);
                        } else {
                            //重置
                            WheelView wheelView2 = multiWheelViewPopupWindow.getMainView().getWheelViewList().get(2);
                            // Clears the county wheel so it shows no county from the previous
                            // province.
                            wheelView2.clearData();
                        }
                    } else if (index == 1) {
                        areaList3 = areaListBean.getData().getAreaList();
                        // The county wheel has new rows, so the stored county position returns to
                        // 0 to index the new list.
                        countyIndex = 0;
                    }
                } else {
                    PopUtil.toast(context, areaListBean.getReason());
                }

            }
        });
    }

    /**
     * Requires a loaded, non-empty county list, which exists after the first region load. On every
     * call it fetches the streets of the confirmed county, countyId. The picker is shown only when
     * those streets arrive.
     */
    private void showMultiWheelViewPopupWindow2() {
        if (areaList3 != null && areaList3.size() != 0) {
            if (multiWheelViewPopupWindow2 == null) {
                View view = inflate(R.layout.pw_single_wheelview);
                MultiWheelView item_multiWheelView = (MultiWheelView) view.findViewById(R.id.multiWheelView);
                // Reduces the inflated view to one wheel before the popup is built around it.
                item_multiWheelView.setWheelViewCount(1);
                multiWheelViewPopupWindow2 = new MultiWheelViewPopupWindow.Builder(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setMainViewId(R.id.multiWheelView)
                        .setConfirmTextViewId(R.id.tv_confirm)
                        .setCancelTextViewId(R.id.tv_cancel)
                        .build();
                //点击确定
                multiWheelViewPopupWindow2.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // The street text comes from the picker's data list, while the street id
                        // comes from areaList4 at streetIndex.
                        tv_in_the_street.setText(multiWheelViewPopupWindow2.getMainView().getDataList().get(0));
                        ZLog.dZheng("street=" + areaList4.get(streetIndex).getName());
                        streetId = areaList4.get(streetIndex).getAreaId();
                        state2 = 1;
                    }
                });
                final WheelView wheelView = multiWheelViewPopupWindow2.getMainView().getWheelViewList().get(0);
                wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
                    @Override
                    public void endSelect(int position, String item) {
                        // Recorded only on endSelect, so it stays 0 until the street wheel is
                        // turned.
                        streetIndex = position;
                    }

                    @Override
                    public void selecting(int id, String item) {

                    }
                });
            }
            // Fetches the streets of the confirmed county.
            requestStreetList(String.valueOf(countyId));
        } else {
            // Shown when no county rows are loaded yet.
            PopUtil.toast(context, "请先选择区县");
        }
    }

    /**
     * Fetches the children of the county. A non-empty result becomes areaList4 and the street
     * wheel's items through refreshDataKeepSelectedIndex, and then the picker is shown. An empty
     * result shows a toast and leaves both areaList4 and the picker unchanged.
     */
    private void requestStreetList(String areaId) {
        Request<AreaListBean, ? extends Request> request = OkGo.<AreaListBean>post("https://api.courier.example/area.list").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        if (!TextUtils.isEmpty(areaId))
            params.put("parentId", areaId);
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<AreaListBean>(context, AreaListBean.class, true) {
            @Override
            public void onSuccess(AreaListBean areaListBean) {
                if (areaListBean.getCode() == 0 && areaListBean.getData() != null) {
                    if (areaListBean.getData().getAreaList().size() != 0) {
                        List<String> dataList = new ArrayList<>();
                        for (int i = 0; i < areaListBean.getData().getAreaList().size(); i++) {
                            dataList.add(areaListBean.getData().getAreaList().get(i).getName());
                        }
                        areaList4 = areaListBean.getData().getAreaList();
                        WheelView wheelView3 = multiWheelViewPopupWindow2.getMainView().getWheelViewList().get(0);
                        wheelView3.refreshDataKeepSelectedIndex(dataList);
                        multiWheelViewPopupWindow2.showAtBottom(BasicInformationActivitySend.this);
                    } else {
                        PopUtil.toast(context, "请选择有效的区县");
                    }
                } else {
                    PopUtil.toast(context, areaListBean.getReason());
                }

            }
        });
    }

    /**
     * A blank detail address stops before any request. Otherwise it sends the passport, the four
     * ids recorded at confirm time and the typed text. Code 0 chains to requestPersonalInformation
     * to choose the next screen, and any other code shows the server's reason.
     */
    private void requestAddressEdit() {
        if (!TextUtils.isEmpty(et_detailed_address.getText().toString())) {
            Request<CommonBean, ? extends Request> request = OkGo.<CommonBean>post("https://api.courier.example/courier/delivery.address.edit").tag(this);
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
                public void onSuccess(CommonBean commonBean) {
                    if (commonBean.getCode() == 0) {
                        requestPersonalInformation();
                    } else {
                        PopUtil.toast(context, commonBean.getReason());
                    }
                }
            });
        } else {
            PopUtil.toast(context, R.string.please_enter_the_address_in_detail);
        }
    }

    /**
     * Loads the courier's center info and routes on isPledge: 0 opens real-name authentication and
     * any other value opens deposit payment. A refused application (state 4) is made again through
     * real-name authentication, whose submission sends it back for review with the deposit it has.
     * finish is not called, so back returns to this form.
     */
    private void requestPersonalInformation() {
        Request<PersonalInformationCenterBean, ? extends Request> request = OkGo.<PersonalInformationCenterBean>post("https://api.courier.example/courier/center.info").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<PersonalInformationCenterBean>(context, PersonalInformationCenterBean.class) {
            @Override
            public void onSuccess(PersonalInformationCenterBean personalInformationCenterBean) {
                if (personalInformationCenterBean.getCode() == 0 && personalInformationCenterBean.getData() != null) {
                    if (personalInformationCenterBean.getData().getInfo().getIsPledge() == 0 || personalInformationCenterBean.getData().getInfo().getState() == 4) {
                        startActivity(new Intent(context, RealNameAuthenticationActivity.class));
                    } else {
                        startActivity(new Intent(context, PayTheDepositActivity.class));
                    }
                } else {
                    PopUtil.toast(context, personalInformationCenterBean.getReason());
                }
            }
        });
    }


}
