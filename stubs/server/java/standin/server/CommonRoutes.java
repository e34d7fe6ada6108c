// Stand-in server routes (CommonRoutes): 公共：地区、快递公司列表、图片上传、收派件区域.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


final class CommonRoutes {

    private CommonRoutes() {
    }

    static void register(final StandInServer server) {
        // 地区列表：parentId 的下级；不传 parentId 时是省
        server.route("/area.list", (content, files) -> {
            String parentId = StandInServer.string(content, "parentId");
            JsonArray list = new JsonArray();
            for (JsonElement element : server.data().getAsJsonArray("areas")) {
                JsonObject area = element.getAsJsonObject();
                if (area.get("parentId").getAsString().equals(parentId == null ? "0" : parentId)) {
                    JsonObject item = new JsonObject();
                    item.add("areaId", area.get("areaId"));
                    item.add("name", area.get("name"));
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("areaList", list);
            return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
        });
        // 快递公司列表（app 不发 content）
        server.route("/communal/express.list", (content, files) -> {
            JsonObject data = new JsonObject();
            data.add("expressList", server.data().getAsJsonArray("expresses"));
            return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
        });
        // 图片上传：文件留在内存，GET /stub/file/N.jpg 原样取回
        server.courierRoute("/courier/img.upload", (courier, content, files) -> {
            String type = StandInServer.string(content, "type");
            byte[] file = files.get("file_data");
            if (type == null || type.isEmpty() || file == null || file.length == 0) {
                return StandInServer.answer(1, "请选择图片", null);
            }
            if (!server.data().has("uploads")) {
                server.data().add("uploads", new JsonArray());
            }
            JsonArray uploads = server.data().getAsJsonArray("uploads");
            JsonObject upload = new JsonObject();
            upload.addProperty("imgUrl", server.keepFile(file));
            upload.addProperty("type", type);
            upload.add("courierId", courier.get("id"));
            uploads.add(upload);
            JsonObject data = new JsonObject();
            data.add("imgUrl", upload.get("imgUrl"));
            return StandInServer.answer(StandInServer.CODE_OK, "成功", data);
        });
        address(server, "/courier/delivery.address.edit", "deliveryAddress");
        address(server, "/courier/courier.address.edit", "courierAddress");
    }

    /** 收派件区域：省市区街道须逐级相连，详细地址不能为空，存到快递员的 key 下 */
    private static void address(final StandInServer server, String path, final String key) {
        server.courierRoute(path, (courier, content, files) -> {
            JsonObject address = new JsonObject();
            String parentId = "0";
            for (String id : new String[]{"provId", "cityId", "countyId", "streetId"}) {
                String areaId = StandInServer.string(content, id);
                if (!isChild(server, areaId, parentId)) {
                    return StandInServer.answer(1, "请选择完整的地区", null);
                }
                address.addProperty(id, areaId);
                parentId = areaId;
            }
            String detail = StandInServer.string(content, "address");
            if (detail == null || detail.trim().isEmpty()) {
                return StandInServer.answer(1, "请填写详细地址", null);
            }
            address.addProperty("address", detail);
            courier.add(key, address);
            return StandInServer.answer(StandInServer.CODE_OK, "成功", null);
        });
    }

    private static boolean isChild(StandInServer server, String areaId, String parentId) {
        for (JsonElement element : server.data().getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            if (area.get("areaId").getAsString().equals(areaId) && area.get("parentId").getAsString().equals(parentId)) {
                return true;
            }
        }
        return false;
    }
}
