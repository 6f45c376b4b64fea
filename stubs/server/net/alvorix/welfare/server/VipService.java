/*
 * Part of the replacement server (see ReplacementServer): VIP orders (type 1) and what a paid one
 * gives its user: the tier productId (vip = productId + 1, the convention of Vip and PayVip) at
 * the price and for the 30, 60 or 90 days the Vip screen names. Only an order paid with the
 * red-packet balance is ever paid (OrderService). Each tier keeps the end of its paid time
 * (vipEnd{vip}); a user's vip and vipSurplusDay are reckoned from those ends (upToDate).
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public class VipService {

    /** The price of tiers 1 to 3. */
    private static final String[] PRICES = {"19.99", "29.99", "59.99"};
    private static final long DAY = 24 * 60 * 60 * 1000L;

    VipService(ReplacementServer server) {
        server.orders.onPaid(1, order -> {
            int tier = order.getIntValue("productId");
            if (tier < 1 || tier > PRICES.length) {
                return "没有这个会员等级";
            }
            order.put("money", new BigDecimal(PRICES[tier - 1]));
            return null;
        }, (user, order) -> {
            // the days paid for are added to what is left of the tier's time
            int tier = order.getIntValue("productId");
            long end = Math.max(user.getLongValue("vipEnd" + (tier + 1)), System.currentTimeMillis());
            user.put("vipEnd" + (tier + 1), end + 30 * tier * DAY);
            upToDate(user);
        });
    }

    /**
     * The user as of now: vip the highest tier whose paid time has not ended ("1", not VIP, once
     * all have), vipSurplusDay the days left of it.
     */
    static JSONObject upToDate(JSONObject user) {
        user.put("vip", "1");
        user.put("vipSurplusDay", 0);
        for (int vip = 2; vip <= PRICES.length + 1; vip++) {
            long left = user.getLongValue("vipEnd" + vip) - System.currentTimeMillis();
            if (left > 0) {
                user.put("vip", String.valueOf(vip));
                user.put("vipSurplusDay", Math.round(left * 100.0 / DAY) / 100.0);
            }
        }
        return user;
    }
}
