/*
 * Shared login helpers for activities: recording a login, undoing it, and showing one
 * non-cancelable dialog that sends the user back to the login screen. The dialog is kept in a
 * static field, so repeated session errors reuse it instead of stacking new ones. A time-string
 * parser sits here too.
 */
package com.alleza.wtexpress.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntRange;
import android.view.View;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.activity.BaseActivity;
import com.alleza.wtexpress.activity.TextLoginActivity;
import com.alleza.wtexpress.activity.ToGrabAndMyOrderActivity;
import com.alleza.wtexpress.bean.UserBean;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.view.CustomDialog;

public class ProjectUtil {

    public static void afterLogin(BaseActivity baseActivity, UserBean userBean) {
        // The passport becomes both the stored login marker and the push alias, so pushes follow
        // the logged-in account.
        baseActivity.getMyApplication().setPassport(userBean.getData().getPassport());
        MiPushClient.setAlias(baseActivity,userBean.getData().getPassport(),null);
        baseActivity.sendLoginBroadcast();
        PopUtil.toast(baseActivity,R.string.login_success);
        baseActivity.startActivity(new Intent(baseActivity, ToGrabAndMyOrderActivity.class));
        baseActivity.finish();
    }

    public static void afterLogout(BaseActivity baseActivity){
        // The user is cleared before the logout broadcast, so receivers already see a logged-out
        // application.
        baseActivity.getMyApplication().clearUser();
        baseActivity.sendLogoutBroadcast();
        baseActivity.jumpToLogin();
        baseActivity.finish();
        PopUtil.toast(baseActivity, R.string.logout_success);
    }

    private static CustomDialog customDialog;

    public static void logBackIn(final BaseActivity baseActivity) {
        // Returns early while a dialog is showing for an activity that is still alive, so a burst
        // of 10015 responses opens only one prompt.
        if (customDialog != null && customDialog.isShowing() && !customDialog.getOwnerActivity().isFinishing()) {
            return;
        }
        // Posting to a main-looper handler lets network threads call this method, because the
        // dialog is then built and shown on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (baseActivity.isFinishing()) {
                            break;
                        }
                        // A dialog built for another activity is replaced, since its views and
                        // window belong to that activity's context.
                        if (customDialog == null || customDialog.getOwnerActivity() != baseActivity) {
                            customDialog = new CustomDialog.Builder(baseActivity, View.inflate(baseActivity, R.layout.custom_dialog_content_confirm, null))
                                    .setContentId(R.id.tv_content)
                                    .setConfirmId(R.id.tv_confirm)
                                    .build();
                            customDialog.setOwnerActivity(baseActivity);
                            customDialog.setContent(R.string.your_account_login_in_other_places_not_the_operation_such);
                            customDialog.setConfirm(R.string.log_back_in);
                            customDialog.setCancelable(false);
                            customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View view) {
                                    // The static field is cleared first so the next session error
                                    // builds a new dialog. Activities above this one are finished
                                    // before the login screen opens.
                                    customDialog = null;
                                    baseActivity.getMyApplication().getActivityStack().finishAboveActivity(baseActivity.getClass());
                                    baseActivity.startActivity(new Intent(baseActivity, TextLoginActivity.class));
                                }
                            });
                        }
                        if (baseActivity != null) {
                            customDialog.show();
                        }
                        break;
                }
                super.handleMessage(msg);
            }

        };
        handler.sendEmptyMessage(0);
    }

    public static void closeCustomDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    public static long changeTime(String date, @IntRange(from = 0, to = 1) int index) {
        // Splits on a literal pipe and appends three zeros, turning seconds into milliseconds. For
        // example, "1500000000|1500003600" with index 1 gives 1500003600000. An index past the
        // parts, or a part that is not a number, throws.
        return Long.parseLong(date.split("\\|")[index] + "000");
    }
}
