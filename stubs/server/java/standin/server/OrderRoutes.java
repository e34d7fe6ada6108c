// Stand-in server routes (OrderRoutes): 订单：接单、抢单、我的订单、到达、取件码、确认取件，以及 /stub/ 下单.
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
//          → 40 已入库（/stub/order.store，completeTime）；20 时客户取消 → 0（/stub/order.cancel，clearType 1）
//   类型 2：40 在网点待派送（order.get 记 courierId）→ 80 已签收 / 90 拒收（clearType 2），由派件模块推进
// 其他模块用 OrderRoutes.find(server, orderId) 取订单，OrderRoutes.now() 取时间。
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(final StandInServer server) {
        // 订单详情：只给接了这单的快递员看
        server.route("/courier/order.details", (content, files) -> {
            JsonObject courier = server.courier(content);
            if (courier == null) {
                return StandInServer.passportExpired();
            }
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
        // 客户下单（后台）：type 1 要 pickCode、doorTime、寄件人位置 lat/lng；type 2 要网点 address 与 lat/lng、
        // expressOrderSn；senderInfo/recipientInfo 可给对象或 JSON 字符串；其余键原样存下
        server.route("/stub/order.place", (content, files) -> {
            String type = StandInServer.string(content, "type");
            if (!"1".equals(type) && !"2".equals(type) || !content.has("senderInfo") || !content.has("recipientInfo")) {
                return StandInServer.answer(1, "订单信息不全", null);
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
            order.addProperty("userCreateTime", now());
            for (String key : content.keySet()) {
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

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
        JsonObject order = find(server, StandInServer.string(content, "orderId"));
        return order != null && courier.get("id").getAsString().equals(StandInServer.string(order, "courierId"))
                ? order : null;
    }

    /** 后台推进状态：from → to，并记下时间字段 */
    private static JsonObject move(StandInServer server, JsonObject content, int from, int to, String timeKey) {
        JsonObject order = find(server, StandInServer.string(content, "orderId"));
        if (order == null || order.get("orderState").getAsInt() != from) {
            return StandInServer.answer(1, "订单状态不对", null);
        }
        order.addProperty("orderState", to);
        order.addProperty(timeKey, now());
        return StandInServer.answer(StandInServer.CODE_OK, "成功", null);
    }
}
