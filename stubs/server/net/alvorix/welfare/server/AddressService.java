/*
 * Part of the replacement server (see ReplacementServer): the users' delivery addresses (table
 * "address"). A deleted address stays with enabled 2; state 1 marks the default one. Each row
 * also carries its id under the blank key, where the app's list reads it.
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AddressService {

    private final ReplacementServer server;

    AddressService(ReplacementServer server) {
        this.server = server;
        server.add("/addressService/loadList", "userId", (call, user) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject address : server.table("address")) {
                if (user.get("id").equals(address.get("userId")) && !"2".equals(address.getString("enabled"))) {
                    rows.add(address);
                }
            }
            return ReplacementServer.success(rows);
        });
        server.add("/addressService/add", "userId", (call, user) -> ReplacementServer.success(add(user, call.params)));
        // Deletes (enabled 2) or saves the fields the app sends, on the session user's address.
        server.add("/addressService/edit", call -> {
            JSONObject address = find(call, call.params.get("id"));
            if (address == null) {
                return ReplacementServer.failure("地址不存在");
            }
            Object id = address.get("id");
            address.putAll(call.params);
            address.put("id", id);
            address.put("", id);
            return ReplacementServer.success(address);
        });
        server.add("/addressService/updateDefault", call -> {
            JSONObject old = find(call, call.params.get("oldId"));
            JSONObject chosen = find(call, call.params.get("newId"));
            if (old == null || chosen == null) {
                return ReplacementServer.failure("地址不存在");
            }
            old.put("state", 2);
            chosen.put("state", 1);
            return ReplacementServer.success(null);
        });
    }

    /** Stores a new address of the user with the fields given. */
    public JSONObject add(JSONObject user, JSONObject fields) {
        JSONObject address = new JSONObject();
        address.putAll(fields);
        address.put("id", server.nextId());
        address.put("", address.get("id"));
        address.put("userId", user.get("id"));
        address.put("enabled", 1);
        server.table("address").add(address);
        return address;
    }

    private JSONObject find(ReplacementServer.Call call, Object id) {
        JSONObject user = server.user(call);
        JSONObject address = server.find("address", id);
        return user != null && address != null && user.get("id").equals(address.get("userId")) ? address : null;
    }
}
