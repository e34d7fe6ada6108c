// Stand-in server routes (AccountRoutes): 账号：短信验证码、登录、注册、找回密码、登录密码与支付密码.
package standin.server;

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
            type = type == null ? "" : type.trim();
            JsonObject codes = smsCodes(server);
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
    }

    /** 发出的验证码：passKey → {mobile, type, code, sentAt} */
    static JsonObject smsCodes(StandInServer server) {
        if (!server.data().has("smsCodes")) {
            server.data().add("smsCodes", new JsonObject());
        }
        return server.data().getAsJsonObject("smsCodes");
    }

    /** 校验短信验证码，通过后作废；通过得 null，否则得拒绝的原因（其他模块也用，如添加银行卡） */
    static String checkSms(StandInServer server, String mobile, String passKey, String code) {
        JsonObject sms = passKey == null ? null : smsCodes(server).getAsJsonObject(passKey);
        if (sms == null || System.currentTimeMillis() - sms.get("sentAt").getAsLong() > SMS_LIFETIME) {
            return "验证码已失效，请重新获取";
        }
        if (!sms.get("mobile").getAsString().equals(mobile) || !sms.get("code").getAsString().equals(code)) {
            return "验证码错误";
        }
        smsCodes(server).remove(passKey);
        return null;
    }
}
