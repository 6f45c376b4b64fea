/*
 * Drives the one-yuan draw screens end to end against the test server. Setup starts Main, opens
 * OneBuy from its icon and waits until three draw cards are laid out. Helpers read a card's holder
 * from its row tag, tap the card through to PayProduct, raise the red-packet balance on the server
 * and reload it through Main, and pay from that balance. The tests compare what the screens show
 * with the server's order, user and issue tables, ending on the three pages of BuyIn.
 */
package net.pelvavik.activity;

import android.graphics.Color;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.IssueListAdapter;
import net.alvorix.welfare.adapter.MyPrizeAdapter;
import net.alvorix.welfare.adapter.ProgressItemAdapter;
import net.alvorix.welfare.adapter.PrizeShowOrderAdapter;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 7, jobs 1-4: the one-yuan draws, paying for numbers, my draws and my prizes. */
@RunWith(RobolectricTestRunner.class)
public class OneBuyJobsTest extends AppTestCase {

    /**
     * Kept from setup so that credit can ask this same Main to reload the user's balance.
     */
    private Main main;
    /**
     * The draw list opened in setup; card and buy read its listView.
     */
    private OneBuy oneBuy;

    @Before
    public void openDraws() throws Exception {
        main = startMain();
        main.openByIcon(R.drawable.one_buy2);
        oneBuy = next(OneBuy.class);
        // Both conditions are needed: the data can arrive before the ListView lays out its rows,
        // and until it does, getChildAt returns null for the rows card reads.
        waitFor(() -> oneBuy.itemList.size() == 3 && oneBuy.listView.getChildCount() == 3);
    }

    private ProgressItemAdapter.ProgressItemHolder card(int row) {
        // The adapter stores each row's ProgressItemHolder as the view's tag. Row counts among
        // laid-out children, so it matches the item position only while the list is scrolled to
        // the top.
        return (ProgressItemAdapter.ProgressItemHolder) oneBuy.listView.getChildAt(row).getTag();
    }

    private PayProduct buy(int row) {
        // Tapping a card's action button starts PayProduct for that draw; next hands back the
        // screen that was started.
        card(row).actionButton.performClick();
        return next(PayProduct.class);
    }

    /** The user's red-packet balance grows on the server; pulling Main down reloads it. */
    private void credit(int yuan) throws Exception {
        // The new balance string is read from the server after the credit, so the wait compares
        // the app's stored value with the server's own formatting of it (crediting 25 to a user
        // with 0 gives "25").
        JSONObject user = server.users.users.get(0);
        server.users.credit(user, "currentMoney", new BigDecimal(yuan), "hongbao");
        String balance = user.getString("currentMoney");
        main.refreshUserInfo();
        // refreshUserInfo works asynchronously; the stored preference changes only after the
        // answer arrives, hence the wait.
        waitFor(() -> balance.equals(PrefsHelper.getInstance().getString("currentMoney", "")));
    }

    private void payFromBalance(PayProduct pay) throws Exception {
        // The balance option has to be picked before submit, or the screen keeps the payType 2
        // choice shown in the first test.
        pay.findViewById(R.id.hongbaoLayout).performClick();
        pay.findViewById(R.id.submit).performClick();
        // Only a successful payment finishes PayProduct; the failing cases below assert it stays
        // open, so this wait also confirms the payment.
        waitFor(pay::isFinishing);
    }

