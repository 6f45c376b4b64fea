/*
 * Part of the replacement server (see ReplacementServer): orders for VIP (type 1) and one-yuan
 * draws (type 2). Alipay and WeChat pay are stand-ins that never pay, so only an order paid with
 * the red-packet balance is ever paid. Its type registers with onPaid how an order is priced from
 * this server's catalogue (whatever money the app sends) and what a paid order gives.
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class OrderService {

    private final ReplacementServer server;
    private final Map<Integer, Function<JSONObject, String>> pricing = new HashMap<>();
    private final Map<Integer, BiConsumer<JSONObject, JSONObject>> fulfilment = new HashMap<>();

    OrderService(ReplacementServer server) {
        this.server = server;
        server.add("/orderService/createZfbOrder", "createBy", (call, user) -> {
            JSONObject order = create(call, user);
            if ("fail".equals(order.get("type"))) {
                return order;
            }
            JSONObject json = new JSONObject();
            json.put("order", order);
            json.put("orderInfo", "out_trade_no=\"" + order.get("id") + "\"&subject=\"" + order.get("name")
                    + "\"&total_fee=\"" + order.get("money") + "\"");
            return ReplacementServer.success(json);
        });
        server.add("/orderService/createHongbaoOrder", "createBy", (call, user) -> {
            JSONObject order = create(call, user);
            if ("fail".equals(order.get("type"))) {
                return order;
            }
            BigDecimal money = order.getBigDecimal("money");
            if (money.signum() <= 0 || money.compareTo(user.getBigDecimal("currentMoney")) > 0) {
                JSONObject answer = ReplacementServer.failure("红包余额不足");
                JSONObject json = new JSONObject();
                json.put("money", user.get("currentMoney"));
                answer.put("json", json);
                return answer;
            }
            server.users.credit(user, "currentMoney", money.negate(), "order");
            order.put("state", "paid");
            BiConsumer<JSONObject, JSONObject> fulfil = fulfilment.get(order.getInteger("type"));
            if (fulfil != null) {
                fulfil.accept(user, order);
            }
            JSONObject json = new JSONObject();
            json.put("order", order);
            return ReplacementServer.success(json);
        });
        // The app asks these after Alipay said "paid"; the server goes by its own record only.
        ReplacementServer.Endpoint confirm = call -> {
            JSONObject order = server.find("order", call.params.get("id"));
            return order != null && "paid".equals(order.get("state")) ? ReplacementServer.success(order)
                    : ReplacementServer.failure("订单未支付");
        };
        server.add("/orderService/updateOrderAndUser", confirm);
        server.add("/orderService/updateOrderAndProduct", confirm);
        // WeChat pay's prepay service: the stand-in never takes a payment.
        server.add("/pub_v2/app/app_pay.php", call -> ReplacementServer.failure("微信支付未完成"));
    }

    /**
     * An order of this type: price sets its money from the catalogue and answers null, or answers
     * why it cannot be sold; fulfil is what a paid order gives its user (VIP, draw numbers ...).
     */
    public void onPaid(int type, Function<JSONObject, String> price, BiConsumer<JSONObject, JSONObject> fulfil) {
        pricing.put(type, price);
        fulfilment.put(type, fulfil);
    }

    /** The order the app asks for, priced and kept unpaid; or the failure answer when it cannot be sold. */
    private JSONObject create(ReplacementServer.Call call, JSONObject user) {
        JSONObject order = new JSONObject();
        order.putAll(call.params);
        Function<JSONObject, String> price = pricing.get(order.getInteger("type"));
        String refused = price == null ? "没有这个商品" : price.apply(order);
        if (refused != null) {
            return ReplacementServer.failure(refused);
        }
        order.put("id", server.nextId());
        order.put("userId", user.get("id"));
        order.put("state", "unpaid");
        order.put("createDate", System.currentTimeMillis());
        server.table("order").add(0, order);
        return order;
    }
}
