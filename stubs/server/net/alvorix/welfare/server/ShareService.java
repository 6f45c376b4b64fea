/*
 * Part of the replacement server (see ReplacementServer): reports of a finished share of a grab
 * (RobMoney, RobFlow, WeiboShareActivity), kept in the table "share" with the user, updateBy
 * (1 = red packet, 2 = flow) and the packet's moneyId or flowId where the app sends one.
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

public class ShareService {

    ShareService(ReplacementServer server) {
        server.add("/shareService/add", "createBy", (call, user) -> {
            JSONObject share = new JSONObject();
            share.put("id", server.nextId());
            share.put("userId", user.get("id"));
            for (String key : new String[] {"updateBy", "moneyId", "flowId"}) {
                share.put(key, call.params.get(key));
            }
            share.put("createDate", System.currentTimeMillis());
            server.table("share").add(0, share);
            return ReplacementServer.success(share);
        });
    }
}
