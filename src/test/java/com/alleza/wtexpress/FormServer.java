/*
 * Runs a JDK HttpServer on a free loopback port that treats each request body as a URL-encoded
 * form. It adds the request path under the key path, stores the map in requests, and replies 200
 * with whatever the answer function returns for that map. The constructor points
 * Request.SERVER_PROPERTY at the server, and stop clears it and shuts the server down, so a second
 * live instance would overwrite the first one's property.
 */
package com.alleza.wtexpress;

import com.lzy.okgo.request.base.Request;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/** A test's own HTTP server on 127.0.0.1: records each form request (with its path) and answers it. */
public class FormServer {

    /**
     * Thread-safe because the handler runs on the server's dispatcher thread while the test reads
     * the list.
     */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public FormServer(final Function<Map<String, String>, String> answer) throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new TreeMap<>();
            // An empty body splits into one empty string, which stores an empty key with an empty
            // value. A pair without = also gets an empty value, e.g. a&b=1 gives {a=, b=1}.
            for (String pair : read(exchange.getRequestBody()).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            // Put after the form fields, so a field named path is overwritten by the URL path.
            form.put("path", exchange.getRequestURI().getPath());
            requests.add(form);
            byte[] body = answer.apply(form).getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so non-ASCII answers
            // are sent in full.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(Request.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        System.clearProperty(Request.SERVER_PROPERTY);
        // A delay of 0 stops without waiting for exchanges in progress.
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
