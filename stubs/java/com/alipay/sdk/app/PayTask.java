// Stand-in for the Alipay SDK's PayTask (a billing service, not used on this machine): every payment answers
// unpaid (resultStatus "6001"). Only a test may make it answer otherwise, by setting resultStatus from the same
// package under src/test; nothing in the app or the stubs sets it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        return result;
    }
}
