/*
 * Part of the replacement server (see ReplacementServer): withdrawals of the red-packet balance
 * (type 1, to an Alipay account) and of the flow balance (type 2, to a mobile number). A
 * withdrawal is recorded in the table "expend" and debited from the balance at once; it stays
 * in state "1" (applied for), as nothing here pays it out.
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ExpendService {

    ExpendService(ReplacementServer server) {
        server.add("/expendService/add", "userId", (call, user) -> {
            String balance = call.params.getIntValue("type") == 2 ? "currentFlow" : "currentMoney";
            BigDecimal num = call.params.getBigDecimal("num");
            if (num == null || num.signum() <= 0) {
                return ReplacementServer.failure("请输入正确的金额");
            }
            if (num.compareTo(user.getBigDecimal(balance)) > 0) {
                return ReplacementServer.failure("余额不足");
            }
            server.users.credit(user, balance, num.negate(), null);
            JSONObject expend = new JSONObject();
            expend.put("id", server.nextId());
            expend.put("userId", user.get("id"));
            expend.put("nickname", user.get("nickname"));
            expend.put("type", call.params.getIntValue("type") == 2 ? 2 : 1);
            expend.put("accountType", call.params.get("accountType"));
            expend.put("account", call.params.getString("account"));
            expend.put("num", num);
            expend.put("state", "1");
            expend.put("createDate", System.currentTimeMillis());
            server.table("expend").add(0, expend);
            return ReplacementServer.success(expend);
        });
        // The user's withdrawals of one type, newest first.
        server.add("/expendService/loadList", "userId", (call, user) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject expend : server.table("expend")) {
                if (expend.get("userId").equals(user.get("id"))
                        && expend.getIntValue("type") == call.params.getIntValue("type")) {
                    rows.add(expend);
                }
            }
            return ReplacementServer.success(ReplacementServer.page(rows, call.params));
        });
    }
}
