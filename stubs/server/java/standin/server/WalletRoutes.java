// Stand-in server routes (WalletRoutes): 钱包：余额、明细、银行卡、提现.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(final StandInServer server) {
    }

    /** 记一笔账：isIncome 0 收入（订单配送费），1 支出（提现）；订单完成时由订单模块调用 */
    static void book(StandInServer server, JsonObject courier, int orderId, String orderNumber, BigDecimal money,
                     int isIncome) {
        JsonObject entry = new JsonObject();
        entry.addProperty("courierId", courier.get("id").getAsString());
        if (orderId > 0) {
            entry.addProperty("orderId", orderId);
        }
        entry.addProperty("orderNumber", orderNumber);
        entry.addProperty("money", money(money));
        entry.addProperty("isIncome", isIncome);
        entry.addProperty("time", now());
        server.data().getAsJsonArray("ledger").add(entry);
    }

    /** 快递员的账目，按时间先后 */
    static List<JsonObject> ledger(StandInServer server, JsonObject courier) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : server.data().getAsJsonArray("ledger")) {
            if (element.getAsJsonObject().get("courierId").getAsString().equals(courier.get("id").getAsString())) {
                entries.add(element.getAsJsonObject());
            }
        }
        return entries;
    }

    /** 余额 = 收入 − 支出 */
    static BigDecimal balance(StandInServer server, JsonObject courier) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject entry : ledger(server, courier)) {
            BigDecimal money = entry.get("money").getAsBigDecimal();
            balance = entry.get("isIncome").getAsInt() == 0 ? balance.add(money) : balance.subtract(money);
        }
        return balance;
    }

    /** 个人中心的总单量与总收入 */
    static JsonObject totals(StandInServer server, JsonObject courier) {
        int deals = 0;
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonObject entry : ledger(server, courier)) {
            if (entry.get("isIncome").getAsInt() == 0) {
                deals++;
                fee = fee.add(entry.get("money").getAsBigDecimal());
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("totalDeal", deals);
        total.addProperty("totalFee", money(fee));
        return total;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
