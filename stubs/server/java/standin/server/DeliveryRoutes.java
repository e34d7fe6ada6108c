// Stand-in server routes (DeliveryRoutes): 派送：附近网点、签收、取消派送、订单记录.
//
// 派件单（OrderRoutes 的 type 2）在 40（网点待派送、已有 courierId）时由这里推进：签收 order.confirm → 80，
// 取消派送 courierorder.clear → 90（clearType 2）；两者都记 completeTime。网点在 stations.json 的 "stations"。
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class DeliveryRoutes {

    /** 订单记录每页条数 */
    private static final int ROWS = 20;

    private DeliveryRoutes() {
    }

    static void register(final StandInServer server) {
        // 附近网点：按离快递员最后位置（courier 的 lat/lng）由近到远，距离单位 km
        server.courierRoute("/courier/station.nearby", (courier, content, files) -> {
            List<JsonObject> stations = new ArrayList<>();
            for (JsonElement element : server.data().getAsJsonArray("stations")) {
                JsonObject station = element.getAsJsonObject().deepCopy();
                if (courier.has("lat") && courier.has("lng")) {
                    station.addProperty("distance", String.format(Locale.ROOT, "%.1f", km(courier, station)));
                }
                stations.add(station);
            }
            stations.sort((a, b) -> Double.compare(km(courier, a), km(courier, b)));
            JsonArray list = new JsonArray();
            stations.forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("stationList", list);
            return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
        });
        // 签收：imgUrl 须是这个快递员上传的签名（img.upload 的 signForUser）
        server.courierRoute("/courier/order.confirm", (courier, content, files) -> {
            JsonObject order = toDeliver(server, courier, content);
            if (order == null) {
                return StandInServer.answer(1, "订单不存在或不在派送中", null);
            }
            if (!signed(server, courier, StandInServer.string(content, "imgUrl"))) {
                return StandInServer.answer(1, "请收件人签名", null);
            }
            order.addProperty("orderState", 80);
            order.addProperty("signImgUrl", StandInServer.string(content, "imgUrl"));
            order.addProperty("completeTime", StandInServer.now());
            order.addProperty("deliveryTime", StandInServer.now());
            return StandInServer.answer(StandInServer.CODE_OK, "成功", null);
        });
        // 取消派送（路径按 app 的写法）：须有原因
        server.courierRoute("/courierorder.clear", (courier, content, files) -> {
            JsonObject order = toDeliver(server, courier, content);
            if (order == null) {
                return StandInServer.answer(1, "订单不存在或不在派送中", null);
            }
            String reason = StandInServer.string(content, "reason");
            if (reason == null || reason.trim().isEmpty()) {
                return StandInServer.answer(1, "请选择取消原因", null);
            }
            order.addProperty("orderState", 90);
            order.addProperty("clearType", 2);
            order.addProperty("clearReason", reason);
            order.addProperty("completeTime", StandInServer.now());
            return StandInServer.answer(StandInServer.CODE_OK, "成功", null);
        });
        // 订单记录：这个快递员已结束的订单（揽件 0 取消 / 40 入库，派件 80 签收 / 90 取消），按时间倒序分页
        server.courierRoute("/courier/order.record", (courier, content, files) -> {
            List<JsonObject> notes = new ArrayList<>();
            for (JsonElement element : server.data().getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                int state = order.get("orderState").getAsInt();
                boolean done = order.get("type").getAsInt() == 1 ? state == 0 || state == 40 : state == 80 || state == 90;
                if (done && courier.get("id").getAsString().equals(StandInServer.string(order, "courierId"))) {
                    JsonObject note = new JsonObject();
                    note.add("orderId", order.get("orderId"));
                    note.add("state", order.get("orderState"));
                    note.add("time", order.get("completeTime"));
                    note.add("recipientInfo", order.get("recipientInfo"));
                    note.add("sendInfo", order.get("senderInfo"));
                    notes.add(note);
                }
            }
            notes.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            String page = StandInServer.string(content, "page");
            int from = Math.max(0, ((page == null ? 1 : Integer.parseInt(page)) - 1) * ROWS);
            JsonArray list = new JsonArray();
            notes.subList(Math.min(from, notes.size()), Math.min(from + ROWS, notes.size())).forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("notesList", list);
            data.addProperty("totalPages", (notes.size() + ROWS - 1) / ROWS);
            return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
        });
    }

    /** 这个快递员手上、在网点待派送（40）的派件单，否则 null */
    private static JsonObject toDeliver(StandInServer server, JsonObject courier, JsonObject content) {
        JsonObject order = OrderRoutes.mine(server, courier, content);
        return order != null && order.get("type").getAsInt() == 2 && order.get("orderState").getAsInt() == 40
                ? order : null;
    }

    /** imgUrl 是这个快递员上传的签名图 */
    private static boolean signed(StandInServer server, JsonObject courier, String imgUrl) {
        if (imgUrl == null || !server.data().has("uploads")) {
            return false;
        }
        for (JsonElement element : server.data().getAsJsonArray("uploads")) {
            JsonObject upload = element.getAsJsonObject();
            if (imgUrl.equals(StandInServer.string(upload, "imgUrl")) && "signForUser".equals(StandInServer.string(upload, "type"))
                    && courier.get("id").equals(upload.get("courierId"))) {
                return true;
            }
        }
        return false;
    }

    /** 快递员最后位置到网点的直线距离（km）；位置未知时为 0 */
    private static double km(JsonObject courier, JsonObject station) {
        if (!courier.has("lat") || !courier.has("lng")) {
            return 0;
        }
        return StandInServer.km(courier.get("lat").getAsDouble(), courier.get("lng").getAsDouble(),
                station.get("lat").getAsDouble(), station.get("lng").getAsDouble());
    }
}
