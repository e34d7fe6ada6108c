/*
 * Opens the dialer with a number filled in through an ACTION_DIAL intent, which places no call
 * itself.
 */
package com.drasalin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PhoneUtil {

    /**
     * 打开拨号界面并填好号码(不直接拨出);号码为空时(详情还没返回)什么都不做
     */
    public static void dialPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // The number is appended to tel: exactly as given.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
