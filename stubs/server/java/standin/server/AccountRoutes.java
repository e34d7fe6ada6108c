// Stand-in server routes (AccountRoutes): 账号：短信验证码、登录、注册、找回密码、登录密码与支付密码.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class AccountRoutes {

    /** 验证码有效期：10 分钟 */
    private static final long SMS_LIFETIME = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(final StandInServer server) {
        // 发短信验证码：代替短信网关，把验证码写进日志；同一手机号、同一类型的旧验证码作废
        server.route("/public/send.sms", (content, files) -> {
            String mobile = StandInServer.string(content, "mobile");
            String type = StandInServer.string(content, "type");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return StandInServer.answer(1, "请输入正确的手机号", null);
            }
            type = type == null ? "" : type;
            JsonObject codes = table(server, "smsCodes");
            for (String key : codes.keySet().toArray(new String[0])) {
                JsonObject old = codes.getAsJsonObject(key);
                if (mobile.equals(old.get("mobile").getAsString()) && type.equals(old.get("type").getAsString())) {
                    codes.remove(key);
                }
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("type", type);
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            sms.addProperty("sentAt", System.currentTimeMillis());
            String passKey = UUID.randomUUID().toString();
            codes.add(passKey, sms);
            System.out.println("短信验证码 " + mobile + " (" + type + "): " + sms.get("code").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("passKey", passKey);
            return StandInServer.answer(0, "发送成功", data);
        });
        // 短信登录（也是快捷注册）：手机号未注册时建账号
        server.route("/courier/in.login", (content, files) -> {
            String mobile = StandInServer.string(content, "mobile");
            String refused = checkSms(server, mobile, "login", StandInServer.string(content, "passKey"),
                    StandInServer.string(content, "code"));
            if (refused != null) {
                return StandInServer.answer(1, refused, null);
            }
            JsonObject courier = byMobile(server, mobile);
            return login(courier != null ? courier : newCourier(server, mobile));
        });
        server.route("/courier/in.account.login", (content, files) -> {
            JsonObject courier = byMobile(server, StandInServer.string(content, "mobile"));
            if (courier == null) {
                return StandInServer.answer(1, "该手机号未注册", null);
            }
            if (!courier.has("password")) {
                return StandInServer.answer(1, "未设置登录密码，请用短信登录", null);
            }
            if (!courier.get("password").getAsString().equals(StandInServer.string(content, "password"))) {
                return StandInServer.answer(1, "密码错误", null);
            }
            return login(courier);
        });
        server.route("/courier/in.account.register", (content, files) -> {
            String mobile = StandInServer.string(content, "mobile");
            String password = StandInServer.string(content, "password");
            if (byMobile(server, mobile) != null) {
                return StandInServer.answer(1, "该手机号已注册", null);
            }
            if (password == null || password.isEmpty()) {
                return StandInServer.answer(1, "请输入密码", null);
            }
            String refused = checkSms(server, mobile, "login", StandInServer.string(content, "passKey"),
                    StandInServer.string(content, "code"));
            if (refused != null) {
                return StandInServer.answer(1, refused, null);
            }
            JsonObject courier = newCourier(server, mobile);
            courier.addProperty("password", password);
            return login(courier);
        });
        // 找回密码第一步：验证码通过后发一次性的重置 key
        server.route("/courier/in.mobile.check", (content, files) -> {
            String mobile = StandInServer.string(content, "mobile");
            if (byMobile(server, mobile) == null) {
                return StandInServer.answer(1, "该手机号未注册", null);
            }
            String refused = checkSms(server, mobile, "forget", StandInServer.string(content, "passKey"),
                    StandInServer.string(content, "code"));
            if (refused != null) {
                return StandInServer.answer(1, refused, null);
            }
            String key = UUID.randomUUID().toString();
            table(server, "resetKeys").addProperty(key, mobile);
            JsonObject data = new JsonObject();
            data.addProperty("key", key);
            return StandInServer.answer(0, "验证成功", data);
        });
        // 找回密码第二步：用掉 key，设新密码并登录
        server.route("/courier/in.reset.pwd", (content, files) -> {
            String key = StandInServer.string(content, "key");
            String password = StandInServer.string(content, "password");
            if (password == null || password.isEmpty()) {
                return StandInServer.answer(1, "请输入密码", null);
            }
            JsonElement mobile = key == null ? null : table(server, "resetKeys").remove(key);
            if (mobile == null) {
                return StandInServer.answer(1, "验证已失效，请重新获取验证码", null);
            }
            JsonObject courier = byMobile(server, mobile.getAsString());
            courier.addProperty("password", password);
            return login(courier);
        });
        // 设登录密码（还没有登录密码时）
        server.courierRoute("/courier.password.set", (courier, content, files) -> {
            if (courier.has("password")) {
                return StandInServer.answer(1, "已设置登录密码，请用原密码修改", null);
            }
            return setPassword(courier, "password", StandInServer.string(content, "password"));
        });
        server.courierRoute("/courier/login.password.old.set", (courier, content, files) -> {
            if (!courier.has("password") || !courier.get("password").getAsString()
                    .equals(StandInServer.string(content, "oldLoginPassword"))) {
                return StandInServer.answer(1, "原密码错误", null);
            }
            return setPassword(courier, "password", StandInServer.string(content, "loginPassword"));
        });
        // 用短信验证码设支付密码（验证码发到快递员自己的手机）
        server.courierRoute("/courier/pay.password.set", (courier, content, files) -> {
            String refused = checkSms(server, courier.get("mobile").getAsString(), "pay_password",
                    StandInServer.string(content, "passKey"), StandInServer.string(content, "code"));
            if (refused != null) {
                return StandInServer.answer(1, refused, null);
            }
            return setPassword(courier, "payPassword", StandInServer.string(content, "payPassword"));
        });
        server.courierRoute("/courier/pay.pwd.set.old", (courier, content, files) -> {
            if (!courier.has("payPassword") || !courier.get("payPassword").getAsString()
                    .equals(StandInServer.string(content, "oldPayPassword"))) {
                return StandInServer.answer(1, "原支付密码错误", null);
            }
            return setPassword(courier, "payPassword", StandInServer.string(content, "payPassword"));
        });
    }

    /** 快递员的 password（登录密码）或 payPassword（支付密码）；有这个键即已设置 */
    private static JsonObject setPassword(JsonObject courier, String field, String password) {
        if (password == null || password.isEmpty()) {
            return StandInServer.answer(1, "请输入密码", null);
        }
        courier.addProperty(field, password);
        return StandInServer.answer(0, "设置成功", null);
    }

    /** 手机号 → 快递员，没有得 null */
    static JsonObject byMobile(StandInServer server, String mobile) {
        for (JsonElement element : server.data().getAsJsonArray("couriers")) {
            if (element.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject newCourier(StandInServer server, String mobile) {
        JsonObject courier = new JsonObject();
        courier.addProperty("id", String.valueOf(server.data().getAsJsonArray("couriers").size() + 1));
        courier.addProperty("mobile", mobile);
        server.data().getAsJsonArray("couriers").add(courier);
        return courier;
    }

    /** 登录：发新的 passport，旧的从此应答 10015 */
    private static JsonObject login(JsonObject courier) {
        courier.addProperty("passport", UUID.randomUUID().toString());
        JsonObject data = new JsonObject();
        data.addProperty("passport", courier.get("passport").getAsString());
        return StandInServer.answer(0, "登录成功", data);
    }

    /** 内存里的一张表（首次用时建）；smsCodes：passKey → {mobile, type, code, sentAt}；resetKeys：key → mobile */
    static JsonObject table(StandInServer server, String name) {
        if (!server.data().has(name)) {
            server.data().add(name, new JsonObject());
        }
        return server.data().getAsJsonObject(name);
    }

    /** 校验短信验证码（手机号与用途 type 须相符），通过后作废；通过得 null，否则得拒绝的原因（其他模块也用，如添加银行卡） */
    static String checkSms(StandInServer server, String mobile, String type, String passKey, String code) {
        JsonObject sms = passKey == null ? null : table(server, "smsCodes").getAsJsonObject(passKey);
        if (sms == null || System.currentTimeMillis() - sms.get("sentAt").getAsLong() > SMS_LIFETIME) {
            return "验证码已失效，请重新获取";
        }
        if (!sms.get("mobile").getAsString().equals(mobile) || !sms.get("type").getAsString().equals(type)
                || !sms.get("code").getAsString().equals(code)) {
            return "验证码错误";
        }
        table(server, "smsCodes").remove(passKey);
        return null;
    }
}
