/*
 * Signs API requests. The caller's parameters are packed into one URL-encoded JSON value named
 * content, fixed common parameters are added, and an uppercase MD5 signature over the sorted set
 * is attached. Both the map and the request are changed in place.
 */
package com.alleza.wtexpress.util;

import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.request.base.Request;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.encryption.MD5Encryption;
import com.drasalin.util.DateTimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class UrlParamsUtil {
    /**
     * 不传content时，这个map仅用于第一级key的排序
     */
    public static void buildParams(Context context, Request request, Map map) {
        // The caller's map is emptied and reused, so callers who need those parameters later must
        // copy them first.
        String contentUrlEncode = "";
        if (map == null) {
            map = getSortMap();
        } else {
            contentUrlEncode = contentUrlEncode(map);
            map.clear();
            map.put("content", contentUrlEncode);
        }
        // The local clock is shifted by the stored offset in seconds, which is 0 when unset.
        int interval_time = ZSharedPreferences.getInstance(context).getInt("server_interval_time", 0);
        String timestamp = DateTimeUtil.timeToString(System.currentTimeMillis() + interval_time * 1000);
        map.put("appId", "YOUR_APP_ID");
        map.put("platform", "app");
        map.put("timestamp", timestamp);
        map.put("version", "v1.0.0");
        request.params("appId", "YOUR_APP_ID")
                .params("platform", "app")
                .params("timestamp", timestamp)
                .params("version", "v1.0.0")
                .params("sign", sign(map));
        if(map != null){
            request.params("content", contentUrlEncode);
        }
    }

    public static Map<String, String> getSortMap() {
        // Sorting the keys in ascending order fixes the key order both in the content JSON and in
        // the signature string, so the same parameters always give the same signature.
        Map<String, String> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });
        return map;
    }

    /**
     * 一级md5:拼接所有公共参数+CONTENT及密钥(appSecret)，排序后，MD5加密生成
     */
    private static String sign(Map<String, String> map) {
        StringBuffer str = new StringBuffer();
        for (String key : map.keySet()) {
            // For the signed keys this builds
            // appId=…&content=…&platform=app&timestamp=…&version=v1.0.0& followed by the secret,
            // which is then hashed and uppercased.
            str.append(key + "=" + map.get(key));
            str.append("&");
        }
        str.append("YOUR_APP_SECRET");
        return MD5Encryption.getPassword32(str.toString()).toUpperCase();
    }

    /**
     * content=排序.(json(CONTENT).情况)urlencode加密
     */
    private static String contentUrlEncode(Map<String, String> map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        try {
            // An encoding failure returns an empty content string rather than failing the request;
            // Java always supports UTF-8.
            return URLEncoder.encode(json, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

}
