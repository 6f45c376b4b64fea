/*
 * Part of the replacement server (see ReplacementServer): the task ranking of taskDetailService,
 * computed from the task rewards recorded in "moneyDetail" (source "task"): per user, num = tasks
 * paid for, money = their sum.
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class TaskRankService {

    TaskRankService(ReplacementServer server) {
        server.add("/taskDetailService/loadTaskRank", call -> {
            Map<Object, JSONObject> ranking = new LinkedHashMap<>();
            for (JSONObject detail : server.table("moneyDetail")) {
                if ("task".equals(detail.get("source"))) {
                    MoneyDetailService.count(ranking, detail.get("userId"), 1, detail.getBigDecimal("money"));
                }
            }
            return ReplacementServer.success(ReplacementServer.page(MoneyDetailService.ranked(server, ranking), call.params));
        });
    }
}
