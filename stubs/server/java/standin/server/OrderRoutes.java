// Stand-in server routes (OrderRoutes): 订单：接单、抢单、我的订单、到达、取件码、确认取件、打印面单，以及 /stub/ 下单.
//
// 订单（orders.json 的 "orders"，每单一个 JSON 对象，键名同 order.details 的 OrderDetailsBean）：
//   orderId(int) type(1 揽件：到寄件人处取件；2 派件：从网点取件送给收件人) orderSn orderState(int)
//   courierId(接单的快递员 id；没有 = 还没人抢) pickCode(4 位取件码，只在服务器) senderInfo/recipientInfo
//   (SenderBean/RecipientBean 的 JSON 字符串) doorTime("开始|结束" 10 位秒) lat/lng(类型 1：寄件人位置；
//   类型 2：网点位置) address(类型 2：网点地址) receivedLat/receivedLng(收件人位置) package itemType itemTypeId
//   itemWeight(double) itemPrice protectPrice totalFreightFee orderAmount firstFee otherFee(金额都是数字字符串)
//   expressOrderSn expressId expressName expressLogo isPrint clearType clearReason
//   userCreateTime courierPickTime arriveTime collectTime completeTime deliveryTime("yyyy-MM-dd HH:mm:ss"，未发生时没有)
// 状态 orderState：
//   类型 1：20 待取件（抢单 order.get 记 courierId、courierPickTime；confirm.arrive 记 arriveTime）
//          → 25 已取件待支付（courier.order.confirm）→ 30 已支付（/stub/order.pay，collectTime）
//          → 40 已入库（/stub/order.store，completeTime）；30 时打印面单（app 的 order.print 或 /stub/order.print）记 isPrint 1；
//          20 时客户取消 → 0（/stub/order.cancel {orderId, reason}，clearType 1）
//   类型 2：40 在网点待派送（order.get 记 courierId；myOrder.list type 3 列出）→ 80 已签收 / 90 拒收（clearType 2），
//          由派件模块推进（类型 2 的 40 是待派送，不是完成）
// /stub/ 的请求体是 JSON：order.place 见下；order.pay、order.store、order.print、order.cancel 带 orderId。
// 其他模块用 OrderRoutes.find(server, orderId)、mine(server, courier, content)（content 的 orderId 且是这个快递员接的单）
// 取订单，StandInServer.now() 取时间。
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(final StandInServer server) {
        // 订单详情：只给接了这单的快递员看
        server.courierRoute("/courier/order.details", (courier, content, files) -> {
            JsonObject order = mine(server, courier, content);
            if (order == null) {
                return StandInServer.answer(1, "订单不存在", null);
            }
            JsonObject details = order.deepCopy();
            details.remove("pickCode");
            details.remove("courierId");
            JsonObject data = new JsonObject();
            data.add("orderDetails", details);
            return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
        });
        // 上下班：state on / off
        server.courierRoute("/courier/duty.set", (courier, content, files) -> {
            String state = StandInServer.string(content, "state");
            if (!"on".equals(state) && !"off".equals(state)) {
                return StandInServer.answer(1, "上班状态不对", null);
            }
            courier.addProperty("is_on_duty", state);
            return StandInServer.answer(StandInServer.CODE_OK, "成功", null);
        });
        // 可抢的单（分页，按离 lat/lng 由近到远）：type 1 待取件，type 2 网点待派送
        server.courierRoute("/courier/order.grab", (courier, content, files) -> {
            if (content.get("lat") == null || content.get("lng") == null) {
                return StandInServer.answer(1, "定位失败", null);
            }
            locate(courier, content);
            String type = StandInServer.string(content, "type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : server.data().getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("type").getAsString().equals(type) && !order.has("courierId")
                        && order.get("orderState").getAsInt() == ("1".equals(type) ? 20 : 40)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"orderId", "recipientInfo", "senderInfo", "doorTime", "address"}) {
                        row.add(key, order.get(key));
                    }
                    row.add("expressSn", order.get("expressOrderSn"));
                    row.addProperty("distance", distance(content, order, "lat", "lng"));
                    row.addProperty("type", 0);
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingDouble(row -> Double.parseDouble(row.get("distance").getAsString())));
            JsonArray list = new JsonArray();
            rows.forEach(list::add);
            return StandInServer.page(list, content, "orderList");
        });
        // 抢单：上班中才能抢，别人已抢的单抢不到
        server.courierRoute("/courier/order.get", (courier, content, files) -> {
            JsonObject order = find(server, StandInServer.string(content, "orderId"));
            if (order == null || !order.get("type").getAsString().equals(StandInServer.string(content, "type"))) {
                return StandInServer.answer(1, "订单不存在", null);
            }
            if (!"on".equals(StandInServer.string(courier, "is_on_duty"))) {
                return StandInServer.answer(1, "请先上班", null);
            }
            if (order.has("courierId") || order.get("orderState").getAsInt() != (order.get("type").getAsInt() == 1 ? 20 : 40)) {
                return StandInServer.answer(1, "手慢了，订单已被抢", null);
            }
            order.add("courierId", courier.get("id"));
            order.addProperty("courierPickTime", StandInServer.now());
            return StandInServer.answer(StandInServer.CODE_OK, "抢单成功", null);
        });
        // 我的订单：type 1 待取件（含客户已取消的），2 已取件（25/30），3 待派送
        server.courierRoute("/courier/myOrder.list", (courier, content, files) -> {
            if (content.get("lat") == null || content.get("lng") == null) {
                return StandInServer.answer(1, "定位失败", null);
            }
            locate(courier, content);
            String type = StandInServer.string(content, "type");
            JsonArray list = new JsonArray();
            for (JsonElement element : server.data().getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                int state = order.get("orderState").getAsInt();
                if (!courier.get("id").getAsString().equals(StandInServer.string(order, "courierId"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("orderId", order.get("orderId"));
                if ("1".equals(type) && order.get("type").getAsInt() == 1 && (state == 20 || state == 0)) {
                    row.add("recipient_info", order.get("recipientInfo"));
                    row.add("sender_info", order.get("senderInfo"));
                    row.add("door_time", order.get("doorTime"));
                    row.addProperty("order_state", state == 0 ? "1" : String.valueOf(state));
                    row.add("lat", order.get("lat"));
                    row.add("lng", order.get("lng"));
                    row.add("packages", order.get("package"));
                    row.addProperty("distance", distance(content, order, "lat", "lng"));
                } else if ("2".equals(type) && order.get("type").getAsInt() == 1 && (state == 25 || state == 30)) {
                    row.addProperty("order_state", state);
                    row.add("is_print", order.get("isPrint"));
                    row.add("sender_info", order.get("senderInfo"));
                    row.add("arriveTime", order.get("arriveTime"));
                    row.add("order_sn", order.get("orderSn"));
                } else if ("3".equals(type) && order.get("type").getAsInt() == 2 && state == 40) {
                    row.add("recipient_info", order.get("recipientInfo"));
                    row.addProperty("distance", distance(content, order, "receivedLat", "receivedLng"));
                } else {
                    continue;
                }
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("orderlist", list);
            return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
        });
        // 到达寄件人处
        server.courierRoute("/courier/confirm.arrive", (courier, content, files) -> {
            JsonObject order = mine(server, courier, content);
            if (order == null || order.get("orderState").getAsInt() != 20) {
                return StandInServer.answer(1, "订单不能确认到达", null);
            }
            order.addProperty("arriveTime", StandInServer.now());
            return StandInServer.answer(StandInServer.CODE_OK, "成功", null);
        });
        // 取件码：在自己待取件的单里找
        server.courierRoute("/courier/parcel.pickup", (courier, content, files) -> {
            for (JsonElement element : server.data().getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (courier.get("id").getAsString().equals(StandInServer.string(order, "courierId"))
                        && order.get("orderState").getAsInt() == 20 && order.has("pickCode")
                        && order.get("pickCode").getAsString().equals(StandInServer.string(content, "pickCode"))) {
                    JsonObject data = new JsonObject();
                    data.add("orderId", order.get("orderId"));
                    return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
                }
            }
            return StandInServer.answer(1, "取件码不正确", null);
        });
        server.courierRoute("/freight.rules", (courier, content, files) ->
                StandInServer.answer(StandInServer.CODE_OK, "成功", server.data().get("freightRules")));
        server.courierRoute("/item.list", (courier, content, files) -> {
            JsonObject data = new JsonObject();
            data.add("list", server.data().get("itemTypes"));
            return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
        });
        // 保价费率（app 不带 passport）
        server.route("/protect.rate", (content, files) -> {
            JsonObject data = new JsonObject();
            data.add("rate", server.data().get("protectRate"));
            return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
        });
        // 取一个新运单号
        server.courierRoute("/courier.express.sn.get", (courier, content, files) -> {
            JsonObject waybill = server.data().getAsJsonObject("waybill");
            int next = waybill.get("next").getAsInt();
            waybill.addProperty("next", next + 1);
            JsonObject info = new JsonObject();
            info.add("expressId", waybill.get("expressId"));
            info.add("expressName", waybill.get("expressName"));
            info.addProperty("expressSn", waybill.get("prefix").getAsString() + next);
            JsonObject data = new JsonObject();
            data.add("expressInfo", info);
            return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
        });
        // 确认取件：记下包裹、收件人、运单与费用，20 → 25 等客户付款
        server.courierRoute("/courier.order.confirm", (courier, content, files) -> {
            JsonObject order = mine(server, courier, content);
            if (order == null || order.get("type").getAsInt() != 1 || order.get("orderState").getAsInt() != 20) {
                return StandInServer.answer(1, "订单不能确认取件", null);
            }
            String itemType = null;
            for (JsonElement element : server.data().getAsJsonArray("itemTypes")) {
                if (element.getAsJsonObject().get("itemTypeId").getAsString().equals(StandInServer.string(content, "itemTypeId"))) {
                    itemType = element.getAsJsonObject().get("itemName").getAsString();
                }
            }
            String expressSn = StandInServer.string(content, "expressSn");
            if (itemType == null || expressSn == null || expressSn.isEmpty() || StandInServer.string(content, "weight") == null) {
                return StandInServer.answer(1, "请填写物品类型、重量与运单号", null);
            }
            // 运费按规则算：首重 + (重量 − 1) × 续重；总额须是运费 + 保价费
            double weight = Double.parseDouble(StandInServer.string(content, "weight"));
            JsonObject rules = server.data().getAsJsonObject("freightRules");
            BigDecimal freight = rules.get("firstHeavyFee").getAsBigDecimal().add(rules.get("nextHeavyFee").getAsBigDecimal()
                    .multiply(BigDecimal.valueOf(Math.max(0, weight - 1))));
            if (!content.has("orderAmount") || new BigDecimal(StandInServer.string(content, "orderAmount")).compareTo(freight.add(
                    new BigDecimal(content.has("protectPrice") ? StandInServer.string(content, "protectPrice") : "0"))) != 0) {
                return StandInServer.answer(1, "运费不对", null);
            }
            for (String key : new String[]{"itemTypeId", "itemPrice", "protectPrice", "expressId", "expressName", "recipientInfo",
                    "receivedLng", "receivedLat", "orderAmount", "firstFee", "otherFee"}) {
                if (content.has(key)) {
                    order.add(key, content.get(key));
                }
            }
            order.addProperty("itemTypeId", Integer.parseInt(StandInServer.string(content, "itemTypeId")));
            order.addProperty("itemType", itemType);
            order.addProperty("itemWeight", weight);
            order.add("expressOrderSn", content.get("expressSn"));
            order.addProperty("totalFreightFee", String.valueOf(freight.doubleValue()));
            if (!order.has("arriveTime")) {
                order.addProperty("arriveTime", StandInServer.now());
            }
            order.addProperty("orderState", 25);
            return StandInServer.answer(StandInServer.CODE_OK, "成功", null);
        });
        // 打印面单：orderIds（逗号分隔）都得是自己已支付、未打印的单，才一起打印，isPrint 0 → 1
        server.courierRoute("/courier/order.print", (courier, content, files) -> {
            List<JsonObject> orders = new ArrayList<>();
            for (String orderId : String.valueOf(StandInServer.string(content, "orderIds")).split(",")) {
                JsonObject order = mine(server, courier, orderId);
                if (order == null || order.get("orderState").getAsInt() != 30 || "1".equals(StandInServer.string(order, "isPrint"))) {
                    return StandInServer.answer(1, "订单不能打印", null);
                }
                orders.add(order);
            }
            orders.forEach(order -> order.addProperty("isPrint", 1));
            return StandInServer.answer(StandInServer.CODE_OK, "成功", null);
        });
        // 客户下单（后台，不能带 courierId、orderState）：type 1 要 pickCode、doorTime、寄件人位置 lat/lng；type 2 要网点 address 与 lat/lng、
        // expressOrderSn、doorTime（签收后的详情比对超时）；缺了不收；senderInfo/recipientInfo 可给对象或 JSON 字符串；其余键原样存下
        server.route("/stub/order.place", (content, files) -> {
            String type = StandInServer.string(content, "type");
            if (!"1".equals(type) && !"2".equals(type) || !content.has("senderInfo") || !content.has("recipientInfo")) {
                return StandInServer.answer(1, "订单信息不全", null);
            }
            for (String key : "1".equals(type) ? new String[]{"pickCode", "doorTime", "lat", "lng"}
                    : new String[]{"address", "lat", "lng", "expressOrderSn", "doorTime"}) {
                if (!content.has(key)) {
                    return StandInServer.answer(1, "订单信息不全", null);
                }
            }
            JsonArray orders = server.data().getAsJsonArray("orders");
            int id = 0;
            for (JsonElement element : orders) {
                id = Math.max(id, element.getAsJsonObject().get("orderId").getAsInt());
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderSn", "WT" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (id + 1));
            order.addProperty("orderState", "1".equals(type) ? 20 : 40);
            for (String money : new String[]{"itemPrice", "protectPrice", "totalFreightFee", "orderAmount", "firstFee",
                    "otherFee", "receivedLat", "receivedLng"}) {
                order.addProperty(money, "0");
            }
            order.addProperty("package", "");
            order.addProperty("itemType", "");
            order.addProperty("itemWeight", 1.0);
            order.addProperty("userCreateTime", StandInServer.now());
            for (String key : content.keySet()) {
                if (key.equals("courierId") || key.equals("orderState")) {
                    continue;
                }
                order.add(key, content.get(key).isJsonObject() ? new JsonPrimitive(content.get(key).toString())
                        : content.get(key));
            }
            order.addProperty("orderId", id + 1);
            order.addProperty("type", Integer.parseInt(type));
            orders.add(order);
            JsonObject data = new JsonObject();
            data.add("orderId", order.get("orderId"));
            return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
        });
        // 客户付款（后台）：25 → 30
        server.route("/stub/order.pay", (content, files) -> move(server, content, 25, 30, "collectTime"));
        // 取回的包裹入库（后台）：30 → 40
        server.route("/stub/order.store", (content, files) -> move(server, content, 30, 40, "completeTime"));
        // 网点打印了面单（后台）：已支付的单 isPrint 0 → 1
        server.route("/stub/order.print", (content, files) -> {
            JsonObject order = find(server, StandInServer.string(content, "orderId"));
            if (order == null || order.get("orderState").getAsInt() != 30) {
                return StandInServer.answer(1, "订单状态不对", null);
            }
            order.addProperty("isPrint", 1);
            return StandInServer.answer(StandInServer.CODE_OK, "成功", null);
        });
        // 客户取消待取件的订单（后台）：20 → 0
        server.route("/stub/order.cancel", (content, files) -> {
            JsonObject answer = move(server, content, 20, 0, "completeTime");
            if (answer.get("code").getAsInt() == StandInServer.CODE_OK) {
                JsonObject order = find(server, StandInServer.string(content, "orderId"));
                order.addProperty("clearType", 1);
                order.addProperty("clearReason", content.has("reason") ? StandInServer.string(content, "reason") : "客户取消");
            }
            return answer;
        });
    }

    /** orderId（字符串或数字）对应的订单，没有得 null */
    static JsonObject find(StandInServer server, String orderId) {
        for (JsonElement element : server.data().getAsJsonArray("orders")) {
            if (element.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** content 的 orderId 对应、由这个快递员接的订单，没有得 null */
    static JsonObject mine(StandInServer server, JsonObject courier, JsonObject content) {
        return mine(server, courier, StandInServer.string(content, "orderId"));
    }

    /** orderId 对应、由这个快递员接的订单，没有得 null */
    private static JsonObject mine(StandInServer server, JsonObject courier, String orderId) {
        JsonObject order = find(server, orderId);
        return order != null && courier.get("id").getAsString().equals(StandInServer.string(order, "courierId"))
                ? order : null;
    }

    /** 记下 app 报来的位置，作快递员最后位置（附近网点按它算距离） */
    private static void locate(JsonObject courier, JsonObject content) {
        courier.add("lat", content.get("lat"));
        courier.add("lng", content.get("lng"));
    }

    /** 请求的 lat/lng 到订单 latKey/lngKey 的距离，km，一位小数 */
    private static String distance(JsonObject content, JsonObject order, String latKey, String lngKey) {
        double km = StandInServer.km(Double.parseDouble(StandInServer.string(content, "lat")),
                Double.parseDouble(StandInServer.string(content, "lng")), order.get(latKey).getAsDouble(), order.get(lngKey).getAsDouble());
        return String.format(Locale.ROOT, "%.1f", km);
    }

    /** 后台推进状态：from → to，并记下时间字段 */
    private static JsonObject move(StandInServer server, JsonObject content, int from, int to, String timeKey) {
        JsonObject order = find(server, StandInServer.string(content, "orderId"));
        if (order == null || order.get("orderState").getAsInt() != from) {
            return StandInServer.answer(1, "订单状态不对", null);
        }
        order.addProperty("orderState", to);
        order.addProperty(timeKey, StandInServer.now());
        return StandInServer.answer(StandInServer.CODE_OK, "成功", null);
    }
}
