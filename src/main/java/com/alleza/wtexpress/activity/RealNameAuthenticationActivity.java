/*
 * Collects a courier's real-name details (name, ID number, ID validity dates, both sides of an ID
 * card and a head portrait), submits them, and opens PayTheDepositActivity when the server accepts
 * them. Each image is uploaded as soon as it is chosen, and the returned URL is kept in
 * imgUrlFace, imgUrlBack or imgUrlHead. Submission is refused until all three URLs are present.
 * Head portraits come through the inherited photoPicker and onPhotoPickerReturn. ID card sides go
 * through IDCardSingleton, then a UCrop crop, then onActivityResult, which can also fill the name,
 * number and dates from the recognition result. photoType, mIdCardSide, success and mIdCardResult
 * carry state between these separate callbacks, and mFilePath holds the image that the next upload
 * sends.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.IDCardSingleton;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.ListViewPopupWindowAdapter;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.bean.FileUploadBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.yalantis.ucrop.UCrop;
import com.drasalin.common.ZLog;
import com.drasalin.enums.DateTimeLimitEnum;
import com.drasalin.enums.DateTimeModelEnum;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.ImageUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.view.popupwindow.DateTimeWheelViewPopupWindow;
import com.drasalin.view.popupwindow.ListViewPopupWindow;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class RealNameAuthenticationActivity extends BaseActivity {

    private ImageView iv_top_back;
    private ImageView iv_basic_information;
    private ImageView iv_real_name_authentication;
    private ImageView iv_pay_the_deposit;
    private EditText et_name;
    private EditText et_ID_num;
    private TextView tv_validity_period_begin;
    private TextView tv_validity_period_end;
    private RelativeLayout rl_id_is_positive;
    private RelativeLayout rl_id_is_opposite;
    private RelativeLayout rl_head_portrait;
    private TextView tv_next;

    private ImageView iv_id_is_positive_background;
    private ImageView iv_id_is_opposite_background;
    private ImageView iv_head_portrait_background;
    private TextView textView2;

    private ImageView iv_id_card_face;
    private ImageView iv_id_card_back;
    private ImageView iv_clear1;
    private ImageView iv_clear2;

    private ImageView iv_head;
    private DateTimeWheelViewPopupWindow dateTimeWheelViewPopupWindowBegin;
    private DateTimeWheelViewPopupWindow dateTimeWheelViewPopupWindowEnd;

    /**
     * Set to "front" or "back" just before IDCardSingleton is called, and read when the crop
     * result arrives to decide which card side the image belongs to.
     */
    private String mIdCardSide;
    private String fileType;

    /**
     * 0 marks a head-portrait pick and 1 an ID card crop. onPhotoPickerReturn acts only on 0, and
     * the crop branch of onActivityResult acts only on 1.
     */
    private int photoType;
    /**
     * Whether the last ID card image was recognised. When false, the crop branch shows a retry
     * message instead of filling the form from mIdCardResult.
     */
    private boolean success;

    /**
     * Path of the image most recently picked or cropped. requestFileUpload sends whatever this
     * holds when it is called, so the path must be set before each upload.
     */
    private String mFilePath;

    /**
     * Server URLs of the uploaded images. Each is set to null when its image is replaced and is
     * filled only by a successful upload, so a non-empty value means the current image has been
     * stored.
     */
    private String imgUrlFace;
    private String imgUrlBack;
    private String imgUrlHead;

    /**
     * Result of the last successful recognition. The crop branch reads it only when success is
     * true.
     */
    private IDCardResult mIdCardResult;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_real_name_authentication;
    }

    @Override
    protected void initView(View inflateView) {
        iv_top_back = (ImageView) inflateView.findViewById(R.id.iv_top_back);
        iv_basic_information = (ImageView) inflateView.findViewById(R.id.iv_basic_information);
        iv_real_name_authentication = (ImageView) inflateView.findViewById(R.id.iv_real_name_authentication);
        iv_pay_the_deposit = (ImageView) inflateView.findViewById(R.id.iv_pay_the_deposit);
        et_name = (EditText) inflateView.findViewById(R.id.et_please_enter_your_name);
        et_ID_num = (EditText) inflateView.findViewById(R.id.et_please_enter_the_id_number);
        tv_validity_period_begin = (TextView) inflateView.findViewById(R.id.tv_validity_period_begin);
        tv_validity_period_end = (TextView) inflateView.findViewById(R.id.tv_validity_period_end);
        rl_id_is_positive = (RelativeLayout) inflateView.findViewById(R.id.rl_id_is_positive);
        iv_id_is_positive_background = (ImageView) inflateView.findViewById(R.id.iv_id_is_positive_background);
        rl_id_is_opposite = (RelativeLayout) inflateView.findViewById(R.id.rl_id_is_opposite);
        iv_id_is_opposite_background = (ImageView) inflateView.findViewById(R.id.iv_id_is_opposite_background);
        rl_head_portrait = (RelativeLayout) inflateView.findViewById(R.id.rl_head_portrait);
        textView2 = (TextView) inflateView.findViewById(R.id.textView2);
        iv_head_portrait_background = (ImageView) inflateView.findViewById(R.id.iv_head_portrait_background);
        tv_next = (TextView) inflateView.findViewById(R.id.tv_next);
        iv_id_card_face = (ImageView) inflateView.findViewById(R.id.iv_id_card_face);
        iv_id_card_back = (ImageView) inflateView.findViewById(R.id.iv_id_card_back);
        iv_head = (ImageView) inflateView.findViewById(R.id.iv_head);
        iv_clear1 = (ImageView) inflateView.findViewById(R.id.iv_clear1);
        iv_clear2 = (ImageView) inflateView.findViewById(R.id.iv_clear2);

        initPhotoPicker();

        et_name.setInputType(InputType.TYPE_CLASS_TEXT);
        et_name.setImeOptions(EditorInfo.IME_ACTION_DONE);

        et_ID_num.setInputType(InputType.TYPE_CLASS_TEXT);
        et_ID_num.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    protected void setListener() {
        tv_validity_period_begin.setOnClickListener(this);
        tv_validity_period_end.setOnClickListener(this);
        rl_id_is_positive.setOnClickListener(this);
        rl_id_is_opposite.setOnClickListener(this);
        rl_head_portrait.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_top_back.setOnClickListener(this);
        iv_clear1.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);
        // Each clear icon is shown only while its field has text: iv_clear1 belongs to the name
        // field and iv_clear2 to the ID number field.
        et_name.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    iv_clear1.setVisibility(View.GONE);
                } else {
                    iv_clear1.setVisibility(View.VISIBLE);
                }
            }
        });
        et_ID_num.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    iv_clear2.setVisibility(View.GONE);
                } else {
                    iv_clear2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initValue() {
        setTopGone();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in setListener. A clear icon empties its field, and
        // the text watchers then hide the icon again.
        switch (v.getId()) {
            case R.id.tv_validity_period_begin:
                showDateTimeWheelViewPopupWindowBegin();
                break;
            case R.id.tv_validity_period_end:
                showDateTimeWheelViewPopupWindowEnd();
                break;
            case R.id.rl_id_is_positive:
                showIDCardFacePopupWindow();
                break;
            case R.id.rl_id_is_opposite:
                showIDCardBackPopupWindow();
                break;
            case R.id.rl_head_portrait:
                showHeadPopupWindow();
                break;
            case R.id.tv_next:
                requestRealNameAuthentication();
                break;
            case R.id.iv_top_back:
                onBackPressed();
                break;
            case R.id.iv_clear1:
                et_name.setText("");
                break;
            case R.id.iv_clear2:
                et_ID_num.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 显示 开始日期 选择器
     */
    private void showDateTimeWheelViewPopupWindowBegin() {
        // Built on first use and kept, so later taps show the same popup instance again rather
        // than a new one.
        if (dateTimeWheelViewPopupWindowBegin == null) {
            View inflateView = inflate(R.layout.pw_multi_wheelview);
            dateTimeWheelViewPopupWindowBegin = new DateTimeWheelViewPopupWindow.Builder(context
                    , inflateView)
                    .setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_confirm)
                    .setCancelTextViewId(R.id.tv_cancel)
                    .build();
            dateTimeWheelViewPopupWindowBegin.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    // The selection is written with "/" between its parts.
                    // requestRealNameAuthentication later parses this text as yyyy/MM/dd.
                    tv_validity_period_begin.setText(dateTimeWheelViewPopupWindowBegin.getMainView().getConnectorString("/"));
                }
            });
            dateTimeWheelViewPopupWindowBegin.initDateTime(DateTimeLimitEnum.ALL, DateTimeModelEnum.YEAR_MONTH_DAY, true);
        }
        dateTimeWheelViewPopupWindowBegin.showAtBottom(this);
    }

    /**
     * 显示截止日期 选择器
     */
    private void showDateTimeWheelViewPopupWindowEnd() {
        // Works like the begin picker but writes tv_validity_period_end. The two pickers are
        // independent, so an end before the begin is caught only at submit time.
        if (dateTimeWheelViewPopupWindowEnd == null) {
            View inflateView = inflate(R.layout.pw_multi_wheelview);
            dateTimeWheelViewPopupWindowEnd = new DateTimeWheelViewPopupWindow.Builder(context
                    , inflateView)
                    .setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_confirm)
                    .setCancelTextViewId(R.id.tv_cancel)
                    .build();
            dateTimeWheelViewPopupWindowEnd.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    tv_validity_period_end.setText(dateTimeWheelViewPopupWindowEnd.getMainView().getConnectorString("/"));
                }
            });
            dateTimeWheelViewPopupWindowEnd.initDateTime(DateTimeLimitEnum.ALL, DateTimeModelEnum.YEAR_MONTH_DAY, true);
        }
        dateTimeWheelViewPopupWindowEnd.showAtBottom(this);
    }


    private void showHeadPopupWindow() {
        // A new popup is built on each tap. Its items come from pop_listview_photo: position 0
        // calls openCameraAndCrop and position 1 calls openPhotoAndCrop on the inherited
        // photoPicker.
        final ListViewPopupWindow listViewPopupWindow = new ListViewPopupWindow.Builder(context
                , inflate(R.layout.pw_listview_cancel_wrap), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMainViewId(R.id.listView)
                .setCancelTextViewId(R.id.tv_cancel)
                .build();
        listViewPopupWindow.setDark(true);
        ListViewPopupWindowAdapter adapter = new ListViewPopupWindowAdapter(context);
        adapter.setList(Arrays.asList(getResources().getStringArray(R.array.pop_listview_photo)));
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                listViewPopupWindow.dismiss();
                // Set before the picker opens so that onPhotoPickerReturn accepts the returned
                // image as the head portrait.
                photoType = 0;
                switch (position) {
                    case 0:
                        photoPicker.openCameraAndCrop();
                        break;
                    case 1:
                        photoPicker.openPhotoAndCrop();
                        break;
                    default:
                        break;
                }
            }
        });
        listViewPopupWindow.setAdapter(adapter);
        listViewPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onPhotoPickerReturn(String imagePath) {
        // Only head-portrait picks are handled here; ID card images arrive through
        // onActivityResult instead.
        if (photoType == 0) {
            ZLog.dZheng("imagePath=" + imagePath);
            iv_head_portrait_background.setVisibility(View.GONE);
            iv_head.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            mFilePath = imagePath;
            // Cleared before uploading so that submit stays blocked until the upload of this new
            // image succeeds. A failed upload leaves it empty.
            imgUrlHead = null;
            requestFileUpload("headPortrait");
        }
    }

    //身份证
    /**
     * 显示身份证正面选择器
     */
    private void showIDCardFacePopupWindow() {
        // Built the same way as the head-portrait popup, but the chosen position goes to
        // IDCardSingleton's front-side calls instead of photoPicker.
        final ListViewPopupWindow listViewPopupWindow = new ListViewPopupWindow.Builder(context
                , inflate(R.layout.pw_listview_cancel_wrap), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMainViewId(R.id.listView)
                .setCancelTextViewId(R.id.tv_cancel)
                .build();
        listViewPopupWindow.setDark(true);
        ListViewPopupWindowAdapter adapter = new ListViewPopupWindowAdapter(context);
        adapter.setList(Arrays.asList(getResources().getStringArray(R.array.pop_listview_photo)));
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                listViewPopupWindow.dismiss();
                // Recorded before recognition starts, because onActivityResult needs it later when
                // the crop returns.
                mIdCardSide = "front";
                switch (position) {
                    case 0:
                        IDCardSingleton.getInstance().getInfoFront(RealNameAuthenticationActivity.this);
                        break;
                    case 1:
                        IDCardSingleton.getInstance().getInfoFrontPhoto(RealNameAuthenticationActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
        listViewPopupWindow.setAdapter(adapter);
        listViewPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示身份证反面选择器
     */
    private void showIDCardBackPopupWindow() {
        // Mirror of showIDCardFacePopupWindow for the back side, using the back-side
        // IDCardSingleton calls.
        final ListViewPopupWindow listViewPopupWindow = new ListViewPopupWindow.Builder(context
                , inflate(R.layout.pw_listview_cancel_wrap), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMainViewId(R.id.listView)
                .setCancelTextViewId(R.id.tv_cancel)
                .build();
        listViewPopupWindow.setDark(true);
        ListViewPopupWindowAdapter adapter = new ListViewPopupWindowAdapter(context);
        adapter.setList(Arrays.asList(getResources().getStringArray(R.array.pop_listview_photo)));
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                listViewPopupWindow.dismiss();
                mIdCardSide = "back";
                switch (position) {
                    case 0:
                        IDCardSingleton.getInstance().getInfoBack(RealNameAuthenticationActivity.this);
                        break;
                    case 1:
                        IDCardSingleton.getInstance().getInfoBackPhoto(RealNameAuthenticationActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
        listViewPopupWindow.setAdapter(adapter);
        listViewPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first handed to IDCardSingleton. On both a result and an error it starts
        // a UCrop crop of the captured file at a 1.6 to 1 ratio, and the output is written back
        // over the same file.
        IDCardSingleton.getInstance().onActivityResult(this, requestCode, resultCode, data, new IDCardSingleton.OnIDCardResultListener() {
            @Override
            public void onResult(String side, String filePath, IDCardResult result) {
                Uri sourceUri = Uri.fromFile(new File(filePath));
                UCrop.of(sourceUri, sourceUri)
                        .withAspectRatio(1.6f, 1.0f)
                        .start(RealNameAuthenticationActivity.this);
                // These fields are set in the same callback that starts the crop, before the
                // crop's own result can come back through this method.
                photoType = 1;

                mIdCardResult = result;
                success = true;
            }

            @Override
            public void onError(String filePath, OCRError e) {
                Uri sourceUri = Uri.fromFile(new File(filePath));
                UCrop.of(sourceUri, sourceUri)
                        .withAspectRatio(1.6f, 1.0f)
                        .start(RealNameAuthenticationActivity.this);
                photoType = 1;
                // After a recognition error the image is still cropped and uploaded; only the form
                // filling is skipped.
                success = false;

            }

            // A cancel starts no crop, so nothing further happens for that attempt.
            @Override
            public void onCancel() {
            }
        });
        // Runs on the later call that brings back UCrop's output. Checking photoType 1 limits it
        // to ID card crops.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP && photoType == 1) {
            Uri resultUri = UCrop.getOutput(data);
            // The path returned by ImageUtil.compressBitmap for the cropped file becomes
            // mFilePath, which the upload below sends.
            mFilePath = ImageUtil.compressBitmap(context, resultUri.getPath());
            switch (mIdCardSide) {
                case "front":
                    iv_id_is_positive_background.setVisibility(View.GONE);
                    iv_id_card_face.setImageBitmap(BitmapFactory.decodeFile(mFilePath));

                    if (success) {
                        et_name.setText(String.valueOf(mIdCardResult.getName()));
                        et_ID_num.setText(String.valueOf(mIdCardResult.getIdNumber()));
                    } else {
                        PopUtil.toast(context, R.string.id_information_identification_failure_please_try_again);
                    }
                    imgUrlFace = null;
                    requestFileUpload("idCardFront");
                    break;
                case "back":
                    iv_id_is_opposite_background.setVisibility(View.GONE);
                    iv_id_card_back.setImageBitmap(BitmapFactory.decodeFile(mFilePath));

                    if (success) {
                        // The recognised dates are read as yyyyMMdd and rewritten in the pickers'
                        // yyyy/MM/dd form; for example, 20150301 becomes 2015/03/01.
                        tv_validity_period_begin.setText(DateTimeUtil.formatDate(mIdCardResult.getSignDate().getWords(), "yyyyMMdd", "yyyy/MM/dd"));
                        tv_validity_period_end.setText(DateTimeUtil.formatDate(mIdCardResult.getExpiryDate().getWords(), "yyyyMMdd", "yyyy/MM/dd"));
                    } else {
                        PopUtil.toast(context, R.string.id_information_identification_failure_please_try_again);
                    }
                    // Cleared before the upload for the same reason as imgUrlFace: submit waits
                    // for this new image to be stored.
                    imgUrlBack = null;
                    requestFileUpload("idCardBack");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The OCR helper keeps its progress dialog in a static field; it goes with this screen.
        IDCardSingleton.dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * 请求上传文件
     */
    private void requestFileUpload(String fileType) {
        // The file is posted with passport and type added to the common parameters from
        // UrlParamsUtil.buildParams, and the request is tagged with this activity.
        PostRequest request = OkGo.<FileUploadBean>post("https://api.courier.example/courier/img.upload").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("passport", getMyApplication().getPassport());
        map.put("type", fileType);
        UrlParamsUtil.buildParams(context, request, map);
        // Reads mFilePath at this moment, so callers set it to the new image before calling.
        request.params("file_data", new File(mFilePath).getAbsoluteFile());
        request.execute(new SignJsonCallback<FileUploadBean>(context, FileUploadBean.class) {
            @Override
            public void onSuccess(FileUploadBean fileUploadBean) {
                // A URL is kept only when code is 0 and data is present; anything else shows the
                // server's reason and leaves the URL empty, as it was cleared when the image changed.
                if (fileUploadBean.getCode() == 0 && fileUploadBean.getData() != null) {
                    // The fileType parameter, not the field of the same name, chooses which URL is
                    // stored. A type not listed stores nothing.
                    switch (fileType) {
                        case "idCardFront":
                            imgUrlFace = fileUploadBean.getData().getImgUrl();
                            ZLog.dWu(imgUrlFace);
                            break;
                        case "idCardBack":
                            imgUrlBack = fileUploadBean.getData().getImgUrl();
                            ZLog.dWu(imgUrlBack);
                            break;
                        case "headPortrait":
                            imgUrlHead = fileUploadBean.getData().getImgUrl();
                            ZLog.dWu(imgUrlHead);
                            break;
                    }
                } else {
                    PopUtil.toast(context, fileUploadBean.getReason());
                }
            }
        });
    }

    /**
     * 请求实名认证
     */
    private void requestRealNameAuthentication() {
        // Checks run in order and stop at the first failure: front image, back image, head image,
        // name, ID number, then dates. Name and number are checked after trimming, but the request
        // sends them as typed.
        if (TextUtils.isEmpty(imgUrlFace)) {
            PopUtil.toast(context, R.string.please_shoot_id_is_positive);
        } else if (TextUtils.isEmpty(imgUrlBack)) {
            PopUtil.toast(context, R.string.please_shoot_id_is_opposite);
        } else if (TextUtils.isEmpty(imgUrlHead)) {
            PopUtil.toast(context, R.string.please_upload_the_picture);
        } else if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            PopUtil.toast(context, R.string.please_enter_your_name);
        } else if (TextUtils.isEmpty(et_ID_num.getText().toString().trim())) {
            PopUtil.toast(context, R.string.please_enter_the_id_number);
        } else {
            // Both dates are turned from yyyy/MM/dd into yyyy-MM-dd before parsing, for example
            // 2015/03/01 becomes 2015-03-01. An empty or badly formed date causes a
            // ParseException, and then nothing is submitted and a correct date is asked for.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date begin = null;
            Date end = null;
            try {
                begin = sdf.parse(DateTimeUtil.formatDate(tv_validity_period_begin.getText().toString(), "yyyy/MM/dd", "yyyy-MM-dd"));
                end = sdf.parse(DateTimeUtil.formatDate(tv_validity_period_end.getText().toString(), "yyyy/MM/dd", "yyyy-MM-dd"));
                // A begin date equal to the end date is accepted; only a begin after the end is
                // rejected.
                if (begin.getTime() > end.getTime()) {
                    PopUtil.toast(context, R.string.please_correct_the_input_is_valid);
                } else {
                    // Sends the three image URLs, the name and number, and both dates in
                    // yyyy-MM-dd form, with the same common parameters as the upload.
                    PostRequest<CommonBean> mRequest = OkGo.<CommonBean>post("https://api.courier.example/courier/real.submit").tag(this);
                    Map<String, String> map = UrlParamsUtil.getSortMap();
                    map.put("passport", getMyApplication().getPassport());
                    map.put("idcard_front", imgUrlFace);
                    map.put("idcard_back", imgUrlBack);
                    map.put("real_name", et_name.getText().toString());
                    map.put("id_number", et_ID_num.getText().toString());
                    map.put("startTerm", DateTimeUtil.formatDate(tv_validity_period_begin.getText().toString(), "yyyy/MM/dd", "yyyy-MM-dd"));
                    map.put("endTerm", DateTimeUtil.formatDate(tv_validity_period_end.getText().toString(), "yyyy/MM/dd", "yyyy-MM-dd"));
                    map.put("head_portrait", imgUrlHead);
                    UrlParamsUtil.buildParams(context, mRequest, map);
                    mRequest.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
                        @Override
                        public void onSuccess(CommonBean commonBean) {
                            // Only code 0 opens PayTheDepositActivity, and this screen is not
                            // finished here. Any other code shows the server's reason.
                            if (commonBean.getCode() == 0) {
                                Intent intent = new Intent(context, PayTheDepositActivity.class);
                                startActivity(intent);
                                ZLog.dWu(imgUrlFace + "*************************************" + imgUrlBack + "***" + imgUrlHead);

                            } else {
                                PopUtil.toast(context, commonBean.getReason());
                            }
                        }
                    });
                }
            } catch (ParseException e) {
                e.printStackTrace();
                PopUtil.toast(context, R.string.please_correct_the_input_is_valid);
            }
        }
    }
}
