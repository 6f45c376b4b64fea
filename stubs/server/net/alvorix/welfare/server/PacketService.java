/*
 * Part of the replacement server (see ReplacementServer): the red packets (moneyService,
 * moneyDetailService/add) and flow packets (flowService, flowDetailService) that RobMoney and
 * RobFlow list and grab.
 *
 * Seed, made at start: the packets of the day, two per tier (type 1-4 = tiers 0-3 of
 * RobMoneyGroup/RobFlowGroup), each of 100 shares: red packets sharing 50 yuan, flow packets
 * sharing 3000 M. A grab takes a random part of what is left (at most twice the average, the last
 * share takes the rest), once per user and packet, and credits the user's balance; the credit's
 * row (table moneyDetail / flowDetail) carries the packet's id, as the app sends it, under moneyId /
 * flowId.
 *
 * The app reads a packet's id under the blank key "" (the key it keeps the grabbed amount under,
 * and the packet whose grabs "everyone's luck" lists), and compares that same value with the
 * share count num to call a packet used up (RobMoney.onItemClick, RobFlow.onGrabClick); so the
 * rows carry their id under "" too, and the used-up refusal comes from the grab.
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class PacketService {

    /** One kind of packet: its table, the balance a grab credits and the names of its fields. */
    private static final class Kind {
        final String table, balance, source, idKey, amountKey, unit;
        final int scale;

        Kind(String table, String balance, String source, String idKey, String amountKey, String unit, int scale) {
            this.table = table;
            this.balance = balance;
            this.source = source;
            this.idKey = idKey;
            this.amountKey = amountKey;
            this.unit = unit;
            this.scale = scale;
        }
    }

    private static final Kind MONEY = new Kind("money", "currentMoney", "hongbao", "moneyId", "money", "元", 2);
    private static final Kind FLOW = new Kind("flow", "currentFlow", "flow", "flowId", "flow", "M", 0);

    private final ReplacementServer server;
    private final Random random = new Random();

    PacketService(ReplacementServer server) {
        this.server = server;
        for (int type = 1; type <= 4; type++) {
            for (int i = 1; i <= 2; i++) {
                seed(MONEY, type, "红包" + i, new BigDecimal("50.00"));
                seed(FLOW, type, "流量包" + i, new BigDecimal("3000"));
            }
        }
        server.add("/moneyService/loadMapList", call -> list(MONEY, call));
        server.add("/flowService/loadMapList", call -> list(FLOW, call));
        server.add("/moneyDetailService/add", "createBy", (call, user) -> grab(MONEY, call, user));
        server.add("/flowDetailService/add", "createBy", (call, user) -> grab(FLOW, call, user));
        // With flowId: every grab of that packet; else the session user's flow records, newest first.
        server.add("/flowDetailService/loadMapList", call -> {
            List<JSONObject> rows = new ArrayList<>();
            String flowId = call.params.getString("flowId");
            JSONObject user = server.users.current(call, "createBy");
            for (JSONObject row : server.table("flowDetail")) {
                if (flowId != null ? flowId.equals(row.getString("flowId"))
                        : user != null && user.get("id").equals(row.get("userId"))) {
                    rows.add(row);
                }
            }
            if ("flowDesc".equals(call.params.getString("sort"))) {
                rows.sort(Comparator.comparing((JSONObject row) -> row.getBigDecimal("flow")).reversed());
            }
            return ReplacementServer.success(ReplacementServer.page(rows, call.params));
        });
    }

    private void seed(Kind kind, int type, String title, BigDecimal total) {
        JSONObject packet = new JSONObject();
        long id = server.nextId();
        packet.put("id", id);
        packet.put("", id);
        packet.put("type", type);
        packet.put("nickname", "福利社");
        packet.put("title", title);
        packet.put("num", 100);
        packet.put("robNum", 0);
        packet.put("left", total);
        packet.put("createDate", System.currentTimeMillis());
        server.table(kind.table).add(packet);
    }

    /** The packets of the tier (type) made between sdate and edate. */
    private Object list(Kind kind, ReplacementServer.Call call) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long from = format.parse(call.params.getString("sdate")).getTime();
        long to = format.parse(call.params.getString("edate")).getTime();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject packet : server.table(kind.table)) {
            long date = packet.getLongValue("createDate");
            if (packet.getIntValue("type") == call.params.getIntValue("type") && date >= from && date < to) {
                rows.add(packet);
            }
        }
        return ReplacementServer.success(ReplacementServer.page(rows, call.params));
    }

    private Object grab(Kind kind, ReplacementServer.Call call, JSONObject user) {
        String id = call.params.getString(kind.idKey);
        JSONObject packet = server.find(kind.table, id);
        if (packet == null) {
            return ReplacementServer.failure("没有这个红包");
        }
        List<JSONObject> grabs = grabs(kind, id);
        for (JSONObject detail : grabs) {
            if (user.get("id").equals(detail.get("userId"))) {
                return ReplacementServer.failure("你已经抢过了");
            }
        }
        int sharesLeft = packet.getIntValue("num") - packet.getIntValue("robNum");
        if (sharesLeft <= 0) {
            return ReplacementServer.failure("来晚了,已经抢完了");
        }
        BigDecimal left = packet.getBigDecimal("left");
        BigDecimal amount = left;
        if (sharesLeft > 1) {
            // Between one unit and twice the average, keeping one unit for each share after it.
            BigDecimal unit = BigDecimal.ONE.movePointLeft(kind.scale);
            BigDecimal max = left.multiply(new BigDecimal(2)).divide(new BigDecimal(sharesLeft), kind.scale, RoundingMode.DOWN)
                    .min(left.subtract(unit.multiply(new BigDecimal(sharesLeft - 1))));
            amount = unit.add(max.subtract(unit).multiply(BigDecimal.valueOf(random.nextDouble())))
                    .setScale(kind.scale, RoundingMode.DOWN).max(unit);
        }
        packet.put("left", left.subtract(amount));
        packet.put("robNum", packet.getIntValue("robNum") + 1);
        JSONObject detail = server.users.credit(user, kind.balance, amount, kind.source);
        detail.put(kind.idKey, id);
        grabs.add(detail);
        describe(kind, packet, grabs);
        return ReplacementServer.success(detail);
    }

    private List<JSONObject> grabs(Kind kind, String id) {
        List<JSONObject> grabs = new ArrayList<>();
        for (JSONObject detail : server.table(kind.table + "Detail")) {
            if (id.equals(detail.getString(kind.idKey))) {
                grabs.add(0, detail);
            }
        }
        return grabs;
    }

    /** The packet's boxes: the two luckiest grabs and the fastest one ("label:value"). */
    private void describe(Kind kind, JSONObject packet, List<JSONObject> grabs) {
        packet.put("fastText", "手最快:" + grabs.get(0).get("nickname"));
        List<JSONObject> byAmount = new ArrayList<>(grabs);
        byAmount.sort(Comparator.comparing((JSONObject row) -> row.getBigDecimal(kind.amountKey)).reversed());
        packet.put("firstText", "手气最佳:" + text(kind, byAmount.get(0)));
        packet.put("secondText", byAmount.size() > 1 ? "手气第二:" + text(kind, byAmount.get(1)) : null);
    }

    private static String text(Kind kind, JSONObject grab) {
        return grab.get("nickname") + " " + grab.get(kind.amountKey) + kind.unit;
    }
}
