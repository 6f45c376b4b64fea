/*
 * Part of the replacement server (see ReplacementServer): VIP orders (type 1) and what a paid one
 * gives its user: the tier productId (vip = productId + 1, the convention of Vip and PayVip) at
 * the price and for the 30, 60 or 90 days the Vip screen names. Only an order paid with the
 * red-packet balance is ever paid (OrderService).
 */
package net.alvorix.welfare.server;

import java.math.BigDecimal;

public class VipService {

    /** The price of tiers 1 to 3. */
    private static final String[] PRICES = {"19.99", "29.99", "59.99"};

    VipService(ReplacementServer server) {
        server.orders.onPaid(1, order -> {
            int tier = order.getIntValue("productId");
            if (tier < 1 || tier > PRICES.length) {
                return "没有这个会员等级";
            }
            order.put("money", new BigDecimal(PRICES[tier - 1]));
            return null;
        }, (user, order) -> {
            int tier = order.getIntValue("productId");
            user.put("vip", String.valueOf(tier + 1));
            user.put("vipSurplusDay", 30 * tier);
        });
    }
}
