/*
 * Builds a signed POST through UrlParamsUtil and sends it to a local FormServer. The test then
 * checks the form fields that arrive and recomputes their MD5 sign, so it covers both the
 * parameters UrlParamsUtil adds and the signing rule.
 */
package com.alleza.wtexpress.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alleza.wtexpress.FormServer;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UrlParamsUtilTest {

    @Test
    public void signedRequestArrivesAtTheServerOnThisMachine() throws Exception {
        // Records each form it receives and answers every one with code 0.
        FormServer server = new FormServer(form -> "{\"code\":0}");
        try {
            // The map from getSortMap keeps keys sorted, which fixes the order of the JSON in
            // content.
            Map<String, String> map = UrlParamsUtil.getSortMap();
            map.put("type", "1");
            map.put("passport", "p-1");
            PostRequest<String> request = new PostRequest<>("http://api.courier-app.example/courier/myOrder.list");
            UrlParamsUtil.buildParams(RuntimeEnvironment.getApplication(), request, map);
            request.execute(new AbsCallback<String>() {
                @Override
                public String convertResponse(okhttp3.Response response) throws Throwable {
                    return response.body().string();
                }
            });
            // The request runs asynchronously, so this polls for it: up to 200 × 50 ms, about ten
            // seconds.
            for (int i = 0; i < 200 && server.requests.isEmpty(); i++) {
                Thread.sleep(50);
            }

            Map<String, String> form = server.requests.get(0);
            assertEquals("/courier/myOrder.list", form.get("path"));
            assertEquals("YOUR_APP_ID", form.get("appId"));
            assertEquals("app", form.get("platform"));
            assertEquals("v1.0.0", form.get("version"));
            assertTrue(form.get("timestamp").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            // passport comes before type even though type was put first, which shows the sorted
            // order.
            assertEquals("{\"passport\":\"p-1\",\"type\":\"1\"}", URLDecoder.decode(form.get("content"), "UTF-8"));

            StringBuilder signed = new StringBuilder();
            // The sign covers five fields in alphabetical order, taken as they arrived, with
            // content still URL-encoded.
            for (String key : new String[]{"appId", "content", "platform", "timestamp", "version"}) {
                signed.append(key).append('=').append(form.get(key)).append('&');
            }
            // The secret follows the last "&" directly, with no key.
            signed.append("YOUR_APP_SECRET");
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8))) {
                // Uppercase hex, two digits per byte, so 32 characters.
                md5.append(String.format("%02X", b));
            }
            assertEquals(md5.toString(), form.get("sign"));
        } finally {
            server.stop();
        }
    }
}
