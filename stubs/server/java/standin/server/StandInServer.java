// Stand-in for the app's backend server (not served): answers the app's signed POST calls from data held in memory.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final int CODE_OK = 0;
    public static final int CODE_BAD_SIGN = 10001;
    public static final int CODE_NO_PATH = 10002;
    public static final int CODE_PASSPORT = 10015;

    /** 系统时间接口：app 不签名，发的是空表单 */
    private static final String UNSIGNED_PATH = "/public/get.system.time";
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    /** 一个接口：content 是解开后的 JSON，files 是 multipart 上传的文件（字段名 → 内容） */
    public interface Handler {
        JsonObject handle(JsonObject content, Map<String, byte[]> files);
    }

    /** 要登录的接口：courier 是 passport 对应的快递员 */
    public interface CourierHandler {
        JsonObject handle(JsonObject courier, JsonObject content, Map<String, byte[]> files);
    }

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    /** 上传的文件：路径 → 内容，GET 原样取回 */
    private final Map<String, byte[]> stored = new HashMap<>();

    private StandInServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        routes.put(UNSIGNED_PATH, (content, files) -> {
            JsonObject time = new JsonObject();
            time.addProperty("systemTime", now());
            return answer(CODE_OK, "成功", time);
        });
        AccountRoutes.register(this);
        MessageRoutes.register(this);
        OrderRoutes.register(this);
        DeliveryRoutes.register(this);
        CenterRoutes.register(this);
        WalletRoutes.register(this);
        CommonRoutes.register(this);
    }

    /** 登记一个接口；路径以 /stub/ 开头的是给测试和启动用的后台操作，不签名，请求体就是 JSON */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** 要登录的接口：content 的 passport 找不到快递员时应答 10015，找到了交给 handler */
    public void courierRoute(String path, CourierHandler handler) {
        route(path, (content, files) -> {
            JsonObject courier = courier(content);
            return courier == null ? passportExpired() : handler.handle(courier, content, files);
        });
    }

    /** 内存中的全部数据：stubs/server 下各个 *.json 的顶层键合在一起 */
    public JsonObject data() {
        return data;
    }

    /** 留下一个上传的文件，得它的 URL */
    public synchronized String keepFile(byte[] file) {
        String path = "/stub/file/" + (stored.size() + 1) + ".jpg";
        stored.put(path, file);
        return "http://127.0.0.1:" + port() + path;
    }

    /** 进程内调用一个接口（测试和启动用，例如 /stub/ 路径） */
    public synchronized JsonObject call(String path, JsonObject content) {
        return routes.get(path).handle(content, new HashMap<String, byte[]>());
    }

    /** content 里 passport 对应的快递员；null 时应答 passportExpired() */
    private JsonObject courier(JsonObject content) {
        return courierByPassport(string(content, "passport"));
    }

    public static JsonObject passportExpired() {
        return answer(CODE_PASSPORT, "账号已在其他地方登录", null);
    }

    /** 第 page 页（从 1 起），每页 listRows 条（默认 10）；最后一页之后得空表 */
    public static JsonObject page(JsonArray rows, JsonObject content, String listKey) {
        String page = string(content, "page");
        String listRows = string(content, "listRows");
        int size = listRows == null ? 10 : Math.max(1, Integer.parseInt(listRows));
        int from = (page == null ? 0 : Math.max(0, Integer.parseInt(page) - 1)) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(listKey, list);
        data.addProperty("totalPages", (rows.size() + size - 1) / size);
        return answer(CODE_OK, "成功", data);
    }

    /** 现在的时间，yyyy-MM-dd HH:mm:ss（app 解析时间都用这个格式） */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 两点间的球面距离，km */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** 字符串值；没有这个键（app 发的 null 不进 JSON）时得 null */
    public static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    /** port 为 0 时取任一空闲端口；只绑定 127.0.0.1。数据每次从数据目录的 *.json 重新读入内存。 */
    public static StandInServer start(int port) {
        try {
            JsonObject data = new JsonObject();
            try (DirectoryStream<Path> files = Files.newDirectoryStream(
                    Paths.get(System.getProperty("wtexpress.server.data", "stubs/server")), "*.json")) {
                for (Path file : files) {
                    JsonObject part = new JsonParser().parse(new String(Files.readAllBytes(file), "UTF-8"))
                            .getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : part.entrySet()) {
                        data.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final StandInServer standIn = new StandInServer(server, data);
            server.createContext("/", standIn::dispatch);
            server.start();
            return standIn;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.parseInt(System.getProperty("wtexpress.server.port", "8080"));
        StandInServer standIn = start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + standIn.port());
    }

    public static JsonObject answer(int code, String reason, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("reason", reason);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    /** passport → 快递员；未知或已被新登录顶替的 passport 得 null（应答 CODE_PASSPORT） */
    public JsonObject courierByPassport(String passport) {
        if (passport == null || passport.isEmpty()) {
            return null;
        }
        for (JsonElement element : data.getAsJsonArray("couriers")) {
            JsonObject courier = element.getAsJsonObject();
            if (courier.has("passport") && passport.equals(courier.get("passport").getAsString())) {
                return courier;
            }
        }
        return null;
    }

    private synchronized void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form, files);
        } else if (!path.startsWith("/stub/")) {
            parseForm(new String(body, "UTF-8"), form);
        }
        JsonObject answer;
        Handler handler = routes.get(path);
        if (stored.containsKey(path)) {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, stored.get(path).length);
            exchange.getResponseBody().write(stored.get(path));
            exchange.close();
            return;
        } else if (handler == null) {
            answer = answer(CODE_NO_PATH, "接口不存在", null);
        } else if (path.startsWith("/stub/")) {
            answer = handler.handle(body.length == 0 ? new JsonObject()
                    : new JsonParser().parse(new String(body, "UTF-8")).getAsJsonObject(), files);
        } else if ((form.containsKey("sign") || !UNSIGNED_PATH.equals(path)) && !sign(form).equals(form.get("sign"))) {
            answer = answer(CODE_BAD_SIGN, "签名错误", null);
        } else {
            String content = form.get("content");
            JsonObject json = content == null || content.isEmpty() ? new JsonObject()
                    : new JsonParser().parse(URLDecoder.decode(content, "UTF-8")).getAsJsonObject();
            answer = handler.handle(json, files);
        }
        byte[] bytes = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** 与 app 的 UrlParamsUtil.sign 相同：排序后的 key=value& 串接密钥，MD5 大写；content 为空时不参与 */
    static String sign(Map<String, String> form) {
        Map<String, String> sorted = new TreeMap<>();
        for (String key : new String[]{"appId", "content", "platform", "timestamp", "version"}) {
            if (form.get(key) != null && !(key.equals("content") && form.get(key).isEmpty())) {
                sorted.put(key, form.get(key));
            }
        }
        StringBuilder str = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            str.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        str.append(APP_SECRET);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String body, Map<String, String> form) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form,
                                       Map<String, byte[]> files) throws IOException {
        String raw = new String(body, "ISO-8859-1");
        for (String part : raw.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes("ISO-8859-1");
            if (part.substring(0, split).contains("filename=")) {
                files.put(name.group(1), value);
            } else {
                form.put(name.group(1), new String(value, "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
