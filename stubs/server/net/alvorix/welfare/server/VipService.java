/*
 * Part of the replacement server (see ReplacementServer): what a paid VIP order (type 1) gives
 * its user: the tier productId (vip = productId + 1, the convention of Vip and PayVip) for the
 * 30, 60 or 90 days the Vip screen names. Only an order paid with the red-packet balance is ever
 * paid (OrderService).
 */
package net.alvorix.welfare.server;

public class VipService {

    VipService(ReplacementServer server) {
        server.orders.onPaid(1, (user, order) -> {
            int tier = order.getIntValue("productId");
            user.put("vip", String.valueOf(tier + 1));
            user.put("vipSurplusDay", 30 * tier);
        });
    }
}
