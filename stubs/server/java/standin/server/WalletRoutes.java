// Stand-in server routes (WalletRoutes): 钱包：余额、明细、银行卡、提现.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletRoutes {

    /** 卡号前缀 → 发卡行 */
    private static final String[][] BANKS = {{"622202", "中国工商银行"}, {"621700", "中国建设银行"},
            {"622848", "中国农业银行"}, {"621661", "中国银行"}, {"622588", "招商银行"}, {"622262", "交通银行"}};

    private WalletRoutes() {
    }

    static void register(final StandInServer server) {
        // 我的钱包：余额、总收入、今日收入和最近的订单收入
        server.courierRoute("/courier/myWallet.info", (courier, content, files) -> {
            String today = StandInServer.now().substring(0, 10);
            BigDecimal todayIncome = BigDecimal.ZERO;
            JsonArray cashList = new JsonArray();
            for (JsonObject entry : reversed(ledger(server, courier))) {
                if (entry.has("orderId")) {
                    if (entry.get("time").getAsString().startsWith(today)) {
                        todayIncome = todayIncome.add(entry.get("money").getAsBigDecimal());
                    }
                    JsonObject cash = new JsonObject();
                    cash.add("orderId", entry.get("orderId"));
                    cash.add("order_number", entry.get("orderNumber"));
                    cash.add("gmt_create", entry.get("time"));
                    cash.add("money", entry.get("money"));
                    cashList.add(cash);
                }
            }
            JsonObject wallet = new JsonObject();
            wallet.addProperty("balance", money(balance(server, courier)));
            wallet.add("sumInCome", totals(server, courier).get("totalFee"));
            wallet.addProperty("todayInCome", money(todayIncome));
            wallet.add("cashList", cashList);
            JsonObject data = new JsonObject();
            data.add("myWallet", wallet);
            return StandInServer.answer(0, "成功", data);
        });

        // 账户明细：date（yyyy-MM）这个月的收支，按天分组，新的在前
        server.courierRoute("/courier/account.details", (courier, content, files) -> {
            String month = StandInServer.string(content, "date");
            if (month == null || !month.matches("\\d{4}-\\d{2}")) {
                return StandInServer.answer(1, "请选择月份", null);
            }
            Map<String, JsonObject> days = new LinkedHashMap<>();
            BigDecimal[] totals = {BigDecimal.ZERO, BigDecimal.ZERO};
            for (JsonObject entry : reversed(ledger(server, courier))) {
                String time = entry.get("time").getAsString();
                if (!time.startsWith(month)) {
                    continue;
                }
                JsonObject day = days.get(time.substring(0, 10));
                if (day == null) {
                    day = new JsonObject();
                    day.addProperty("day", time.substring(5, 7) + "月" + time.substring(8, 10) + "日");
                    day.addProperty("week", week(time));
                    day.addProperty("dayIncome", "0.00");
                    day.addProperty("dayExpend", "0.00");
                    day.add("dayList", new JsonArray());
                    days.put(time.substring(0, 10), day);
                }
                int isIncome = entry.get("isIncome").getAsInt();
                String sum = isIncome == 0 ? "dayIncome" : "dayExpend";
                day.addProperty(sum, money(day.get(sum).getAsBigDecimal().add(entry.get("money").getAsBigDecimal())));
                totals[isIncome == 0 ? 0 : 1] = totals[isIncome == 0 ? 0 : 1].add(entry.get("money").getAsBigDecimal());
                JsonObject row = new JsonObject();
                row.add("orderNumber", entry.get("orderNumber"));
                row.addProperty("isIncome", isIncome);
                row.add("money", entry.get("money"));
                day.getAsJsonArray("dayList").add(row);
            }
            JsonObject accountList = new JsonObject();
            JsonArray mouthList = new JsonArray();
            days.values().forEach(mouthList::add);
            accountList.add("mouthList", mouthList);
            accountList.addProperty("totalInCome", money(totals[0]));
            accountList.addProperty("totalExpend", money(totals[1]));
            JsonObject data = new JsonObject();
            data.add("accountList", accountList);
            return StandInServer.answer(0, "成功", data);
        });

        // 银行卡列表
        server.courierRoute("/courier/bankCard.list", (courier, content, files) -> {
            JsonArray bankList = new JsonArray();
            for (JsonObject card : cards(server, courier)) {
                JsonObject row = card.deepCopy();
                row.remove("courierId");
                row.remove("mobile");
                bankList.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("bankList", bankList);
            return StandInServer.answer(0, "成功", data);
        });

        // 添加银行卡：已入驻、持卡人与实名一致、卡号可识别且未添加过、短信验证码（pass_key）正确
        server.courierRoute("/courier/bankCard.add", (courier, content, files) -> {
            String number = StandInServer.string(content, "cardNumber");
            if (!"1".equals(StandInServer.string(courier, "state"))) {
                return StandInServer.answer(1, "您还未入驻，不能添加银行卡", null);
            }
            if (!String.valueOf(StandInServer.string(content, "real_name")).equals(StandInServer.string(courier, "real_name"))) {
                return StandInServer.answer(1, "持卡人须与实名认证一致", null);
            }
            String bank = number == null || !number.matches("\\d{16,19}") ? null : bank(number);
            if (bank == null) {
                return StandInServer.answer(1, "无法识别的银行卡号", null);
            }
            for (JsonObject card : cards(server, courier)) {
                if (card.get("card_number").getAsString().equals(number)) {
                    return StandInServer.answer(1, "该银行卡已添加", null);
                }
            }
            String mobile = StandInServer.string(content, "mobile");
            String refused = AccountRoutes.checkSms(server, mobile, "bank_card", StandInServer.string(content, "pass_key"),
                    StandInServer.string(content, "code"));
            if (refused != null) {
                return StandInServer.answer(1, refused, null);
            }
            JsonArray all = server.data().getAsJsonArray("bankCards");
            int id = 0;
            for (JsonElement card : all) {
                id = Math.max(id, card.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", id + 1);
            card.addProperty("courierId", courier.get("id").getAsString());
            card.addProperty("bank_name", bank);
            card.addProperty("card_number", number);
            card.addProperty("card_logo", "");
            card.addProperty("mobile", mobile);
            all.add(card);
            return StandInServer.answer(0, "添加成功", null);
        });

        // 删除银行卡
        server.courierRoute("/courier/bankCard.del", (courier, content, files) -> {
            JsonObject card = card(server, courier, StandInServer.string(content, "id"));
            if (card == null) {
                return StandInServer.answer(1, "银行卡不存在", null);
            }
            server.data().getAsJsonArray("bankCards").remove(card);
            return StandInServer.answer(0, "删除成功", null);
        });

        // 提现手续费：空的或不合法的金额得 0.00
        server.courierRoute("/public/procedure.fee", (courier, content, files) -> {
            JsonObject data = new JsonObject();
            data.addProperty("serverCharge", money(fee(server, amount(StandInServer.string(content, "money")))));
            return StandInServer.answer(0, "成功", data);
        });

        // 提现：支付密码、银行卡、金额 + 手续费不超过余额；扣款记账，生成审核中（state 0）的提现记录
        server.courierRoute("/courier/withdraw.submit", (courier, content, files) -> {
            String payPassword = StandInServer.string(courier, "payPassword");
            if (payPassword == null || payPassword.isEmpty()) {
                return StandInServer.answer(1, "请先设置支付密码", null);
            }
            if (!payPassword.equals(StandInServer.string(content, "payPassword"))) {
                return StandInServer.answer(1, "支付密码错误", null);
            }
            JsonObject card = card(server, courier, StandInServer.string(content, "bankCardId"));
            if (card == null || !card.get("card_number").getAsString().equals(StandInServer.string(content, "bankCardNumber"))) {
                return StandInServer.answer(1, "请选择银行卡", null);
            }
            BigDecimal money = amount(StandInServer.string(content, "money"));
            if (money.signum() <= 0) {
                return StandInServer.answer(1, "请输入正确的提现金额", null);
            }
            BigDecimal fee = fee(server, money);
            if (money.add(fee).compareTo(balance(server, courier)) > 0) {
                return StandInServer.answer(1, "余额不足", null);
            }
            JsonArray withdrawals = server.data().getAsJsonArray("withdrawals");
            JsonObject record = new JsonObject();
            record.addProperty("id", withdrawals.size() + 1);
            record.addProperty("courierId", courier.get("id").getAsString());
            record.addProperty("withdraw_number", "TX" + StandInServer.now().replaceAll("\\D", "") + (withdrawals.size() + 1));
            record.addProperty("money", money(money));
            record.addProperty("serverCharge", money(fee));
            record.addProperty("cardNumber", card.get("card_number").getAsString());
            record.addProperty("state", 0);
            record.addProperty("gmt_create", StandInServer.now());
            record.addProperty("gmtModified", StandInServer.now());
            withdrawals.add(record);
            book(server, courier, record.get("withdraw_number").getAsString(), money.add(fee), 1);
            JsonObject data = new JsonObject();
            data.addProperty("recordId", record.get("id").getAsString());
            return StandInServer.answer(0, "提现成功", data);
        });

        // 提现记录（分页，新的在前）
        server.courierRoute("/courier/withdraw.log", (courier, content, files) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement element : server.data().getAsJsonArray("withdrawals")) {
                if (element.getAsJsonObject().get("courierId").getAsString().equals(courier.get("id").getAsString())) {
                    mine.add(element.getAsJsonObject());
                }
            }
            Collections.reverse(mine);
            int page = Math.max(1, amount(StandInServer.string(content, "page")).intValue());
            int rows = content.has("listRows") ? Math.max(1, amount(StandInServer.string(content, "listRows")).intValue())
                    : Math.max(1, mine.size());
            JsonArray log = new JsonArray();
            for (JsonObject record : mine.subList(Math.min(mine.size(), (page - 1) * rows), Math.min(mine.size(), page * rows))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "withdraw_number", "money", "gmt_create"}) {
                    row.add(key, record.get(key));
                }
                log.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalPages", (mine.size() + rows - 1) / rows);
            data.add("withdrawLog", log);
            return StandInServer.answer(0, "成功", data);
        });

        // 一条提现记录的进度
        server.courierRoute("/courier/withdraw.details", (courier, content, files) -> {
            JsonObject record = withdrawal(server, StandInServer.string(content, "id"));
            if (record == null || !record.get("courierId").getAsString().equals(courier.get("id").getAsString())) {
                return StandInServer.answer(1, "提现记录不存在", null);
            }
            JsonObject detail = new JsonObject();
            detail.add("withdrawNumber", record.get("withdraw_number"));
            detail.add("money", record.get("money"));
            detail.add("createTime", record.get("gmt_create"));
            detail.add("gmtModified", record.get("gmtModified"));
            detail.add("state", record.get("state"));
            detail.add("cardNumber", record.get("cardNumber"));
            JsonObject data = new JsonObject();
            data.add("withdrawDetail", detail);
            return StandInServer.answer(0, "成功", data);
        });

        // 后台处理提现（另一个程序）：{id, state}；审核中 → 1 转帐中 或 3 审核失败（退回余额），转帐中 → 2 已到账
        server.route("/stub/withdraw.process", (content, files) -> {
            JsonObject record = withdrawal(server, StandInServer.string(content, "id"));
            int to = content.has("state") ? content.get("state").getAsInt() : -1;
            int from = record == null ? -1 : record.get("state").getAsInt();
            if (!(from == 0 && (to == 1 || to == 3)) && !(from == 1 && to == 2)) {
                return StandInServer.answer(1, "提现记录不能这样处理", null);
            }
            record.addProperty("state", to);
            record.addProperty("gmtModified", StandInServer.now());
            if (to == 3) {
                book(server, CenterRoutes.find(server, "id", record.get("courierId").getAsString()),
                        record.get("withdraw_number").getAsString(),
                        record.get("money").getAsBigDecimal().add(record.get("serverCharge").getAsBigDecimal()), 0);
            }
            return StandInServer.answer(0, "成功", null);
        });
    }

    /** 记一笔账：isIncome 0 收入（退回），1 支出（提现） */
    private static void book(StandInServer server, JsonObject courier, String orderNumber, BigDecimal money, int isIncome) {
        JsonObject entry = new JsonObject();
        entry.addProperty("courierId", courier.get("id").getAsString());
        entry.addProperty("orderNumber", orderNumber);
        entry.addProperty("money", money(money));
        entry.addProperty("isIncome", isIncome);
        entry.addProperty("time", StandInServer.now());
        server.data().getAsJsonArray("ledger").add(entry);
    }

    /** 快递员的账目，按时间先后：完成的订单（取件已入库 40、派件已签收 80）记运费收入，加上 ledger 里的各笔 */
    static List<JsonObject> ledger(StandInServer server, JsonObject courier) {
        List<JsonObject> entries = mine(server, "ledger", courier);
        for (JsonElement element : server.data().has("orders") ? server.data().getAsJsonArray("orders") : new JsonArray()) {
            JsonObject order = element.getAsJsonObject();
            int state = order.get("orderState").getAsInt();
            if (courier.get("id").getAsString().equals(StandInServer.string(order, "courierId")) && order.has("completeTime")
                    && state == (order.get("type").getAsInt() == 1 ? 40 : 80)) {
                JsonObject entry = new JsonObject();
                entry.add("orderId", order.get("orderId"));
                entry.add("orderNumber", order.get("orderSn"));
                entry.addProperty("money", money(order.get("totalFreightFee").getAsBigDecimal()));
                entry.addProperty("isIncome", 0);
                entry.add("time", order.get("completeTime"));
                entries.add(entry);
            }
        }
        entries.sort((a, b) -> a.get("time").getAsString().compareTo(b.get("time").getAsString()));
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

    /** 个人中心的总单量与总收入（订单配送费） */
    static JsonObject totals(StandInServer server, JsonObject courier) {
        int deals = 0;
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonObject entry : ledger(server, courier)) {
            if (entry.has("orderId")) {
                deals++;
                fee = fee.add(entry.get("money").getAsBigDecimal());
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("totalDeal", deals);
        total.addProperty("totalFee", money(fee));
        return total;
    }

    private static List<JsonObject> mine(StandInServer server, String key, JsonObject courier) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : server.data().getAsJsonArray(key)) {
            if (element.getAsJsonObject().get("courierId").getAsString().equals(courier.get("id").getAsString())) {
                entries.add(element.getAsJsonObject());
            }
        }
        return entries;
    }

    private static List<JsonObject> reversed(List<JsonObject> list) {
        Collections.reverse(list);
        return list;
    }

    private static List<JsonObject> cards(StandInServer server, JsonObject courier) {
        return mine(server, "bankCards", courier);
    }

    private static JsonObject card(StandInServer server, JsonObject courier, String id) {
        for (JsonObject card : cards(server, courier)) {
            if (card.get("id").getAsString().equals(id)) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject withdrawal(StandInServer server, String id) {
        for (JsonElement element : server.data().getAsJsonArray("withdrawals")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String bank(String number) {
        for (String[] bank : BANKS) {
            if (number.startsWith(bank[0])) {
                return bank[1];
            }
        }
        return null;
    }

    /** 金额；空的或不合法的得 0 */
    private static BigDecimal amount(String text) {
        return text != null && text.trim().matches("\\d+(\\.\\d{1,2})?") ? new BigDecimal(text.trim()) : BigDecimal.ZERO;
    }

    /** 手续费 = 金额 × 费率，保留两位 */
    private static BigDecimal fee(StandInServer server, BigDecimal money) {
        return money.multiply(server.data().get("withdrawFeeRate").getAsBigDecimal()).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** 星期几：1 星期一 … 7 星期日 */
    private static int week(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time.substring(0, 10)));
            return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
