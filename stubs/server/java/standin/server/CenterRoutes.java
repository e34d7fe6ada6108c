// Stand-in server routes (CenterRoutes): 个人中心与入驻：中心信息、实名认证、押金、快递公司认证，以及 /stub/ 审核.
package standin.server;

import com.google.gson.JsonObject;

final class CenterRoutes {

    private CenterRoutes() {
    }

    static void register(final StandInServer server) {
        // 个人中心：快递员资料、入驻/认证/押金状态、是否设置了登录与支付密码，以及总单量、总收入
        server.route("/courier/center.info", (content, files) -> {
            JsonObject courier = server.courier(content);
            if (courier == null) {
                return StandInServer.passportExpired();
            }
            JsonObject info = new JsonObject();
            for (String key : new String[]{"real_name", "mobile", "type", "head_portrait", "is_on_duty", "remark",
                    "displayType", "dismiss"}) {
                info.addProperty(key, StandInServer.string(courier, key));
            }
            for (String key : new String[]{"state", "is_official", "authState", "isPledge"}) {
                info.addProperty(key, courier.has(key) ? courier.get(key).getAsInt() : 0);
            }
            info.addProperty("isSetPayPwd", isSet(courier, "payPassword"));
            info.addProperty("isSetPwd", isSet(courier, "password"));
            JsonObject data = new JsonObject();
            data.add("info", info);
            data.add("total", WalletRoutes.totals(server, courier));
            return StandInServer.answer(0, "成功", data);
        });
    }

    private static int isSet(JsonObject courier, String key) {
        String value = StandInServer.string(courier, key);
        return value == null || value.isEmpty() ? 0 : 1;
    }
}
