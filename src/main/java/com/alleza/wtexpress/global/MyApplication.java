/*
 * Application object that keeps the login passport and the on-duty flag in shared preferences, and
 * sets up pop-ups, analytics, OCR, push and maps at start. Login state comes from the passport
 * alone, and clearUser empties both values.
 */
package com.alleza.wtexpress.global;

import android.text.TextUtils;

import com.baidu.ocr.BaiduOcrConfig;
import com.alleza.baidumap.BaiduMapConfig;
import com.alleza.mipush.MiPushConfig;
import com.alleza.umenganalytics.UMengAnalyticsConfig;
import com.alleza.wtexpress.activity.TextLoginActivity;
import com.alleza.wtexpress.activity.WebViewActivity;
import com.drasalin.common.BaseApplication;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.strategy.PopOne;
import com.drasalin.strategy.PopStrategy;

public class MyApplication extends BaseApplication {

    public String getIs_on_duty() {
        // Returns an empty string when nothing is stored.
        return ZSharedPreferences.getInstance(this).getString("is_on_duty", "");
    }

    public void setIs_on_duty(String is_on_duty) {
        ZSharedPreferences.getInstance(this).putString("is_on_duty", is_on_duty);
    }

    public String getPassport() {
        return ZSharedPreferences.getInstance(this).getString("passport", "");
    }

    public void setPassport(String passport) {
        ZSharedPreferences.getInstance(this).putString("passport", passport);
    }

    @Override
    public void onCreate() {
        // The pop-up strategy is set first, before the SDK setups, so later dialogs are shown
        // through PopOne.
        super.onCreate();
        //设置弹窗方式
        PopStrategy.setBasePop(new PopOne());

        UMengAnalyticsConfig.init(debugMode);

        BaiduOcrConfig.initAccessTokenWithAkSk(this, "YOUR_BAIDU_OCR_API_KEY","YOUR_BAIDU_OCR_SECRET_KEY", new BaiduOcrConfig.AccessTokenListener() {
            @Override
            public void onResult(String result) {

            }
        });
        MiPushConfig.init(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        BaiduMapConfig.init(this);

    }

    @Override
    public Class getLoginClass() {
        return TextLoginActivity.class;
    }

    @Override
    public Class getWebViewClass() {
        return WebViewActivity.class;
    }

    @Override
    public boolean isLoggedIn() {
        // A user counts as logged in exactly when a non-empty passport is stored, so clearUser
        // also logs the user out.
        return !TextUtils.isEmpty(getPassport());
    }

    @Override
    public void clearUser() {
        // Both values are set to empty strings rather than removed, which the getters read back
        // the same as absent.
        setPassport("");
        setIs_on_duty("");
    }
}
