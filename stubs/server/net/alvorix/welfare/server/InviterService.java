/*
 * Part of the replacement server (see ReplacementServer): the userService calls about
 * invitations. A user's invitees are the users whose inviterId is that user's id (set by
 * /userService/updateInviter).
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InviterService {

    InviterService(ReplacementServer server) {
        // Per inviter: num = invitees, money = what inviting earned them (this server credits
        // nothing for it, so 0); most invitees first.
        server.add("/userService/loadInviterRank", call -> {
            Map<Object, JSONObject> ranking = new LinkedHashMap<>();
            for (JSONObject user : server.users.users) {
                JSONObject inviter = server.users.find("id", user.get("inviterId"));
                if (inviter != null) {
                    MoneyDetailService.count(ranking, inviter.get("id"), 1, BigDecimal.ZERO);
                }
            }
            List<JSONObject> rows = MoneyDetailService.ranked(server, ranking);
            rows.sort(Comparator.comparing((JSONObject row) -> row.getIntValue("num")).reversed());
            return ReplacementServer.success(ReplacementServer.page(rows, call.params));
        });
        // The session user's invitees, newest first, with the steps each has done: signed in with
        // an account (bindLogin), grabbed a red packet (robPackage), was paid for a task (doTask),
        // signed in on three days in a row (seriesLogin).
        server.add("/userService/loadInviterUser", call -> {
            JSONObject me = server.users.current(call, "userId");
            List<JSONObject> invitees = new ArrayList<>();
            for (JSONObject user : server.users.users) {
                if (me != null && me.getString("id").equals(user.getString("inviterId"))) {
                    JSONObject row = new JSONObject();
                    row.put("id", user.get("id"));
                    row.put("nickname", user.get("nickname"));
                    row.put("icon", user.get("icon"));
                    String identity = user.getString("identity");
                    row.put("bindLogin", identity != null && !identity.startsWith("device:") ? "1" : "0");
                    row.put("robPackage", earned(server, user, "hongbao") ? "1" : "0");
                    row.put("doTask", earned(server, user, "task") ? "1" : "0");
                    row.put("seriesLogin", threeDaysInARow(user) ? "1" : "0");
                    invitees.add(0, row);
                }
            }
            return ReplacementServer.success(ReplacementServer.page(invitees, call.params));
        });
    }

    /** Whether the user signed in on three days in a row (the days UserService keeps, loginDays). */
    private static boolean threeDaysInARow(JSONObject user) {
        JSONArray days = user.containsKey("loginDays") ? user.getJSONArray("loginDays") : new JSONArray();
        for (Object day : days) {
            LocalDate first = LocalDate.parse(day.toString());
            if (days.contains(first.plusDays(1).toString()) && days.contains(first.plusDays(2).toString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean earned(ReplacementServer server, JSONObject user, String source) {
        for (JSONObject detail : server.table("moneyDetail")) {
            if (detail.get("userId").equals(user.get("id")) && source.equals(detail.get("source"))) {
                return true;
            }
        }
        return false;
    }
}
