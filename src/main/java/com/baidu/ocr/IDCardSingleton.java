/*
 * Drives ID card recognition on Android. Each entry method checks that a token was obtained, then
 * launches either the SDK camera screen or the system image picker under a request code, and most
 * of them show a shared loading dialog. The host activity must forward its onActivityResult here.
 * That method maps the request code, and for the camera the returned contentType, to the front or
 * back side, resolves the image path and passes it to the SDK's ID card recognizer. The
 * recognizer's callback reports to the caller's listener and dismisses the dialog.
 */
package com.baidu.ocr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;

public class IDCardSingleton {
    private final static IDCardSingleton ourInstance = new IDCardSingleton();

    public static IDCardSingleton getInstance() {
        return ourInstance;
    }

    private IDCardSingleton() {


    }

    /**
     * One dialog is shared by every caller. showProgressDialog creates it lazily and dismissal
     * sets it back to null, so the next show builds a new one for the given context.
     */
    private static Dialog loadingDialog;

    /**
     * Shows a toast when no token has been obtained yet; callers return early on false, so no
     * screen is launched.
     */
    private boolean checkTokenStatus(Activity activity) {
        if (!BaiduOcrConfig.hasGotToken) {
            Toast.makeText(activity.getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return BaiduOcrConfig.hasGotToken;
    }

    /**
     * 用拍照的方式获取身份证正面的信息
     */
    public void getInfoFront(Activity activity) {
        if (!checkTokenStatus(activity)) {
            return;
        }

        Intent intent = new Intent(activity, CameraActivity.class);
        // The camera screen writes its photo to this file. onActivityResult reads the same
        // FileUtil path back, so both must resolve to the same location.
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(activity.getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType", "IDCardFront");
        // REQUEST_CODE_CAMERA is shared by front and back; the side is told apart later by the
        // contentType extra in the result data.
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        showProgressDialog(activity);
    }

    /**
     * 用拍照的方式获取身份证反面的信息
     */
    public void getInfoBack(Activity activity) {
        if (!checkTokenStatus(activity)) {
            return;
        }
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(activity.getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType", "IDCardBack");
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        showProgressDialog(activity);
    }

    /**
     * 从相册选取图片获取身份证正面的信息
     */
    public void getInfoFrontPhoto(Activity activity) {
        if (!checkTokenStatus(activity)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picker returns no contentType, so separate request codes carry the side.
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_FRONT);
        showProgressDialog(activity);
    }

    /**
     * 从相册选取图片获取身份证反面的信息
     */
    public void getInfoBackPhoto(Activity activity) {
        if (!checkTokenStatus(activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_BACK);
        showProgressDialog(activity);
    }

    /**
     * 用拍照的方式获取身份证正面的信息，开启本地质量控制
     */
    public void getInfoFrontNative(Activity activity) {
        if (!checkTokenStatus(activity)) {
            return;
        }
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(activity.getApplicationContext()).getAbsolutePath());
        intent.putExtra("nativeToken", OCR.getInstance().getLicense()); // 本地质量控制
        intent.putExtra("nativeEnable", true);
        intent.putExtra("contentType", "IDCardFront");
        // Unlike the other entry methods, the native paths show no progress dialog.
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 用拍照的方式获取身份证反面的信息，开启本地质量控制
     */
    public void getInfoBackNative(Activity activity) {
        if (!checkTokenStatus(activity)) {
            return;
        }
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(activity.getApplicationContext()).getAbsolutePath());
        intent.putExtra("nativeToken", OCR.getInstance().getLicense()); // 本地质量控制
        intent.putExtra("nativeEnable", true);
        intent.putExtra("contentType", "IDCardBack");
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;

    public interface OnIDCardResultListener {
        void onCancel();

        void onResult(String idCardSide, String filePath, IDCardResult idCardResult);

        void onError(String filePath, OCRError ocrError);
    }

    /**
     * 在onActivityResult中调用，获取图片的信息
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnIDCardResultListener onIDCardResultListener) {
        // 相册选图返回，识别身份证正面
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // Picked images come back as a content URI, so the URI is turned into a file path
            // before recognition.
            String filePath = getRealPathFromURI(activity, uri);
            recIDCard("front", filePath, onIDCardResultListener);
        }
        // 相册选图返回，识别身份证反面
        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String filePath = getRealPathFromURI(activity, uri);
            recIDCard("back", filePath, onIDCardResultListener);
        }
        // 拍照返回，按正反面识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            // The camera screen is expected to echo the contentType it was launched with; a
            // missing or unknown value leads to no recognition and no callback.
            String contentType = data.getStringExtra("contentType");
            String filePath = FileUtil.getSaveFile(activity.getApplicationContext()).getAbsolutePath();
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    recIDCard("front", filePath, onIDCardResultListener);
                } else if ("IDCardBack".equals(contentType)) {
                    recIDCard("back", filePath, onIDCardResultListener);
                }
            }
        }
        // Any request ending in RESULT_CANCELED, whatever its code, notifies onCancel and closes
        // the dialog opened at launch.
        if (resultCode == Activity.RESULT_CANCELED) {
            onIDCardResultListener.onCancel();
            dismissProgressDialog();
        }
    }


    /**
     * Asks the content resolver for the media DATA column; if the query returns no cursor, the
     * URI's own path is used instead.
     */
    private String getRealPathFromURI(Activity activity, Uri contentUri) {
        Cursor cursor = activity.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            try {
                // With no row, no DATA column (index -1) or no value in it, the URI path is used
                // as above.
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String result = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
                return result != null ? result : contentUri.getPath();
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Builds the recognition request from the image file and side, with direction detection on and
     * compression quality 20, and hands it to the SDK asynchronously.
     */
    private void recIDCard(final String idCardSide, final String filePath, final OnIDCardResultListener listener) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));

        // 设置身份证正反面
        param.setIdCardSide(idCardSide);

        // 设置方向检测
        param.setDetectDirection(true);

        // 设置图像压缩质量为20
        param.setImageQuality(20);

        // 调用身份证识别服务
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // 回调成功接口
                if (listener != null) {
                    listener.onResult(idCardSide, filePath, result);
                }
                // The dialog is dismissed after the listener runs on both success and error,
                // ending the wait started by the entry method.
                dismissProgressDialog();
            }

            @Override
            public void onError(OCRError error) {
                if (listener != null) {
                    listener.onError(filePath, error);
                }
                dismissProgressDialog();
            }
        });

    }


    /**
     * Reuses the existing dialog if one is present, so repeated calls without a dismiss show the
     * same dialog rather than stacking new ones.
     */
    public static void showProgressDialog(Context context) {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(context, "", "");
            loadingDialog.setCancelable(true);
            // Back can cancel it, but a touch outside cannot.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();

    }

    public static void dismissProgressDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            // Clearing the field lets the next show create a fresh dialog instead of reusing one
            // bound to an earlier context.
            loadingDialog = null;
        }
    }
}
