/*
 * Collects a courier's company, branch and job number as text, plus a work-card photo, and passes
 * them to DeliveryAreaActivity as Intent extras. The photo comes from the inherited photoPicker,
 * through either the camera or the gallery, with cropping. onPhotoPickerReturn shows the photo and
 * uploads it at once, and only the URL returned by the upload is kept in imgUrlWorkCard. Next is
 * blocked until all three fields are filled and that URL is set, and the static instance lets
 * DeliveryAreaActivity finish this screen after certification succeeds.
 */
package com.alleza.wtexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.ListViewPopupWindowAdapter;
import com.alleza.wtexpress.bean.FileUploadBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.common.ZLog;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.view.popupwindow.ListViewPopupWindow;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

public class FillInTheInformationActivity extends BaseActivity {

    /**
     * Assigned in initView, so it points at the most recently created instance;
     * DeliveryAreaActivity uses it to finish this screen.
     */
    public static Activity instance=null;

    private EditText et_courier_company;
    private EditText et_division;
    private EditText et_work_number;
    private ImageView iv_work_card;
    private ImageView iv_camera;
    private TextView tv_next;

    /**
     * workCardPath is the local cropped file and imgUrlWorkCard is the server URL; only the URL is
     * passed on to the next screen.
     */
    private String workCardPath ;
    private String imgUrlWorkCard;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_fill_in_the_information;
    }

    @Override
    protected void initView(View rootView) {
        instance=FillInTheInformationActivity.this;

        et_courier_company = (EditText) rootView.findViewById(R.id.et_courier_company);
        et_division = (EditText) rootView.findViewById(R.id.et_division);
        et_work_number = (EditText) rootView.findViewById(R.id.et_work_number);
        iv_work_card = (ImageView) rootView.findViewById(R.id.iv_work_card);
        iv_camera = (ImageView) rootView.findViewById(R.id.iv_camera);
        tv_next = (TextView) rootView.findViewById(R.id.tv_next);

        // Each field gets a plain text input class and a Done action key.
        et_courier_company.setInputType(InputType.TYPE_CLASS_TEXT);
        et_courier_company.setImeOptions(EditorInfo.IME_ACTION_DONE);

        et_division.setInputType(InputType.TYPE_CLASS_TEXT);
        et_division.setImeOptions(EditorInfo.IME_ACTION_DONE);

        et_work_number.setInputType(InputType.TYPE_CLASS_TEXT);
        et_work_number.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    protected void setListener() {
        et_courier_company.setOnClickListener(this);

        et_division.setOnClickListener(this);

        et_work_number.setOnClickListener(this);

        iv_work_card.setOnClickListener(this);

        tv_next.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.fill_in_the_information);
        et_courier_company.setText(getIntent().getStringExtra("express_name"));
        initPhotoPicker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_work_card: {
                showCameraPhotoCancelPopupWindow();
                break;
            }
            case R.id.tv_next:
                // The checks use trimmed text, so whitespace-only input is rejected, but the
                // extras below carry the untrimmed text.
                if (TextUtils.isEmpty(et_courier_company.getText().toString().trim())) {
                    PopUtil.toast(context,R.string.please_enter_the_express_company);
                    return;
                }

                if (TextUtils.isEmpty(et_division.getText().toString().trim())) {
                    PopUtil.toast(context,R.string.please_enter_the_subordinate_branch);
                    return;
                }

                if (TextUtils.isEmpty(et_work_number.getText().toString().trim())) {
                    PopUtil.toast(context,R.string.please_enter_the_job_number);
                    return;
                }

                // Set only by a successful upload of the photo shown, so tapping Next while its
                // upload is pending, or after it failed, shows this toast.
                if (TextUtils.isEmpty(imgUrlWorkCard)) {
                    PopUtil.toast(context,R.string.please_select_a_work_card);
                    return;
                }

                // The keys must match the ones read in DeliveryAreaActivity.initValue.
                Bundle data=new Bundle();
                data.putString("expressId",et_courier_company.getText().toString());
                data.putString("expressBranch",et_division.getText().toString());
                data.putString("jobNumber",et_work_number.getText().toString());
                data.putString("workCard",imgUrlWorkCard);

                startActivity(new Intent(context, DeliveryAreaActivity.class).putExtras(data));


                break;
            default:
                break;
        }
    }

    /**
     * 弹出照相照片取消选择框
     */
    private void showCameraPhotoCancelPopupWindow() {

        // A new popup is built on every tap. Its rows come from the pop_listview_photo array, and
        // the position switch below opens the camera for row 0 and the gallery for row 1.
        View view = inflate(R.layout.pw_listview_cancel_wrap);

        final ListViewPopupWindow listViewPopupWindow = new ListViewPopupWindow.Builder(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMainViewId(R.id.listView)
                .setCancelTextViewId(R.id.tv_cancel)
                .build();
        listViewPopupWindow.setDark(true);
        ListViewPopupWindowAdapter adapter = new ListViewPopupWindowAdapter(context);
        adapter.setList(Arrays.asList(getResources().getStringArray(R.array.pop_listview_photo)));
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listViewPopupWindow.dismiss();
                switch (position) {
                    case 0: {
                        photoPicker.openCameraAndCrop();
                        break;
                    }
                    case 1: {
                        photoPicker.openPhotoAndCrop();
                        break;
                    }

                    default:
                        break;
                }
            }
        });
        listViewPopupWindow.setAdapter(adapter);
        listViewPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }



    @Override
    protected void onPhotoPickerReturn(String resultData) {
        // Hides the camera icon, shows the decoded image and uploads it right away. A later pick
        // overwrites workCardPath and drops the earlier URL until its own upload succeeds.
        iv_camera.setVisibility(View.GONE);
        workCardPath =resultData;
        imgUrlWorkCard = null;
        ZLog.dLin(resultData);
        Bitmap bitmap = BitmapFactory.decodeFile(resultData);
        iv_work_card.setImageBitmap(bitmap);

        requestFileUpload("workCard");

    }

    /**
     * The local path is put into the parameter map handled by buildParams, and the file itself is
     * then attached under the same file_data key.
     */
    private void requestFileUpload(String type){

        PostRequest<FileUploadBean> request = OkGo.<FileUploadBean>post("https://api.example/courier/img.upload").tag(this);

        Map<String,String> mapParams= UrlParamsUtil.getSortMap();
        mapParams.put("passport",getMyApplication().getPassport());
        mapParams.put("type",type);
        mapParams.put("file_data",workCardPath);

        UrlParamsUtil.buildParams(context,request,mapParams);

        request.params("file_data",new File(workCardPath).getAbsoluteFile());

        request.execute(new SignJsonCallback<FileUploadBean>(context,FileUploadBean.class) {
            @Override
            public void onSuccess(FileUploadBean fileUploadBean) {
                // On failure imgUrlWorkCard stays empty, so the check in onClick asks for a photo.
                if(fileUploadBean.getCode()==0 && fileUploadBean.getData()!=null){
                    imgUrlWorkCard = fileUploadBean.getData().getImgUrl();

                    ZLog.dLin(imgUrlWorkCard);
                }else{
                    PopUtil.toast(context,fileUploadBean.getReason());

                }
            }
        });

    }

}
