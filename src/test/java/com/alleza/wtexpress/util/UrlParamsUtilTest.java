package com.alleza.wtexpress.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlParamsUtilTest {

    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(Request.SERVER_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void signedRequestArrivesAtTheServerOnThisMachine() throws Exception {
        final BlockingQueue<String[]> received = new ArrayBlockingQueue<>(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(new String[]{exchange.getRequestURI().getPath(), read(exchange.getRequestBody())});
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(Request.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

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

        String[] arrived = received.poll(10, TimeUnit.SECONDS);
        assertEquals("/courier/myOrder.list", arrived[0]);
        Map<String, String> form = new TreeMap<>();
        for (String pair : arrived[1].split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("YOUR_APP_ID", form.get("appId"));
        assertEquals("app", form.get("platform"));
        assertEquals("v1.0.0", form.get("version"));
        assertTrue(form.get("timestamp").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("{\"passport\":\"p-1\",\"type\":\"1\"}", URLDecoder.decode(form.get("content"), "UTF-8"));

        StringBuilder signed = new StringBuilder();
        for (String key : new String[]{"appId", "content", "platform", "timestamp", "version"}) {
            signed.append(key).append('=').append(form.get(key)).append('&');
        }
        signed.append("YOUR_APP_SECRET");
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02X", b));
        }
        assertEquals(md5.toString(), form.get("sign"));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
