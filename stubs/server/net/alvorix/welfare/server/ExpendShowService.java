/*
 * Part of the replacement server (see ReplacementServer): the ticker on the home screen, one line
 * per recent withdrawal (type 1, money) or data recharge (type 2, flow) of any user, read from the
 * table "expend" that /expendService/add fills (newest, by id, first).
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ExpendShowService {

    /** How many of the newest records the ticker shows. */
    static final int SHOWN = 20;

    ExpendShowService(ReplacementServer server) {
        server.add("/expendService/loadShowList", call -> {
            List<JSONObject> rows = new ArrayList<>(server.table("expend"));
            rows.sort(Comparator.comparing((JSONObject row) -> row.getLongValue("id")).reversed());
            List<String> lines = new ArrayList<>();
            for (JSONObject row : rows.subList(0, Math.min(SHOWN, rows.size()))) {
                lines.add(row.getString("nickname") + (row.getIntValue("type") == 1
                        ? " 提现" + row.getString("num") + "元" : " 充值流量" + row.getString("num") + "M"));
            }
            return ReplacementServer.success(lines);
        });
    }
}
