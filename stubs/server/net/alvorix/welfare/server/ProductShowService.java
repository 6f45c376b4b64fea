/*
 * Part of the replacement server (see ReplacementServer): show orders ("晒单"), a winner's comment
 * with three pictures. A new show is pending (state 1) until it is reviewed: the app says it is
 * seen "审核通过后" (once approved), and it has no way to approve, so the reviewer sets state 2 in
 * the table "productShow" (the tests play the reviewer). The pictures are the rows of the table
 * "image" (ImageService) whose productId is the show's id, in seq order.
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ProductShowService {

    private final ReplacementServer server;

    ProductShowService(ReplacementServer server) {
        this.server = server;
        server.add("/productShowService/add", call -> {
            JSONObject user = server.user(call);
            if (user == null) {
                return ReplacementServer.failure("请先登录");
            }
            JSONObject show = new JSONObject();
            show.putAll(call.params);
            show.put("id", server.nextId());
            show.put("userId", user.get("id"));
            show.put("state", "1");
            show.put("createDate", System.currentTimeMillis());
            server.table("productShow").add(0, show);
            return ReplacementServer.success(show);
        });
        server.add("/productShowService/loadShowOrder", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject show : server.table("productShow")) {
                if (!show.getString("state").equals(call.params.getString("state"))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.putAll(show);
                JSONObject owner = server.users.find("id", show.get("userId"));
                JSONObject user = new JSONObject();
                user.put("nickname", owner.get("nickname"));
                user.put("icon", owner.get("icon"));
                row.put("user", user);
                List<JSONObject> imgs = new ArrayList<>();
                for (JSONObject image : server.table("image")) {
                    if (show.getString("id").equals(image.getString("productId"))) {
                        imgs.add(image);
                    }
                }
                imgs.sort(Comparator.comparingInt(image -> image.getIntValue("seq")));
                row.put("imgs", imgs);
                rows.add(row);
            }
            return ReplacementServer.success(ReplacementServer.page(rows, call.params));
        });
    }
}
