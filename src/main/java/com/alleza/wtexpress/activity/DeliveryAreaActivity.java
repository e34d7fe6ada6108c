/*
 * Lets a courier pick a province, city and county, then a street, from wheel pickers filled by the
 * area-list service, type a detailed address, and submit all of it together with the company,
 * branch, job number and work-card image URL that arrive in the launching Intent. The region popup
 * is built once and filled by requestAreaList, which loads each level from the first item of the
 * level above. requestAreaListRefresh reloads the lower wheels whenever a higher wheel settles on
 * a new item. Confirming the region stores the three ids and sets state to 1, and the street popup
 * will not open until that has happened; requestStreetList then loads the streets of the selected
 * county. requestCertification posts everything and, on success, closes the earlier screens of the
 * flow.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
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

public class DeliveryAreaActivity extends BaseActivity {

    private TextView tv_in_the_area;
    private TextView tv_in_the_street;
    private EditText et_detailed_address;
    private TextView tv_submit_audit;

    private MultiWheelViewPopupWindow multiWheelViewPopupWindow;  //省-市-区
    private MultiWheelViewPopupWindow multiWheelViewPopupWindow2; //街道
    private String expressId;
    private String expressBranch;
    private String jobNumber;
    private String imgUrlWorkCard;
    /**
     * Backing lists per level: areaList1 holds provinces, areaList2 cities, areaList3 counties and
     * areaList4 streets. Each is replaced wholesale by a response list, and its positions match
     * the wheel positions, which is how the index fields below turn a wheel selection into an area
     * id.
     */
    private List<AreaListBean.Data.AreaList> areaList1=new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList2=new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList3=new ArrayList<>();
    private List<AreaListBean.Data.AreaList> areaList4=new ArrayList<>();
    /**
     * Wheel positions reported by the endSelect callbacks; they are turned into ids only when a
     * popup is confirmed.
     */
    private int provincesIndex;
    private int cityIndex;
    private int countyIndex;
    private int streetIndex;

    /**
     * Ids sent to certification; each stays 0 until its popup has been confirmed.
     */
    private int provId;
    private int cityId;
    private int countyId;
    private int streetId;

    /**
     * 0 until the region popup has been confirmed at least once, then 1; while it is 0, tapping
     * the street field only shows a toast.
     */
    private int state = 0;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_delivery_area;
    }

    @Override
    protected void initView(View rootView) {
        tv_in_the_area = (TextView) rootView.findViewById(R.id.tv_in_the_area);
        tv_in_the_street = (TextView) rootView.findViewById(R.id.tv_in_the_street);
        et_detailed_address = (EditText) rootView.findViewById(R.id.et_detailed_address);
        tv_submit_audit = (TextView) rootView.findViewById(R.id.tv_submit_audit);
    }

    @Override
    protected void setListener() {
        tv_in_the_area.setOnClickListener(this);
        tv_in_the_street.setOnClickListener(this);
        et_detailed_address.setOnClickListener(this);
        tv_submit_audit.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.delivery_area);
        // Extras put by FillInTheInformationActivity; the workCard entry holds the uploaded image
        // URL, not a local file path.
        Bundle data = getIntent().getExtras();
        expressId = data.getString("expressId");
        expressBranch = data.getString("expressBranch");
        jobNumber = data.getString("jobNumber");
        imgUrlWorkCard = data.getString("workCard");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_in_the_area: {
                showMultiWheelViewPopupWindow();
                break;
            }
            case R.id.tv_in_the_street: {
                if (state == 1) {
                    showMultiWheelViewPopupWindow2();
                } else {
                    PopUtil.toast(context, R.string.please_select_region);
                }

                break;
            }
            case R.id.tv_submit_audit: {
                // Each check stops at the first empty field and shows its own toast, so one tap
                // shows only one message. The area and street views get text only by confirming
                // their popups.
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
                requestCertification();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The first call builds the popup and starts loading, and the popup is shown only at the end
     * of the loading chain in requestAreaList, not here. Later calls just show the existing popup
     * with the data it last loaded, or load it again if the provinces never came.
     */
    private void showMultiWheelViewPopupWindow(){
        if (multiWheelViewPopupWindow == null) {
            View contentView = inflate(R.layout.pw_multi_wheelview);
            multiWheelViewPopupWindow = new MultiWheelViewPopupWindow.Builder(context, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_confirm)
                    .setCancelTextViewId(R.id.tv_cancel)
                    .build();

            multiWheelViewPopupWindow.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    // A province or city with nothing below it has no county to record, so the
                    // earlier region stays.
                    if (areaList2.size() == 0 || areaList3.size() == 0) {
                        PopUtil.toast(context, "请选择有效的区县");
                        return;
                    }
                    // The label is the selected names joined with "-". Any earlier street choice
                    // belonged to the previous county, so the street text and list are cleared;
                    // streetId keeps its old value until a street is confirmed again.
                    tv_in_the_area.setText(multiWheelViewPopupWindow.getMainView().getConnectorString("-"));
                    tv_in_the_street.setText("");

                    areaList4.clear();

                    provId = areaList1.get(provincesIndex).getAreaId();
                    cityId = areaList2.get(cityIndex).getAreaId();
                    countyId = areaList3.get(countyIndex).getAreaId();
                    state = 1;

                }
            });

            // An empty parentId leaves the parameter out and asks for the top level. The request
            // completes asynchronously, so the select listeners below are attached before any
            // wheel has data.
            requestAreaList("",0);



            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(0).setOnSelectListener(new WheelView.OnSelectListener() {

                @Override
                public void endSelect(int id, String text) {
                    // A province change reloads the cities into wheel 1 and, through the chained
                    // refresh, the counties into wheel 2.
                    provincesIndex = id;

                    requestAreaListRefresh(String.valueOf(  areaList1.get(id).getAreaId() ),0);
                }

                @Override
                public void selecting(int id, String text) {
                }
            });

            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(1).setOnSelectListener(new WheelView.OnSelectListener() {

                @Override
                public void endSelect(int id, String text) {
                    // A city change reloads only the county wheel.
                    cityIndex = id;
                    requestAreaListRefresh(String.valueOf(  areaList2.get(id).getAreaId() ),1);
                }

                @Override
                public void selecting(int id, String text) {
                }
            });
            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(2).setOnSelectListener(new WheelView.OnSelectListener() {

                @Override
                public void endSelect(int id, String text) {
                    // Counties have no lower wheel, so only the index is recorded.
                    countyIndex = id;
                }

                @Override
                public void selecting(int id, String text) {
                }
            });


        } else if (areaList1.size() == 0) {
            requestAreaList("",0);
        } else {
            multiWheelViewPopupWindow.showAtBottom(this);
        }

    }


    /**
     * Loads one level into the wheel at index, then recurses with the first item's id for the next
     * wheel until the last wheel is reached. With three wheels: index 0 gets provinces, index 1
     * the cities of province 0, index 2 the counties of that first city. After that, every wheel
     * is set to position 0 and the popup is shown. A failed level shows the reason and stops the
     * chain, so the popup does not appear.
     */
    private void requestAreaList(final String parentId ,final int index){

        PostRequest<AreaListBean> request = OkGo.<AreaListBean>post("https://api.example/area.list").tag(this);

        Map<String, String> params = UrlParamsUtil.getSortMap();

        if (!TextUtils.isEmpty(parentId)) {
            params.put("parentId",parentId);
        }

        UrlParamsUtil.buildParams(context, request, params);

        request.execute(new SignJsonCallback<AreaListBean>(context,AreaListBean.class,false) {
            @Override
            public void onSuccess(AreaListBean areaListBean) {
                if(areaListBean.getCode()==0 && areaListBean.getData()!=null){
                    List<String> strings=new ArrayList<>();
                    for (int i = 0; i < areaListBean.getData().getAreaList().size(); i++) {
                        strings.add(areaListBean.getData().getAreaList().get(i).getName());
                    }
                    // The index chooses which backing list the response replaces, so that later
                    // wheel positions map onto these entries.
                    switch (index) {
                        case 0: {

                            areaList1 = areaListBean.getData().getAreaList();

                            break;
                        }
                        case 1: {

                            areaList2 = areaListBean.getData().getAreaList();

                            break;
                        }
                        case 2: {
                            areaList3 = areaListBean.getData().getAreaList();

                            break;

                        }

                    }
                    multiWheelViewPopupWindow.getMainView().getWheelViewList().get(index).setData(strings);

                    if (index != multiWheelViewPopupWindow.getMainView().getWheelViewCount() - 1) {
                        // 逐级加载下一级，默认取第一项
                        requestAreaList(String.valueOf(areaListBean.getData().getAreaList().get(0).getAreaId()), index + 1);
                    } else {
                        for (int i = 0; i < multiWheelViewPopupWindow.getMainView().getWheelViewList().size(); i++) {
                            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(i).setDefault(0);
                        }
                        multiWheelViewPopupWindow.showAtBottom(DeliveryAreaActivity.this);
                    }
                }else{
                    PopUtil.toast(context,areaListBean.getReason());
                }
            }
        });
    }

    /**
     * Unlike requestAreaList, index names the wheel that changed, and the response fills wheel
     * index+1. After a province change (index 0), the cities are stored, and the county wheel is
     * either cleared when there are no cities or reloaded from the first city through a call with
     * index 1. That call stores the counties and resets countyIndex to 0 to match the reset wheel
     * position.
     */
    private void requestAreaListRefresh(final String parentId ,final int index){

        PostRequest<AreaListBean> request = OkGo.<AreaListBean>post("https://api.example/area.list").tag(this);

        Map<String, String> params = UrlParamsUtil.getSortMap();

        if (!TextUtils.isEmpty(parentId)) {
            params.put("parentId",parentId);
        }

        UrlParamsUtil.buildParams(context, request, params);

        request.execute(new SignJsonCallback<AreaListBean>(context,AreaListBean.class,false) {
            @Override
            public void onSuccess(AreaListBean areaListBean) {
                if(areaListBean.getCode()==0 && areaListBean.getData()!=null){
                    List<String> strings=new ArrayList<>();
                    for (int i = 0; i < areaListBean.getData().getAreaList().size(); i++) {
                        strings.add(areaListBean.getData().getAreaList().get(i).getName());
                    }

                    // The refilled wheel's selection is reset, which matches loading the next
                    // level from the first item below.
                    multiWheelViewPopupWindow.getMainView().getWheelViewList().get(index+1).refreshDataResetSelectedIndex(strings);

                    if(index==0){
                        areaList2 = areaListBean.getData().getAreaList();
                        cityIndex = 0;
                        if(areaList2==null || areaList2.size()<=0){
                            multiWheelViewPopupWindow.getMainView().getWheelViewList().get(2).clearData();
                        }else {
                            requestAreaListRefresh(String.valueOf(areaList2.get(0).getAreaId()), 1);
                        }

                    }else if(index==1){
                        areaList3 = areaListBean.getData().getAreaList();
                        countyIndex = 0;
                    }

                }else{
                    PopUtil.toast(context,areaListBean.getReason());
                }
            }
        });
    }

    /**
     * Needs a loaded, non-empty county list. The single-wheel popup is built only once, but the
     * streets are fetched on every open, so they always follow the confirmed county.
     */
    private void showMultiWheelViewPopupWindow2(){
        if(areaList3==null||areaList3.size()==0){
            PopUtil.toast(context,"请先选择区县");
            return;
        }

        if (multiWheelViewPopupWindow2 == null) {
            View contentView = inflate(R.layout.pw_single_wheelview);
            //如果类型是MultiWheelView的话，需要调用此方法设置要显示的个数
            ((MultiWheelView)contentView.findViewById(R.id.multiWheelView)).setWheelViewCount(1);
            multiWheelViewPopupWindow2 = new MultiWheelViewPopupWindow.Builder(context, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_confirm)
                    .setCancelTextViewId(R.id.tv_cancel)
                    .build();
            multiWheelViewPopupWindow2.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    // The label is taken from the popup's main view, while the id comes from
                    // areaList4 at streetIndex.
                    tv_in_the_street.setText(multiWheelViewPopupWindow2.getMainView().getDataList().get(0));
                    ZLog.dZheng("street="+areaList4.get(streetIndex).getName());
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


        // The confirmed county's id becomes the parent for the street request.
        requestStreetList(String.valueOf(countyId));
    }

    /**
     * An empty street list shows a toast and returns before areaList4 is replaced or the popup is
     * shown, so the previous street data stays.
     */
    private void requestStreetList(final String parentId){

        PostRequest<AreaListBean> request = OkGo.<AreaListBean>post("https://api.example/area.list").tag(this);

        Map<String, String> params = UrlParamsUtil.getSortMap();

        if (!TextUtils.isEmpty(parentId)) {
            params.put("parentId",parentId);
        }

        UrlParamsUtil.buildParams(context, request, params);

        request.execute(new SignJsonCallback<AreaListBean>(context,AreaListBean.class,false) {
            @Override
            public void onSuccess(AreaListBean areaListBean) {
                if(areaListBean.getCode()==0 && areaListBean.getData()!=null) {
                    if (areaListBean.getData().getAreaList().size() == 0) {
                        PopUtil.toast(context, "请选择有效的区县");
                        return;
                    }

                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < areaListBean.getData().getAreaList().size(); i++) {
                        strings.add(areaListBean.getData().getAreaList().get(i).getName());
                    }
                        areaList4 = areaListBean.getData().getAreaList();

                        // Keeping the selected index leaves the wheel where streetIndex last
                        // pointed; streetIndex is not reset when the list is reloaded.
                        multiWheelViewPopupWindow2.getMainView().getWheelViewList().get(0).refreshDataKeepSelectedIndex(strings);
                        multiWheelViewPopupWindow2.showAtBottom(DeliveryAreaActivity.this);
                }else{
                    PopUtil.toast(context,areaListBean.getReason());
                }
            }
        });
    }

    /**
     * The ids are sent as decimal strings, and the passport comes from the application object.
     * detail_address is read from the edit text at send time, so it reflects the latest typing.
     */
    private void requestCertification(){
        PostRequest<CommonBean> request = OkGo.<CommonBean>post("https://api.example/courier/express.authentication").tag(this);

        Map<String,String> params = UrlParamsUtil.getSortMap();
        params.put("passport",getMyApplication().getPassport());
        params.put("expressId",expressId);
        params.put("expressBranch",expressBranch);
        params.put("jobNumber",jobNumber);
        params.put("workCard",imgUrlWorkCard);
        params.put("provId",String.valueOf(provId));
        params.put("cityId",String.valueOf(cityId));
        params.put("countyId",String.valueOf(countyId));
        params.put("streetId",String.valueOf(streetId));
        params.put("detail_address",et_detailed_address.getText().toString());

        UrlParamsUtil.buildParams(context,request,params);

        request.execute(new SignJsonCallback<CommonBean>(context,CommonBean.class) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // On success, the personal center is started and the earlier screens of the flow
                // are closed through their static instance fields before this activity finishes.
                if(commonBean.getCode()==0){
                    startActivity(new Intent(context,PersonalCenterActivity.class));
                    PersonalCenterActivity.instance.finish();
                    if (CourierCompanyActivity.instance != null) {
                        CourierCompanyActivity.instance.finish();
                    }
                    FillInTheInformationActivity.instance.finish();
                    finish();

                }else{
                    PopUtil.toast(context,commonBean.getReason());
                }
            }
        });
    }

}
