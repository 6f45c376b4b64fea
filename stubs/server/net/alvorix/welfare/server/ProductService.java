/*
 * Part of the replacement server (see ReplacementServer): the one-yuan draws. The catalogue is a
 * small seed made here: three products, each selling draw numbers for its current issue (num
 * numbers at 1 yuan each). A draw order (type 2) is priced here and refused beyond the numbers its
 * issue has left; a paid one (only ever paid from the red-packet balance) gets `times` numbers of
 * its issue; when the issue is sold out its winning number is drawn from the sold numbers and the
 * product's next issue opens. The draw orders' lists (/orderService/load*) read the issues kept
 * here.
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

public class ProductService {

    static final String ICON_URL = "http://images.example/product/";
    /** First draw number of every issue. */
    static final int FIRST_NUM = 10000001;
    /** Every product's cover: one plain placeholder picture, a grey PNG of one pixel. */
    private static final byte[] COVER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR42mM4AAAAwgDB/9Yt3AAAAABJRU5ErkJggg==");

    private final ReplacementServer server;
    private final Random random = new Random();

    ProductService(ReplacementServer server) {
        this.server = server;
        seed("iPhone 手机", 6000);
        seed("移动电源", 100);
        seed("话费充值卡", 30);
        server.add("/productService/loadMapList", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject product : server.table("product")) {
                JSONObject issue = openIssue(product.get("id"));
                JSONObject row = new JSONObject();
                row.putAll(product);
                row.put("", product.get("id"));
                row.put("issueId", issue.get("id"));
                row.put("issueNum", issue.get("issueNum"));
                row.put("payNum", issue.get("payNum"));
                rows.add(row);
            }
            return ReplacementServer.success(ReplacementServer.page(rows, call.params));
        });
        server.add("/product/*", call -> COVER);
        server.orders.onPaid(2, this::price, this::allocate);
        // The user's paid draw orders, in issues not drawn yet / drawn / that won (the user's prizes).
        server.add("/orderService/loadNotOpenPrizeOrder", "createBy", (call, user) -> orders(user, "1", false));
        server.add("/orderService/loadOpenPrizeOrder", "createBy", (call, user) -> orders(user, "2", false));
        server.add("/orderService/loadPrizeOrder", "createBy", (call, user) -> orders(user, "2", true));
    }

    private void seed(String name, int num) {
        JSONObject product = new JSONObject();
        product.put("id", server.nextId());
        product.put("name", name);
        product.put("icon", ICON_URL + product.get("id") + ".png");
        product.put("num", num);
        product.put("price", BigDecimal.ONE);
        server.table("product").add(product);
        newIssue(product, 1);
    }

    private JSONObject newIssue(JSONObject product, int issueNum) {
        JSONObject issue = new JSONObject();
        issue.put("id", server.nextId());
        issue.put("productId", product.get("id"));
        issue.put("issueNum", issueNum);
        issue.put("num", product.get("num"));
        issue.put("payNum", 0);
        issue.put("state", "1");
        server.table("issue").add(issue);
        return issue;
    }

    private JSONObject openIssue(Object productId) {
        for (JSONObject issue : server.table("issue")) {
            if (issue.getString("productId").equals(productId.toString()) && "1".equals(issue.get("state"))) {
                return issue;
            }
        }
        return null;
    }

    /** A draw order's money: the product's price for each number, if its issue has that many left. */
    private String price(JSONObject order) {
        JSONObject issue = server.find("issue", order.get("issueId"));
        int left = issue.getIntValue("num") - issue.getIntValue("payNum");
        if (order.getIntValue("times") > left) {
            return "本期只剩" + left + "人次";
        }
        BigDecimal price = server.find("product", issue.get("productId")).getBigDecimal("price");
        order.put("money", price.multiply(BigDecimal.valueOf(order.getIntValue("times"))));
        return null;
    }

    /** Gives a paid order its draw numbers; a sold-out issue is drawn and the next one opens. */
    private void allocate(JSONObject user, JSONObject order) {
        JSONObject issue = server.find("issue", order.get("issueId"));
        int times = order.getIntValue("times");
        int sold = issue.getIntValue("payNum");
        List<String> nums = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            nums.add(String.valueOf(FIRST_NUM + sold + i));
        }
        order.put("nums", String.join(",", nums));
        issue.put("payNum", sold + times);
        if (sold + times >= issue.getIntValue("num")) {
            int luckNum = FIRST_NUM + random.nextInt(sold + times);
            issue.put("luckNum", luckNum);
            issue.put("state", "2");
            issue.put("openPrizeTime", String.valueOf(System.currentTimeMillis()));
            for (JSONObject paid : paidOrders(issue)) {
                if (holds(paid, luckNum)) {
                    issue.put("winnerId", paid.get("userId"));
                }
            }
            newIssue(server.find("product", issue.get("productId")), issue.getIntValue("issueNum") + 1);
        }
    }

    private List<JSONObject> paidOrders(JSONObject issue) {
        List<JSONObject> paid = new ArrayList<>();
        for (JSONObject order : server.table("order")) {
            if ("paid".equals(order.get("state")) && issue.getString("id").equals(order.getString("issueId"))) {
                paid.add(order);
            }
        }
        return paid;
    }

    /** Whether the order's draw numbers hold this one. */
    private static boolean holds(JSONObject order, Object num) {
        return ("," + order.getString("nums") + ",").contains("," + num + ",");
    }

    /** The user's paid draw orders whose issue is in state; won: only the orders holding the winning number. */
    private Object orders(JSONObject user, String state, boolean won) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : server.table("order")) {
            JSONObject issue = server.find("issue", order.get("issueId"));
            if (issue == null || !"paid".equals(order.get("state")) || !user.get("id").equals(order.get("userId"))
                    || !state.equals(issue.get("state")) || won && !holds(order, issue.get("luckNum"))) {
                continue;
            }
            JSONObject product = server.find("product", issue.get("productId"));
            JSONObject row = new JSONObject();
            row.putAll(order);
            row.putAll(issue);
            row.put("id", won ? product.get("id") : order.get("id"));
            row.put("issueId", issue.get("id"));
            row.put("name", product.get("name"));
            row.put("icon", product.get("icon"));
            row.put("nums", order.get("nums"));
            JSONObject winner = server.users.find("id", issue.get("winnerId"));
            if (winner != null) {
                JSONObject shown = new JSONObject();
                shown.put("nickname", winner.get("nickname"));
                shown.put("icon", winner.get("icon"));
                row.put("user", shown);
            }
            rows.add(row);
        }
        return ReplacementServer.success(rows);
    }
}
