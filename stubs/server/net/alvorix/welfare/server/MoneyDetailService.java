/*
 * Part of the replacement server (see ReplacementServer): the money credit records (table
 * "moneyDetail", written by UserService.credit) and the earnings ranking made from them. The
 * rankings of this server are computed from its records, with no seed: each entry is one user
 * with num (records counted) and money (their sum), highest money first, paged by the app's
 * offset and limit.
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoneyDetailService {

    MoneyDetailService(ReplacementServer server) {
        // The user's credits, newest first; with moneyId, everyone's grabs of that red packet
        // ("moneyDesc": highest amount first).
        server.add("/moneyDetailService/loadMapList", call -> {
            Object moneyId = call.params.get("moneyId");
            JSONObject user = moneyId == null ? server.users.current(call, "createBy") : null;
            if (moneyId == null && user == null) {
                return ReplacementServer.failure("请先登录");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject detail : server.table("moneyDetail")) {
                if (moneyId != null ? moneyId.toString().equals(detail.getString("moneyId"))
                        : detail.get("userId").equals(user.get("id"))) {
                    rows.add(detail);
                }
            }
            if ("moneyDesc".equals(call.params.getString("sort"))) {
                rows.sort(Comparator.comparing((JSONObject detail) -> detail.getBigDecimal("money")).reversed());
            }
            return ReplacementServer.success(ReplacementServer.page(rows, call.params));
        });
        server.add("/moneyDetailService/loadMoneyRank", call -> {
            Map<Object, JSONObject> ranking = new LinkedHashMap<>();
            for (JSONObject detail : server.table("moneyDetail")) {
                count(ranking, detail.get("userId"), 1, detail.getBigDecimal("money"));
            }
            return ReplacementServer.success(ReplacementServer.page(ranked(server, ranking), call.params));
        });
    }

    /** Adds to a user's entry of a ranking: num more records, money more earned. */
    static void count(Map<Object, JSONObject> ranking, Object userId, int num, BigDecimal money) {
        JSONObject entry = ranking.computeIfAbsent(userId, id -> {
            JSONObject created = new JSONObject();
            created.put("num", 0);
            created.put("money", BigDecimal.ZERO);
            return created;
        });
        entry.put("num", entry.getIntValue("num") + num);
        entry.put("money", entry.getBigDecimal("money").add(money));
    }

    /** The entries with each user's nickname, icon (if any) and vip, highest money first. */
    static List<JSONObject> ranked(ReplacementServer server, Map<Object, JSONObject> ranking) {
        List<JSONObject> entries = new ArrayList<>();
        for (Map.Entry<Object, JSONObject> entry : ranking.entrySet()) {
            JSONObject user = server.users.find("id", entry.getKey());
            if (user != null) {
                JSONObject row = entry.getValue();
                row.put("userId", user.get("id"));
                row.put("nickname", user.get("nickname"));
                row.put("vip", user.get("vip"));
                if (user.getString("icon") != null && !user.getString("icon").isEmpty()) {
                    row.put("icon", user.get("icon"));
                }
                entries.add(row);
            }
        }
        entries.sort(Comparator.comparing((JSONObject row) -> row.getBigDecimal("money")).reversed());
        return entries;
    }
}
