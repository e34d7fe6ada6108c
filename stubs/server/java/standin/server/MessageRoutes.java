// Stand-in server routes (MessageRoutes): 消息、系统消息、帮助问题与意见反馈.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(final StandInServer server) {
        // 我的消息（分页，新的在前）；isRead 为 0 或 1 时只列未读或已读，2 列全部
        server.courierRoute("/courier/get.message.list", (courier, content, files) -> {
            String isRead = StandInServer.string(content, "isRead");
            JsonArray rows = new JsonArray();
            for (JsonElement element : newestFirst(server.data().getAsJsonArray("messages"))) {
                JsonObject message = element.getAsJsonObject();
                if (message.get("courierId").getAsString().equals(courier.get("id").getAsString())
                        && (!"0".equals(isRead) && !"1".equals(isRead) || isRead.equals(message.get("isRead").getAsString()))) {
                    rows.add(row(message));
                }
            }
            return StandInServer.page(rows, content, "messageList");
        });
        // 我的消息详情：只看得到自己的，看过即已读
        server.courierRoute("/courier/get.message.info", (courier, content, files) -> {
            JsonObject message = byId(server.data().getAsJsonArray("messages"), "id", StandInServer.string(content, "messageId"));
            if (message == null || !message.get("courierId").getAsString().equals(courier.get("id").getAsString())) {
                return StandInServer.answer(1, "消息不存在", null);
            }
            message.addProperty("isRead", "1");
            return details(message);
        });
        server.route("/communal/get.system.message.list", (content, files) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement message : newestFirst(server.data().getAsJsonArray("systemMessages"))) {
                rows.add(row(message.getAsJsonObject()));
            }
            return StandInServer.page(rows, content, "message");
        });
        server.route("/communal/get.system.message.info", (content, files) -> {
            JsonObject message = byId(server.data().getAsJsonArray("systemMessages"), "id", StandInServer.string(content, "messageId"));
            return message == null ? StandInServer.answer(1, "消息不存在", null) : details(message);
        });
        // 后台发消息（另一个程序）：有 courierId 发给这个快递员，没有则是系统消息；{courierId?, title, desc, content, type?, url?}
        server.route("/stub/message.send", (content, files) -> {
            boolean personal = content.has("courierId");
            JsonArray messages = server.data().getAsJsonArray(personal ? "messages" : "systemMessages");
            JsonObject message = content.deepCopy();
            message.addProperty("id", String.valueOf(messages.size() + 1));
            message.addProperty("gmtCreate", StandInServer.now());
            if (!message.has("type")) {
                message.addProperty("type", 1);
            }
            if (personal) {
                message.addProperty("isRead", "0");
            }
            messages.add(message);
            return StandInServer.answer(0, "发送成功", message);
        });
        server.route("/communal/question.class.list", (content, files) -> {
            JsonObject data = new JsonObject();
            data.add("list", server.data().getAsJsonArray("questionClasses"));
            return StandInServer.answer(0, "成功", data);
        });
        // 一个分类下的问题（分页）
        server.route("/communal/client.question.list", (content, files) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : server.data().getAsJsonArray("questions")) {
                JsonObject question = element.getAsJsonObject();
                if (question.get("classId").getAsString().equals(StandInServer.string(content, "classId"))) {
                    JsonObject row = new JsonObject();
                    row.add("questionId", question.get("questionId"));
                    row.add("title", question.get("title"));
                    rows.add(row);
                }
            }
            return StandInServer.page(rows, content, "list");
        });
        server.route("/communal/client.question.info", (content, files) -> {
            JsonObject question = byId(server.data().getAsJsonArray("questions"), "questionId", StandInServer.string(content, "questionId"));
            return question == null ? StandInServer.answer(1, "问题不存在", null) : StandInServer.answer(0, "成功", question);
        });
        // 意见反馈：存起来给后台看
        server.courierRoute("/courier.feedback.add", (courier, content, files) -> {
            String text = StandInServer.string(content, "content");
            if (text == null || text.trim().isEmpty()) {
                return StandInServer.answer(1, "请输入反馈内容", null);
            }
            if (!server.data().has("feedback")) {
                server.data().add("feedback", new JsonArray());
            }
            JsonObject feedback = new JsonObject();
            feedback.add("courierId", courier.get("id"));
            feedback.addProperty("content", text);
            server.data().getAsJsonArray("feedback").add(feedback);
            return StandInServer.answer(0, "提交成功", null);
        });
    }

    private static JsonArray newestFirst(JsonArray messages) {
        JsonArray reversed = new JsonArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            reversed.add(messages.get(i));
        }
        return reversed;
    }

    private static JsonObject byId(JsonArray rows, String key, String id) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(key).getAsString().equals(id)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** 列表的一行；params 是 JSON 字符串 {type, id, url}：1、3 看详情，2 打开网页 */
    private static JsonObject row(JsonObject message) {
        JsonObject params = new JsonObject();
        params.add("type", message.get("type"));
        params.add("id", message.get("id"));
        params.add("url", message.get("url"));
        JsonObject row = new JsonObject();
        row.add("title", message.get("title"));
        row.add("gmtCreate", message.get("gmtCreate"));
        row.add("desc", message.get("desc"));
        row.addProperty("params", params.toString());
        return row;
    }

    private static JsonObject details(JsonObject message) {
        JsonObject details = new JsonObject();
        details.add("title", message.get("title"));
        details.add("content", message.get("content"));
        JsonObject data = new JsonObject();
        data.add("details", details);
        return StandInServer.answer(0, "成功", data);
    }
}
