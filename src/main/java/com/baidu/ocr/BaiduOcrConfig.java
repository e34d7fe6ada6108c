/*
 * Requests an OCR access token from the SDK using an API key and secret key, and records success
 * in a static flag that other code checks before starting recognition. On success the caller's
 * listener gets the token string; failures are only logged.
 */
package com.baidu.ocr;

import android.content.Context;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

public class BaiduOcrConfig {
    /**
     * Stays false until the first successful token callback and is never reset in this class.
     */
    public static boolean hasGotToken = false;

    public interface AccessTokenListener {
        void onResult(String accessToken);
    }

    public static void initAccessTokenWithAkSk(Context context, String apikey, String secretkey, final AccessTokenListener accessTokenListener) {
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                hasGotToken = true;
                if (accessTokenListener != null)
                    accessTokenListener.onResult(token);
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                Log.d("zheng", "AK，SK方式获取token失败:" + error.getMessage());
            }
        }, context
                , apikey, secretkey);
    }

}
