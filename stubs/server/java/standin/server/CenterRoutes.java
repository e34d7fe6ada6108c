// Stand-in server routes (CenterRoutes): 个人中心与入驻：中心信息、实名认证、押金、快递公司认证，以及 /stub/ 审核.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

final class CenterRoutes {

    private CenterRoutes() {
    }

    static void register(final StandInServer server) {
        // 个人中心：快递员资料、入驻/认证/押金状态、是否设置了登录与支付密码，以及总单量、总收入
        server.courierRoute("/courier/center.info", (courier, content, files) -> {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"real_name", "mobile", "type", "head_portrait", "is_on_duty", "remark",
                    "displayType", "dismiss"}) {
                info.addProperty(key, StandInServer.string(courier, key));
            }
            for (String key : new String[]{"state", "is_official", "authState", "isPledge"}) {
                info.addProperty(key, number(courier, key));
            }
            info.addProperty("isSetPayPwd", isSet(courier, "payPassword"));
            info.addProperty("isSetPwd", isSet(courier, "password"));
            JsonObject data = new JsonObject();
            data.add("info", info);
            data.add("total", WalletRoutes.totals(server, courier));
            return StandInServer.answer(0, "成功", data);
        });

        // 实名认证（入驻第二步）：资料齐全、身份证号合法、有效期不倒置，提交后入驻申请进入审核（state 2），待缴保证金
        server.courierRoute("/courier/real.submit", (courier, content, files) -> {
            int state = number(courier, "state");
            if (state == 1 || state == 3) {
                return StandInServer.answer(1, state == 1 ? "您已入驻，无需重复认证" : "账号已被禁止入驻申请", null);
            }
            String[] keys = {"idcard_front", "idcard_back", "head_portrait", "real_name", "id_number", "startTerm",
                    "endTerm"};
            for (String key : keys) {
                if (empty(content, key)) {
                    return StandInServer.answer(1, "实名认证资料不完整", null);
                }
            }
            if (!StandInServer.string(content, "id_number").matches("\\d{17}[\\dXx]")) {
                return StandInServer.answer(1, "身份证号码格式不正确", null);
            }
            if (StandInServer.string(content, "startTerm").compareTo(StandInServer.string(content, "endTerm")) > 0) {
                return StandInServer.answer(1, "身份证有效期不正确", null);
            }
            for (String key : keys) {
                courier.addProperty(key, StandInServer.string(content, key));
            }
            courier.addProperty("state", 2);
            courier.remove("remark");
            return StandInServer.answer(0, "提交成功", null);
        });

        // 保证金金额：已缴纳的是缴纳的金额，否则是应缴金额
        server.courierRoute("/courier/cashpledge.get", (courier, content, files) -> {
            JsonObject data = new JsonObject();
            data.addProperty("cashPledge", number(courier, "isPledge") == 1 && courier.has("cashPledge")
                    ? StandInServer.string(courier, "cashPledge") : pledge(server));
            return StandInServer.answer(0, "成功", data);
        });

        // 生成保证金缴纳记录（未支付）
        server.courierRoute("/courier.enter.record", (courier, content, files) -> {
            if (number(courier, "isPledge") == 1) {
                return StandInServer.answer(1, "保证金已缴纳", null);
            }
            if (number(courier, "state") != 2) {
                return StandInServer.answer(1, "请先完成实名认证", null);
            }
            String amount = StandInServer.string(content, "amount");
            if (amount == null || !amount.matches("\\d+(\\.\\d+)?")
                    || new BigDecimal(amount).compareTo(new BigDecimal(pledge(server))) != 0) {
                return StandInServer.answer(1, "保证金金额不正确", null);
            }
            JsonArray records = list(server, "pledgeRecords");
            JsonObject record = new JsonObject();
            record.addProperty("recordId", String.valueOf(records.size() + 1));
            record.addProperty("courierId", courier.get("id").getAsString());
            record.addProperty("amount", pledge(server));
            record.addProperty("status", "unpaid");
            records.add(record);
            JsonObject data = new JsonObject();
            data.addProperty("recordId", record.get("recordId").getAsString());
            return StandInServer.answer(0, "成功", data);
        });

        // 发起支付：只有支付宝（type 2）；答出交给支付宝的订单串，支付结果由支付宝通知（/stub/alipay.notify）
        server.courierRoute("/courier/payment.submit", (courier, content, files) -> {
            if (!"2".equals(StandInServer.string(content, "type"))) {
                return StandInServer.answer(1, "暂不支持该支付方式", null);
            }
            JsonObject record = record(server, StandInServer.string(content, "recordId"));
            if (record == null || !record.get("courierId").getAsString().equals(courier.get("id").getAsString())) {
                return StandInServer.answer(1, "缴纳记录不存在", null);
            }
            if (!"unpaid".equals(StandInServer.string(record, "status"))) {
                return StandInServer.answer(1, "该记录已支付", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("payInfo", "out_trade_no=" + record.get("recordId").getAsString() + "&total_amount="
                    + record.get("amount").getAsString() + "&subject=快递员保证金&module="
                    + StandInServer.string(content, "module"));
            return StandInServer.answer(0, "成功", data);
        });

        // 保证金类型：settleType 3 为公账（不能退保证金）
        server.courierRoute("/courier/pledge.type", (courier, content, files) -> {
            JsonObject data = new JsonObject();
            data.addProperty("settleType", courier.has("settleType") ? number(courier, "settleType") : 1);
            return StandInServer.answer(0, "成功", data);
        });

        // 取消入驻（已入驻、审核中或被驳回）：回到未入驻，已缴的保证金退回
        server.courierRoute("/courier/settle.cancel", (courier, content, files) -> {
            int state = number(courier, "state");
            if (!"courier".equals(StandInServer.string(content, "module")) || (state != 1 && state != 2 && state != 4)) {
                return StandInServer.answer(1, "没有可以取消的入驻申请", null);
            }
            for (JsonElement element : list(server, "pledgeRecords")) {
                JsonObject record = element.getAsJsonObject();
                if (record.get("courierId").getAsString().equals(courier.get("id").getAsString())
                        && "paid".equals(StandInServer.string(record, "status"))) {
                    record.addProperty("status", "refunded");
                }
            }
            courier.addProperty("state", 0);
            courier.addProperty("isPledge", 0);
            courier.remove("cashPledge");
            return StandInServer.answer(0, "已取消", null);
        });

        // 快递公司认证：未认证或被驳回时可以提交，提交后待审核（is_official 2）
        server.courierRoute("/courier/express.authentication", (courier, content, files) -> {
            int official = number(courier, "is_official");
            if (official == 1 || official == 2) {
                return StandInServer.answer(1, official == 1 ? "已认证" : "认证审核中", null);
            }
            JsonObject certification = new JsonObject();
            for (String key : new String[]{"expressId", "expressBranch", "jobNumber", "workCard", "provId", "cityId",
                    "countyId", "streetId", "detail_address"}) {
                if (empty(content, key) || "0".equals(StandInServer.string(content, key))) {
                    return StandInServer.answer(1, "认证资料不完整", null);
                }
                certification.addProperty(key, StandInServer.string(content, key));
            }
            courier.add("certification", certification);
            courier.addProperty("is_official", 2);
            courier.remove("dismiss");
            return StandInServer.answer(0, "提交成功", null);
        });

        // 支付宝的支付结果通知（另一个程序）：{recordId}；记录已付，保证金已缴
        server.route("/stub/alipay.notify", (content, files) -> {
            JsonObject record = record(server, StandInServer.string(content, "recordId"));
            if (record == null || !"unpaid".equals(StandInServer.string(record, "status"))) {
                return StandInServer.answer(1, "缴纳记录不存在或已支付", null);
            }
            record.addProperty("status", "paid");
            JsonObject courier = find(server, "id", record.get("courierId").getAsString());
            courier.addProperty("isPledge", 1);
            courier.addProperty("cashPledge", record.get("amount").getAsString());
            return StandInServer.answer(0, "成功", null);
        });

        // 后台审核入驻申请（另一个程序）：{mobile, pass: true|false, reason}；只审已缴保证金的申请
        server.route("/stub/application.review", (content, files) -> {
            JsonObject courier = find(server, "mobile", StandInServer.string(content, "mobile"));
            if (courier == null || number(courier, "state") != 2 || number(courier, "isPledge") != 1) {
                return StandInServer.answer(1, "没有待审核的入驻申请", null);
            }
            boolean pass = content.has("pass") && content.get("pass").getAsBoolean();
            courier.addProperty("state", pass ? 1 : 4);
            courier.addProperty("remark", pass ? null : StandInServer.string(content, "reason"));
            return StandInServer.answer(0, "成功", null);
        });

        // 后台审核快递公司认证（另一个程序）：{mobile, pass: true|false, reason}；驳回原因即 dismiss
        server.route("/stub/certification.review", (content, files) -> {
            JsonObject courier = find(server, "mobile", StandInServer.string(content, "mobile"));
            if (courier == null || number(courier, "is_official") != 2) {
                return StandInServer.answer(1, "没有待审核的认证", null);
            }
            boolean pass = content.has("pass") && content.get("pass").getAsBoolean();
            courier.addProperty("is_official", pass ? 1 : 3);
            courier.addProperty("dismiss", pass ? null : StandInServer.string(content, "reason"));
            return StandInServer.answer(0, "成功", null);
        });
    }

    private static int number(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsInt() : 0;
    }

    private static int isSet(JsonObject courier, String key) {
        return empty(courier, key) ? 0 : 1;
    }

    private static boolean empty(JsonObject json, String key) {
        String value = StandInServer.string(json, key);
        return value == null || value.trim().isEmpty();
    }

    /** 应缴的保证金 */
    private static String pledge(StandInServer server) {
        return server.data().get("cashPledge").getAsString();
    }

    private static JsonArray list(StandInServer server, String key) {
        if (!server.data().has(key)) {
            server.data().add(key, new JsonArray());
        }
        return server.data().getAsJsonArray(key);
    }

    private static JsonObject record(StandInServer server, String recordId) {
        for (JsonElement element : list(server, "pledgeRecords")) {
            if (element.getAsJsonObject().get("recordId").getAsString().equals(recordId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** 按字段找快递员（后台操作用手机号） */
    static JsonObject find(StandInServer server, String key, String value) {
        for (JsonElement element : server.data().getAsJsonArray("couriers")) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
