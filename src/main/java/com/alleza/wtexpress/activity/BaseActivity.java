/*
 * Base for the app's screens. onCreate fixes portrait orientation, fills the shared title bar
 * layout, inflates the subclass's main layout into the content frame and registers a receiver for
 * five in-app actions. It then calls initView, setListener and initValue in that order. The
 * receiver turns login, logout and push intents into overridable hooks. Camera and gallery results
 * pass through onActivityResult to the optional PhotoPicker, which crops them with UCrop and
 * reports the file path. The multi-fragment helpers keep exactly one of a fixed fragment array
 * visible.
 */
package com.alleza.wtexpress.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;
import com.drasalin.util.PopUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 所有界面的基类:顶部标题栏 + 内容区,登录/退出/推送广播,拍照/相册裁剪,多Fragment切换
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only login and logout are sent from this class; intents for the three push actions carry
     * their text in the "message" extra.
     */
    private static final String ACTION_LOGIN = "action_login";
    private static final String ACTION_LOGOUT = "action_logout";
    private static final String ACTION_MESSAGE_RECEIVED = "action_message_received";
    private static final String ACTION_NOTIFICATION_RECEIVED = "action_notification_received";
    private static final String ACTION_NOTIFICATION_OPENED = "action_notification_opened";

    /**
     * Lets subclasses and anonymous listeners reach the activity, where a bare this would mean the
     * inner object.
     */
    protected Context context = this;
    /**
     * Stays null unless initPhotoPicker runs; both result callbacks check for null, so screens
     * without a picker ignore these results.
     */
    protected PhotoPicker photoPicker;

    private LinearLayout ll_top;
    private LinearLayout ll_top_left;
    private LinearLayout ll_top_right;
    private TextView tv_top_title;
    private Fragment[] fragments;
    /**
     * Starts at 0, so the first exitApp call is always more than 2000 ms later and shows the
     * toast.
     */
    private long lastBackTime;

    /**
     * Every BaseActivity registers its own receiver in onCreate, so one broadcast reaches every
     * screen that has not been destroyed yet, not just the one in front.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            switch (intent.getAction()) {
                case ACTION_LOGIN:
                    onLogin(intent);
                    break;
                case ACTION_LOGOUT:
                    onLogout(intent);
                    break;
                case ACTION_MESSAGE_RECEIVED:
                    // Only the message text is available here: topic, content, title and
                    // description are passed as null, and onNotificationReceived gets the message
                    // as both its second and its fifth argument.
                    onMessageReceived(null, message, null, null);
                    break;
                case ACTION_NOTIFICATION_RECEIVED:
                    onNotificationReceived(null, message, null, null, message);
                    break;
                case ACTION_NOTIFICATION_OPENED:
                    onNotificationOpened(null, message, null, null);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.base_activity);
        ll_top = (LinearLayout) findViewById(R.id.base_ll_top);
        ll_top_left = (LinearLayout) findViewById(R.id.base_ll_top_left);
        ll_top_right = (LinearLayout) findViewById(R.id.base_ll_top_right);
        tv_top_title = (TextView) findViewById(R.id.base_tv_top_title);
        // The left part of the title bar acts as the back button.
        ll_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        FrameLayout fl_content = (FrameLayout) findViewById(R.id.base_fl_content);
        // Inflating against fl_content without attaching keeps the layout params of the subclass
        // layout's root; addView then attaches it.
        View mainView = getLayoutInflater().inflate(inflateMainLayoutId(), fl_content, false);
        fl_content.addView(mainView);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_MESSAGE_RECEIVED);
        filter.addAction(ACTION_NOTIFICATION_RECEIVED);
        filter.addAction(ACTION_NOTIFICATION_OPENED);
        // From Android 13, RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver;
        // the send methods also set this package as the target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // Subclasses can rely on this order: views are found before listeners are set, and
        // listeners are set before values are filled in.
        initView(mainView);
        setListener();
        initValue();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the destroyed activity would stay
        // registered.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    protected abstract int inflateMainLayoutId();

    protected abstract void initView(View mainView);

    protected abstract void setListener();

    protected abstract void initValue();

    @Override
    public abstract void onClick(View v);

    /**
     * Both title setters work only after onCreate, because tv_top_title is assigned there.
     */
    public void setTopTitle(int resId) {
        tv_top_title.setText(resId);
    }

    public void setTopTitle(String title) {
        tv_top_title.setText(title);
    }

    public LinearLayout getTopLeftLinearLayout() {
        return ll_top_left;
    }

    public LinearLayout getTopRightLinearLayout() {
        return ll_top_right;
    }

    public void setTopGone() {
        ll_top.setVisibility(View.GONE);
    }

    /**
     * No parent is given, so any layout params on the inflated root are dropped.
     */
    public View inflate(int layoutId) {
        return View.inflate(this, layoutId, null);
    }

    public MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    public void sendLoginBroadcast() {
        sendBroadcast(new Intent(ACTION_LOGIN).setPackage(getPackageName()));
    }

    public void sendLogoutBroadcast() {
        sendBroadcast(new Intent(ACTION_LOGOUT).setPackage(getPackageName()));
    }

    /**
     * Opens the login class that MyApplication supplies; the current screen stays open.
     */
    public void jumpToLogin() {
        startActivity(new Intent(this, getMyApplication().getLoginClass()));
    }

    public void onLogin(Intent intent) {
    }

    public void onLogout(Intent intent) {
    }

    //推送:透传消息
    public void onMessageReceived(String topic, String message, String content, String description) {
    }

    //推送:通知到达,第2个参数为消息内容
    public void onNotificationReceived(String topic, String message1, String title, String description, String message) {
    }

    //推送:点击通知
    public void onNotificationOpened(String topic, String message, String title, String description) {
    }

    /**
     * Call this before using photoPicker, for example in initValue.
     */
    protected void initPhotoPicker() {
        photoPicker = new PhotoPicker();
    }

    //裁剪后的图片路径
    protected void onPhotoPickerReturn(String imagePath) {
    }

    /**
     * Forwards every result; PhotoPicker acts only on its own request codes and on UCrop's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues the capture that openCameraAndCrop broke off to ask for permission; if
        // permission is denied, nothing happens.
        if (photoPicker != null && requestCode == PhotoPicker.REQUEST_CAMERA
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            photoPicker.openCameraAndCrop();
        }
    }

    /**
     * Adds all fragments in one transaction, then switchFragment(0) shows the first one and hides
     * the rest.
     */
    protected void initMultiFragment(int containerId, Fragment[] fragments) {
        this.fragments = fragments;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerId, fragment);
        }
        transaction.commit();
        switchFragment(0);
    }

    /**
     * Needs initMultiFragment first, since fragments is null until then. With 3 fragments and
     * index 1, fragment 1 is shown and fragments 0 and 2 are hidden; an index outside the array
     * hides them all.
     */
    protected void switchFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    //2秒内再按一次退出
    protected void exitApp() {
        // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second press
        // finishes every activity on the stack; a press at 12500 ms would only reset the timer and
        // show the toast again.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            PopUtil.toast(context, "再按一次退出程序");
        } else {
            getMyApplication().getActivityStack().finishAll();
        }
    }

    /**
     * 拍照或从相册选图,再用UCrop裁剪,裁剪结果交给onPhotoPickerReturn
     */
    public class PhotoPicker {

        static final int REQUEST_CAMERA = 1001;
        static final int REQUEST_PHOTO = 1002;

        /**
         * Fixed names in the cache directory, so each capture and each crop overwrites the
         * previous file.
         */
        private File cameraFile = new File(getCacheDir(), "base_camera.jpg");
        private File cropFile = new File(getCacheDir(), "base_crop.jpg");

        public void openCameraAndCrop() {
            // Without camera permission the method only asks for it and returns;
            // onRequestPermissionsResult calls it again once permission is granted.
            if (ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                return;
            }
            // The authority must match a FileProvider declared for this package with the
            // ".fileprovider" suffix.
            Uri uri = FileProvider.getUriForFile(BaseActivity.this, getPackageName() + ".fileprovider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write the photo to the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        }

        public void openPhotoAndCrop() {
            // The chosen image comes back as a content Uri in the result's data.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO);
        }

        void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled or failed results are dropped for the camera, the gallery and the crop
            // alike.
            if (resultCode != RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The camera saved into cameraFile, so that file is the crop source and the
                    // result intent is not read.
                    UCrop.of(Uri.fromFile(cameraFile), Uri.fromFile(cropFile)).start(BaseActivity.this);
                    break;
                case REQUEST_PHOTO:
                    if (data != null && data.getData() != null) {
                        UCrop.of(data.getData(), Uri.fromFile(cropFile)).start(BaseActivity.this);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // The crop output Uri points at cropFile; its path is what the hook receives.
                    onPhotoPickerReturn(UCrop.getOutput(data).getPath());
                    break;
            }
        }
    }
}