    private static <T> T page(BuyIn buyIn, Class<T> type) {
        // After recreate the pages are new fragment instances, so they are looked up in the
        // fragment manager each time rather than held on to. The first fragment of the type wins.
        for (Object fragment : buyIn.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // An AssertionError makes a missing page fail the test with the type in the message
        // instead of a null dereference later.
        throw new AssertionError(type + " is not shown");
    }

    @Test
    public void browseTheDrawsThenAlipayAndWechatEndUnpaid() throws Exception {
        ProgressItemAdapter.ProgressItemHolder phone = card(0);
        assertEquals("[第1期] iPhone 手机", phone.titleText.getText().toString());
        assertEquals("参与人次0", phone.countText.getText().toString());
        assertEquals(6000, phone.progressBar.getMax());
        PayProduct pay = buy(1);
        assertEquals("移动电源", ((TextView) pay.findViewById(R.id.nameText)).getText().toString());
        // The count starts at 10; one tap on + makes 11, and the price label shows 11 × 1 as
        // "￥11.0".
        assertEquals("10", pay.timesEdit.getText().toString());
        pay.findViewById(R.id.increase).performClick();
        assertEquals("￥11.0", pay.moneyView.getText().toString());
        // Twenty taps on − from 11 stop at 1: the count never falls to 0 or below.
        for (int i = 0; i < 20; i++) {
            pay.findViewById(R.id.decrease).performClick();
        }
        assertEquals("1", pay.timesEdit.getText().toString());
        // A cleared count: − leaves it, + starts again from 1.
        pay.timesEdit.setText("");
        pay.findViewById(R.id.decrease).performClick();
        pay.findViewById(R.id.increase).performClick();
        assertEquals("1", pay.timesEdit.getText().toString());
        // No balance: the red-packet option is greyed and cannot be chosen.
        pay.findViewById(R.id.hongbaoLayout).performClick();
        // The tag records which drawable the switch shows; the tap leaves payType at 2, the choice
        // the later refusal also falls back to.
        assertEquals(R.drawable.switch4_on, pay.findViewById(R.id.hongbaoSwitch).getTag());
        assertEquals(2, pay.payType);

        System.setProperty("https.proxyPort", "1"); // the server out of reach: the wait ends with a message
        pay.findViewById(R.id.submit).performClick();
        waitFor(() -> "网络错误".equals(toast()) && !pay.progressDialog.isShowing());
        // The proxy port has to be restored before the next request, or every later call in the
        // test would fail like the one above.
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        pay.findViewById(R.id.submit).performClick();
        // With the server reachable an order is created, but the Alipay step cannot complete here,
        // so the order stays unpaid with times 1 from the reset count.
        waitFor(() -> "支付失败".equals(toast()));
        JSONObject order = server.table("order").get(0);
        assertEquals("unpaid", order.get("state"));
        assertEquals(1, order.getIntValue("times"));
        // A failed payment keeps the screen open for another attempt.
        assertFalse(pay.isFinishing());

        pay.findViewById(R.id.weixinLayout).performClick();
        pay.findViewById(R.id.submit).performClick();
        waitFor(() -> "微信支付未完成".equals(toast()));
        assertFalse(pay.progressDialog.isShowing());
        // The WeChat attempt adds no second order row, and the first one is still unpaid.
        assertEquals(1, server.table("order").size());
        assertEquals("unpaid", order.get("state"));
    }

    @Test
    public void payWithTheRedPacketBalanceOrBeRefusedWhenShort() throws Exception {
        credit(25);
        PayProduct pay = buy(1);
        // The balance credited in credit is what the pay screen shows before anything is spent.
        assertEquals("25", pay.balanceView.getText().toString());
        pay.orderParams.put("money", 0.01); // an app that asks a cent still pays the server's price
        payFromBalance(pay);
        assertEquals("已成功抽奖,请等待开奖", toast());
        // Ten numbers at one yuan each take 25 down to 15. The app stores "15.0", so the server
        // side is checked with compareTo, which ignores scale.
        assertEquals("15.0", PrefsHelper.getInstance().getString("currentMoney", ""));
        JSONObject user = server.users.users.get(0);
        assertEquals(0, new BigDecimal(15).compareTo(user.getBigDecimal("currentMoney")));
        JSONObject order = server.table("order").get(0);
        assertEquals("paid", order.get("state"));
        // The paid order holds one comma-separated number per count bought.
        assertEquals(10, order.getString("nums").split(",").length);
        waitFor(() -> "参与人次10".equals(card(1).countText.getText().toString()));
        // the bar takes its horizontal style: 20 dp high
        assertEquals(Math.round(20 * oneBuy.getResources().getDisplayMetrics().density), card(1).progressBar.getHeight());

        // Spent elsewhere: the app still shows 15, the server refuses and tells the balance.
        server.users.credit(user, "currentMoney", new BigDecimal(-10), "order");
        PayProduct again = buy(1);
        again.findViewById(R.id.hongbaoLayout).performClick();
        again.findViewById(R.id.submit).performClick();
        waitFor(() -> "红包余额不足".equals(toast()));
        // The server's refusal carries the real balance, 15 − 10 = 5, which the screen then shows
        // as "5.0".
        assertEquals("5.0", again.balanceView.getText().toString());
        assertEquals(2, again.payType);
        assertFalse(again.isFinishing());
        // The refused attempt leaves the earlier order as the only paid one.
        assertEquals(1, server.table("order").stream().filter(o -> "paid".equals(o.get("state"))).count());
    }

    @Test
    public void mySoldOutDrawIsDrawnAndMyPrizeLeadsToAShowOrder() throws Exception {
        // 40 covers everything paid below: 10 on draw 1, then 10 and 20 on draw 2.
        credit(40);
        payFromBalance(buy(1));
        waitFor(() -> "参与人次10".equals(card(1).countText.getText().toString()));
        // two screens on the 30 numbers: once the other has paid for 10, 30 are refused, 20 are sold
        PayProduct other = buy(2), pay = buy(2);
        // Twenty-five taps from the default 10 would make 35, but the count stops at 30, the size
        // of this draw.
        for (int i = 0; i < 25; i++) {
            pay.findViewById(R.id.increase).performClick();
        }
        assertEquals("30", pay.timesEdit.getText().toString());
        // The other screen's 10 leave 20 of the 30, so the 30 asked for next are refused.
        payFromBalance(other);
        pay.findViewById(R.id.submit).performClick();
        waitFor(() -> "本期只剩20人次".equals(toast()));
        // Ten taps take 30 down to the 20 that remain.
        for (int i = 0; i < 10; i++) {
            pay.findViewById(R.id.decrease).performClick();
        }
        payFromBalance(pay);
        // Selling the last 20 finishes issue 1 of this prize, and the card moves on to issue 2.
        waitFor(() -> "[第2期] 话费充值卡".equals(card(2).titleText.getText().toString()));

        oneBuy.findViewById(R.id.my).performClick();
        // turned: the system recreates the screen, and its pages come back through their empty constructors
        BuyIn buyIn = Robolectric.buildActivity(BuyIn.class, started(BuyIn.class)).setup().recreate().get();
        // Tab 1: the open draw I joined, with my numbers.
        FmtNotOpen first = page(buyIn, FmtNotOpen.class);
        // Only draw 1, still open, is listed: draw 2 has been drawn and leaves this tab.
        waitFor(() -> first.items.size() == 1 && first.listView.getChildCount() == 1);
        IssueListAdapter.IssueViewHolder joined = (IssueListAdapter.IssueViewHolder) first.listView.getChildAt(0).getTag();
        assertEquals("[第1期] 移动电源", joined.titleView.getText().toString());
        assertEquals(Math.round(20 * buyIn.getResources().getDisplayMetrics().density), joined.progressBar.getHeight());
        // The join button opens a dialog listing this user's numbers in draw 1, separated by two
        // spaces, starting from the first number of the draw.
        joined.joinButton.performClick();
        TextView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertTrue(numbers.getText().toString().startsWith("10000001  10000002"));

        // Tab 2 by tap, tab 3 by swipe: the tab colours follow the page.
        buyIn.findViewById(R.id.open).performClick();
        assertEquals(Color.RED, ((TextView) buyIn.findViewById(R.id.open)).getCurrentTextColor());
        FmtOpen second = page(buyIn, FmtOpen.class);
        waitFor(() -> second.items.size() == 2 && second.listView.getChildCount() == 2);
        // State "2" marks the drawn issue on the server; its luckNum must be one of the 30 numbers
        // this user bought.
        JSONObject issue = server.table("issue").stream().filter(i -> "2".equals(i.get("state"))).findFirst().get();
        int luckNum = issue.getIntValue("luckNum");
        // The draw's numbers run from 10000001, so 30 of them end at 10000030.
        assertTrue(luckNum >= 10000001 && luckNum <= 10000030);
        MyPrizeAdapter.ViewHolder drawn = (MyPrizeAdapter.ViewHolder) second.listView.getChildAt(0).getTag();
        assertEquals("中奖号码: " + luckNum, drawn.luckNumText.getText().toString());
        assertEquals("中奖用户: " + server.users.users.get(0).get("nickname"), drawn.winnerNameText.getText().toString());
        assertEquals("抽奖次数: 20", drawn.timesText.getText().toString());

        ((android.support.v4.view.ViewPager) buyIn.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals(Color.RED, ((TextView) buyIn.findViewById(R.id.my)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) buyIn.findViewById(R.id.open)).getCurrentTextColor());
        FmtPrize third = page(buyIn, FmtPrize.class);
        // one prize, though won with numbers of two orders: the order holding the winning number
        waitFor(() -> third.prizes.size() == 1 && third.listView.getChildCount() == 1);
        PrizeShowOrderAdapter.ViewHolder prize = (PrizeShowOrderAdapter.ViewHolder) third.listView.getChildAt(0).getTag();
        assertEquals("[第1期] 话费充值卡", prize.titleText.getText().toString());
        prize.actionButton.performClick();
        next(AddShowOrder.class);
        // AddShowOrder receives the winning number and issue id through its static extraParams
        // map, both as strings.
        assertEquals(String.valueOf(luckNum), AddShowOrder.extraParams.get("luckNum"));
        assertEquals(issue.getString("id"), AddShowOrder.extraParams.get("issueId"));

        // The server no longer knows the user: each page shows its refusal and hides its spinner.
        AppConfig.userId = null;
        // Clearing the cookie as well as the id makes the next requests reach the server without a
        // session, so each one is refused.
        AppConfig.sessionCookie = null;
        oneBuy.findViewById(R.id.my).performClick();
        BuyIn refused = next(BuyIn.class);
        ((android.support.v4.view.ViewPager) refused.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitFor(() -> !page(refused, FmtNotOpen.class).progressDialog.isShowing()
                && !page(refused, FmtOpen.class).progressDialog.isShowing() && !page(refused, FmtPrize.class).progressDialog.isShowing());
        assertEquals("请先登录", toast());
    }
}
