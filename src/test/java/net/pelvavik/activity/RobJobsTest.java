/*
 * Runs the red-packet, flow and VIP screens against the test server. Each test starts Main or a
 * group screen, reaches a packet list through one of the vip0..vip3 tier boxes, and compares what
 * is shown with the server's tables of packets, grabs, shares, orders and expenses. Server rows
 * are edited in place to stage used-up packets, spent balances and lapsed VIP time. A plain HTTP
 * helper signs other devices in, so that several users can grab the same packet.
 */
package net.pelvavik.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.RedPacketAdapter;
import net.alvorix.welfare.adapter.RobFlowAdapter;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;
import net.pelvavik.service.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The red-packet, data-flow and VIP jobs, run through their screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RobJobsTest extends AppTestCase {

    /**
     * Gives access to the shadow package manager, where the WeChat package gets installed.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startMain in each test; openPayVip starts Main only when it is still null, so a test
     * that already has one keeps using it.
     */
    private Main main;

    @Test
    public void aRedPacketTierOpensUnderTheVipRuleAndListsItsPackets() throws Exception {
        main = startMain();
        main.findViewById(R.id.rl_robmoney).performClick();
        RobMoneyGroup group = next(RobMoneyGroup.class);
        // The new user is below tier 2, so this tap only starts Vip. Once next has consumed that
        // start, robMoney finds nothing pending and opens the vip0 tier, which lists the type-1
        // packets.
        group.findViewById(R.id.vip2).performClick();
        next(Vip.class);
        RobMoney robMoney = robMoney(group);
        List<JSONObject> packets = packets("money", 1);
        assertEquals(packets.size(), robMoney.items.size());
        assertEquals(packets.get(1).get("title"), holder(robMoney, 1).title.getText().toString());
        // The luck link stays hidden while nobody has grabbed the packet; after grabs it shows, as
        // in the luck test.
        assertEquals(View.GONE, holder(robMoney, 1).luckText.getVisibility());
    }

    @Test
    public void grabbingARedPacketCreditsTheServersAmountAndAUsedUpPacketIsRefused() throws Exception {
        RobMoney robMoney = openRobMoney();
        JSONObject packet = packets("money", 1).get(0);
        // Tapping a title opens the packet popup; the grab itself happens on openIcon.
        holder(robMoney, 0).title.performClick();
        assertTrue(robMoney.hongbaoPopup.isShowing());
        robMoney.openIcon.performClick();
        // The amount becomes visible only after the server's answer, which is the point where the
        // grab row exists.
        waitFor(() -> robMoney.robMoneyText.getVisibility() == View.VISIBLE);
        JSONObject grab = server.table("moneyDetail").get(0);
        assertEquals(packet.getString("id"), grab.get("moneyId"));
        assertEquals(grab.getString("money"), robMoney.robMoneyText.getText().toString());
        // A new user starts at 0, so the balance equals the one grab. assertEquals on BigDecimal
        // needs matching scale, while the Main label is compared with compareTo.
        assertEquals(grab.getBigDecimal("money"), server.users.users.get(0).getBigDecimal("currentMoney"));
        assertEquals(0, grab.getBigDecimal("money").compareTo(new BigDecimal(text(main, R.id.tv_main_balance))));
        assertTrue(robMoney.shareDialog.isShowing());
        // The server counts the grab on the packet row itself.
        assertEquals(1, packet.getIntValue("robNum"));

        // the app keeps the amount: tapping the packet again shows it, with no second grab
        robMoney.shareDialog.dismiss();
        robMoney.hongbaoPopup.dismiss();
        holder(robMoney, 0).title.performClick();
        // The amount shown comes from the app, with no request: the grab table still has one row.
        assertEquals(grab.getString("money"), robMoney.robMoneyText.getText().toString());
        assertEquals(1, server.table("moneyDetail").size());

        // every share of the other packet has been taken meanwhile: the server refuses
        robMoney.shareDialog.dismiss();
        robMoney.hongbaoPopup.dismiss();
        // The packet row is the server's own object, so this put marks every share of it as taken.
        packets("money", 1).get(1).put("robNum", 100);
        missAPacket(robMoney);
        assertEquals("来晚了,已经抢完了", toast());
        // The refusal shows up twice: as a toast and in the popup's result text.
        assertEquals("来晚了,红包已派完", robMoney.robResultText.getText().toString());
        assertEquals(1, server.table("moneyDetail").size());
    }

    @Test
    public void aGrabIsSharedThroughQqWeChatAndWeibo() throws Exception {
        RobMoney robMoney = openRobMoney();
        holder(robMoney, 0).title.performClick();
        robMoney.openIcon.performClick();
        // The share dialog appears only after a successful grab, so the wait covers both the
        // network answer and the dialog.
        waitFor(() -> robMoney.shareDialog != null && robMoney.shareDialog.isShowing());
        Object moneyId = packets("money", 1).get(0).get("id");

        // A QQ share adds one share row carrying the packet's id.
        share(robMoney, R.id.qq);
        waitFor(() -> server.table("share").size() == 1);
        assertEquals(moneyId.toString(), server.table("share").get(0).get("moneyId"));
        assertEquals(1, server.table("share").get(0).getIntValue("updateBy"));

        // WeChat goes through the share helper app, and only where WeChat is installed
        share(robMoney, R.id.weixin);
        // Without WeChat installed, the tap starts nothing and shows no message.
        assertEquals("", toast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        share(robMoney, R.id.weixin);
        // With the package present, the app starts the separate share-helper app's Main and passes
        // the share text as JSON.
        Intent helper = shadowOf(robMoney).getNextStartedActivity();
        assertEquals("net.alvorix.sharehelper.Main", helper.getComponent().getClassName());
        assertTrue(helper.getStringExtra("json").contains("天天都有红包送"));

        share(robMoney, R.id.weibo);
        // The Weibo path starts its own activity, which records the second share row and then
        // finishes.
        WeiboShareActivity weibo = next(WeiboShareActivity.class);
        waitFor(() -> server.table("share").size() == 2);
        assertEquals(1, server.table("share").get(0).getIntValue("updateBy"));
        assertTrue(weibo.isFinishing());
    }

    @Test
    public void everyonesLuckListsThePacketsGrabsBestFirst() throws Exception {
        RobMoney robMoney = openRobMoney();
        Object moneyId = packets("money", 1).get(0).get("id");
        holder(robMoney, 0).title.performClick();
        robMoney.openIcon.performClick();
        waitFor(() -> server.table("moneyDetail").size() == 1);
        // Two more grabs from other devices give the packet three grab rows in all.
        grabOnAnotherDevice("device-2", "/moneyDetailService/add", "moneyId", moneyId);
        grabOnAnotherDevice("device-3", "/moneyDetailService/add", "moneyId", moneyId);

        // A fresh group screen reloads the packets, so the list now knows about the grabs and
        // shows the luck link.
        RobMoneyGroup group = (RobMoneyGroup) Robolectric.buildActivity(RobMoneyGroup.class).setup().get();
        RobMoney again = robMoney(group);
        assertEquals(View.VISIBLE, holder(again, 0).luckText.getVisibility());
        holder(again, 0).luckText.performClick();
        RobMoneyResult result = next(RobMoneyResult.class);
        waitFor(() -> result.items.size() == 3);
        List<BigDecimal> best = new ArrayList<>();
        List<BigDecimal> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            best.add(server.table("moneyDetail").get(i).getBigDecimal("money"));
            shown.add(new BigDecimal(((Map) result.items.get(i)).get("money").toString()));
        }
        // The server rows sorted largest first must equal the shown order: grabs of 0.5, 1.2 and
        // 0.8 are expected as 1.2, 0.8, 0.5.
        best.sort(Comparator.reverseOrder());
        assertEquals(best, shown);
    }

    @Test
    public void theGiftPopupsOfAMissedPacketOpenTasksOrAnUnpaidVipOrder() throws Exception {
        RobMoney robMoney = openRobMoney();
        // Every miss below comes from this used-up second packet.
        packets("money", 1).get(1).put("robNum", 100);
        missUntil(robMoney, robMoney.vipGiftPopup);
        robMoney.vipGiftPopup.getContentView().findViewById(R.id.close).performClick();
        assertFalse(robMoney.vipGiftPopup.isShowing());
        missUntil(robMoney, robMoney.vipGiftPopup);
        robMoney.vipGiftPopup.getContentView().findViewById(R.id.get_gift).performClick();
        // The VIP gift creates an order and tries Alipay, which cannot complete here; the order
        // stays unpaid and the user stays at vip "1".
        waitFor(() -> "支付失败".equals(toast()));
        JSONObject order = server.table("order").get(0);
        assertEquals("unpaid", order.get("state"));
        assertEquals(3, order.getIntValue("productId"));
        assertEquals("1", server.users.users.get(0).get("vip"));

        missUntil(robMoney, robMoney.taskGiftPopup);
        robMoney.taskGiftPopup.getContentView().findViewById(R.id.get_gift).performClick();
        // With no task stored, the task gift opens the task list and closes itself.
        assertEquals(NewMakeMoneyActivity.class.getName(),
                shadowOf(robMoney).getNextStartedActivity().getComponent().getClassName());
        assertFalse(robMoney.taskGiftPopup.isShowing());
        // with a task kept from the task list, the gift opens that task
        PrefsHelper.getInstance().putString("task", "{\"id\":7,\"title\":\"t\"}");
        missUntil(robMoney, robMoney.taskGiftPopup);
        robMoney.taskGiftPopup.getContentView().findViewById(R.id.get_gift).performClick();
        Intent task = shadowOf(robMoney).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        // The stored task JSON reaches TaskDetailActivity wrapped in a PayloadBean, with its id
        // parsed back as the integer 7.
        assertEquals(7, ((PayloadBean) task.getSerializableExtra("newmakemoney")).getData().get("id"));
    }

    @Test
    public void aFlowTierOpensAndAFlowPacketIsGrabbedAndShared() throws Exception {
        main = startMain();
        main.findViewById(R.id.rl_robflow).performClick();
        RobFlowGroup group = next(RobFlowGroup.class);
        // As in the money test, tier 3 is too high: this only starts Vip, and robFlow then opens
        // vip0.
        group.findViewById(R.id.vip3).performClick();
        next(Vip.class);
        RobFlow robFlow = robFlow(group);
        assertEquals(packets("flow", 1).size(), robFlow.items.size());
        JSONObject packet = packets("flow", 1).get(0);

        // In this list the grab starts from the image, not the title.
        flowHolder(robFlow, 0).grabImage.performClick();
        robFlow.openIcon.performClick();
        waitFor(() -> robFlow.robMoneyText.getVisibility() == View.VISIBLE);
        JSONObject grab = server.table("flowDetail").get(0);
        assertEquals(packet.getString("id"), grab.get("flowId"));
        assertEquals(grab.getString("flow"), robFlow.robMoneyText.getText().toString());
        // A flow grab raises currentFlow, not currentMoney, and Main's flow label follows it.
        assertEquals(grab.getBigDecimal("flow"), server.users.users.get(0).getBigDecimal("currentFlow"));
        assertEquals(0, grab.getBigDecimal("flow").compareTo(new BigDecimal(text(main, R.id.tv_robflow))));
        assertEquals("0", PrefsHelper.getInstance().getString("totalMoney", "")); // flow is no money
        robFlow.shareDialog.findViewById(R.id.qq).performClick();
        waitFor(() -> server.table("share").size() == 1);
        // Flow shares are recorded with flowId rather than moneyId.
        assertEquals(packet.getString("id"), server.table("share").get(0).get("flowId"));

        robFlow.hongbaoPopup.dismiss();
        packets("flow", 1).get(1).put("robNum", 100);
        flowHolder(robFlow, 1).title.performClick();
        robFlow.openIcon.performClick();
        // The popup closing marks the server's refusal; no flow row is added.
        waitFor(() -> !robFlow.hongbaoPopup.isShowing());
        assertEquals("来晚了,已经抢完了", toast());
        assertEquals(1, server.table("flowDetail").size());
    }

    @Test
    public void everyonesLuckOnAFlowPacketListsItsGrabsLargestFirst() throws Exception {
        main = startMain();
        Object flowId = packets("flow", 1).get(0).get("id");
        grabOnAnotherDevice("device-2", "/flowDetailService/add", "flowId", flowId);
        grabOnAnotherDevice("device-3", "/flowDetailService/add", "flowId", flowId);
        RobFlow robFlow = robFlow((RobFlowGroup) Robolectric.buildActivity(RobFlowGroup.class).setup().get());
        flowHolder(robFlow, 0).luckText.performClick();
        RobFlowResult result = next(RobFlowResult.class);
        // Only the two other devices grabbed, so two rows are listed.
        waitFor(() -> result.items.size() == 2);
        BigDecimal first = new BigDecimal(((Map) result.items.get(0)).get("flow").toString());
        assertTrue(first.compareTo(new BigDecimal(((Map) result.items.get(1)).get("flow").toString())) >= 0);
        // Opening the results does not open the packet popup.
        assertFalse(robFlow.hongbaoPopup.isShowing());
    }

    @Test
    public void ownFlowRecordsComeInPagesOfTwenty() throws Exception {
        main = startMain();
        main.findViewById(R.id.ll_flowbalance).performClick();
        FlowDetail detail = next(FlowDetail.class);
        // needLoad drops once the first load ends, even when it returns nothing.
        waitFor(() -> !detail.needLoad);
        pull(detail.listView); // none yet: the refresh ends all the same
        waitFor(() -> !detail.needLoad);
        // Twenty-five credits of 1 through 25, so the newest one, 25, is the largest.
        for (int i = 1; i <= 25; i++) {
            server.users.credit(server.users.users.get(0), "currentFlow", new BigDecimal(i), "flow");
        }
        pull(detail.listView);
        // The first page holds 20 records, newest first.
        waitFor(() -> detail.items.size() == 20);
        assertEquals("25", ((Map) detail.items.get(0)).get("flow").toString());
        scrollToEnd(detail.listView);
        // Scrolling to the end loads the remaining 5.
        waitFor(() -> detail.items.size() == 25);
        scrollToEnd(detail.listView);
        // A third page comes back empty and ends the loading, leaving the count at 25.
        waitFor(() -> !detail.needLoad);
        assertEquals(25, detail.items.size());
    }

    @Test
    public void flowIsRechargedToAPhoneAndDebitedOnTheServer() throws Exception {
        main = startMain();
        server.users.credit(server.users.users.get(0), "currentFlow", new BigDecimal(600), "flow");
        pull(main.refreshLayout);
        waitFor(() -> "600".equals(PrefsHelper.getInstance().getString("currentFlow", "")));
        main.findViewById(R.id.rl_mine).performClick();
        Me me = next(Me.class);
        me.findViewById(R.id.flowExpend).performClick();
        FlowExpend expend = next(FlowExpend.class);
        // 1000 is more than the 600 held, so that option is disabled.
        assertFalse(expend.findViewById(R.id.flow1000).isEnabled());
        expend.findViewById(R.id.flow500).performClick();
        ((EditText) expend.findViewById(R.id.phone)).setText("12345");
        expend.findViewById(R.id.submit).performClick();
        // A short number is rejected on the phone itself: the toast appears at once, with no wait
        // for the server.
        assertEquals("请输入正确的手机号码", toast());

        ((EditText) expend.findViewById(R.id.phone)).setText("13800138000");
        expend.findViewById(R.id.submit).performClick();
        waitFor(expend::isFinishing);
        JSONObject row = server.table("expend").get(0);
        assertEquals(2, row.getIntValue("type"));
        assertEquals("13800138000", row.get("account"));
        // Recharging 500 out of 600 leaves 100 both on the server and on Main's label.
        assertEquals(0, new BigDecimal(100).compareTo(server.users.users.get(0).getBigDecimal("currentFlow")));
        assertEquals(0, new BigDecimal(100).compareTo(new BigDecimal(text(main, R.id.tv_robflow))));
    }

    @Test
    public void vipTiersShowTheirPricesAndLeadToPayment() throws Exception {
        main = startMain();
        main.findViewById(R.id.rl_member).performClick();
        Vip vip = next(Vip.class);
        assertEquals("￥29.99", text(vip, R.id.vip2Price));
        assertEquals("开通60天", text(vip, R.id.vip2Text));
        vip.findViewById(R.id.vip2Box).performClick();
        PayVip pay = next(PayVip.class);
        assertEquals("开通VIP服务2级", text(pay, R.id.nameText));
        assertEquals("￥29.99", text(pay, R.id.moneyText));
        // the red-packet balance (0) is below the price: that option cannot be picked
        pay.findViewById(R.id.hongbaoLayout).performClick();
        assertEquals(2, pay.payType);
        // The back icon finishes Vip itself; the PayVip screen above it has no part in that.
        vip.findViewById(R.id.backIcon).performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void alipayAndWeChatPayEndUnpaid() throws Exception {
        PayVip pay = openPayVip(1);
        System.setProperty("https.proxyPort", "1"); // the server out of reach: the wait ends with a message
        pay.findViewById(R.id.submit).performClick();
        waitFor(() -> "网络错误".equals(toast()) && !pay.progressDialog.isShowing());
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        pay.findViewById(R.id.submit).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        pay.findViewById(R.id.weixinLayout).performClick();
        pay.findViewById(R.id.submit).performClick();
        waitFor(() -> "微信支付未完成".equals(toast()));
        assertFalse(pay.progressDialog.isShowing());
        assertEquals("unpaid", server.table("order").get(0).get("state"));
        // Neither failed payment grants the tier, on the server or in the app's settings.
        assertEquals("1", server.users.users.get(0).get("vip"));
        assertEquals("1", AppConfig.settings.get("vip"));
    }

    @Test
    public void theRedPacketBalancePaysForVipAndOnlyThatGrantsTheTier() throws Exception {
        main = startMain();
        JSONObject user = server.users.users.get(0);
        server.users.credit(user, "currentMoney", new BigDecimal(25), "invite");
        pull(main.refreshLayout);
        waitFor(() -> "25".equals(PrefsHelper.getInstance().getString("currentMoney", "")));
        PayVip pay = openPayVip(1);
        pay.orderParams.put("money", 0.01); // an app that asks a cent still pays the server's price
        pay.findViewById(R.id.hongbaoLayout).performClick();

        // spent meanwhile: the server refuses, the app shows the balance and goes back to Alipay
        server.users.credit(user, "currentMoney", new BigDecimal(-20), "order");
        pay.findViewById(R.id.submit).performClick();
        waitFor(() -> "红包余额不足".equals(toast()));
        // The refusal's balance is shown on the screen, formatted as "5.0".
        assertEquals("5.0", text(pay, R.id.hongbaoBalance));
        assertEquals(2, pay.payType);
        assertEquals("1", user.get("vip"));

        server.users.credit(user, "currentMoney", new BigDecimal(20), "invite");
        // The refusal set payType back to 2, so the balance has to be picked again.
        pay.findViewById(R.id.hongbaoLayout).performClick();
        pay.findViewById(R.id.submit).performClick();
        waitFor(pay::isFinishing);
        assertEquals("开通会员成功!", toast());
        assertEquals("2", user.get("vip"));
        assertEquals(30, user.getIntValue("vipSurplusDay"));
        // 25 − 5.01 means the server charged 19.99 and ignored the 0.01 the app sent. The expected
        // scale is exactly two places.
        assertEquals(new BigDecimal("5.01"), user.getBigDecimal("currentMoney"));
        assertEquals("paid", server.table("order").get(0).get("state"));
        // Vip.instance is the Vip screen still open behind the pay screen; it now marks tier 1 as
        // opened.
        assertEquals("已开通", text(Vip.instance, R.id.vip1Text));

        RobMoneyGroup group = (RobMoneyGroup) Robolectric.buildActivity(RobMoneyGroup.class).setup().get();
        // The user is at vip "2" now, so the tier-1 box opens its list directly, and robMoney sees
        // that start pending and does not tap vip0.
        group.findViewById(R.id.vip1).performClick();
        assertEquals(packets("money", 2).size(), robMoney(group).items.size());

        // a second purchase adds its 30 days; 45 of the 60 pass, then the other 15 and the tier lapses
        server.users.credit(user, "currentMoney", new BigDecimal(15), "invite");
        pull(main.refreshLayout);
        // 5.01 + 15 gives 20.01, enough for a second purchase at 19.99.
        waitFor(() -> "20.01".equals(PrefsHelper.getInstance().getString("currentMoney", "")));
        PayVip again = openPayVip(1);
        again.findViewById(R.id.hongbaoLayout).performClick();
        again.findViewById(R.id.submit).performClick();
        waitFor(again::isFinishing);
        assertEquals(60, user.getIntValue("vipSurplusDay"));
        // One day is 86400000 ms. Moving vipEnd2 back by 45 of the 60 days leaves 15, which reload
        // brings to Main's label.
        user.put("vipEnd2", user.getLongValue("vipEnd2") - 45 * 86400000L);
        MainService.instance.reload();
        waitFor(() -> "15".equals(text(main, R.id.residueday)));
        // Moving it back by the last 15 days reaches the end, and the app's vip falls back to "1".
        user.put("vipEnd2", user.getLongValue("vipEnd2") - 15 * 86400000L);
        MainService.instance.reload();
        waitFor(() -> "1".equals(AppConfig.settings.get("vip")));
    }

    // --- the user's ways through the screens

    private RobMoney openRobMoney() throws Exception {
        main = startMain();
        // Building RobMoneyGroup directly skips Main's button but relies on the Main just started.
        return robMoney((RobMoneyGroup) Robolectric.buildActivity(RobMoneyGroup.class).setup().get());
    }

    /** Opens the tier the group's vip0..vip3 box was tapped for (vip0 unless tapped already). */
    private RobMoney robMoney(RobMoneyGroup group) throws Exception {
        // A start still pending means a tier box was already tapped and opened a tier; only when
        // nothing is pending is vip0 tapped.
        if (shadowOf(group).peekNextStartedActivity() == null) {
            group.findViewById(R.id.vip0).performClick();
        }
        RobMoney robMoney = next(RobMoney.class);
        // The packets arrive asynchronously; holder needs at least one item.
        waitFor(() -> robMoney.items.size() > 0);
        return robMoney;
    }

    private RobFlow robFlow(RobFlowGroup group) throws Exception {
        // Unlike robMoney, this always taps vip0, so callers must already have consumed any start
        // a tier tap made.
        group.findViewById(R.id.vip0).performClick();
        RobFlow robFlow = next(RobFlow.class);
        waitFor(() -> robFlow.items.size() > 0);
        return robFlow;
    }

    private PayVip openPayVip(int tier) throws Exception {
        if (main == null) {
            main = startMain();
        }
        main.findViewById(R.id.rl_member).performClick();
        Vip vip = next(Vip.class);
        // Any tier other than 1 opens the tier-2 box.
        vip.findViewById(tier == 1 ? R.id.vip1Box : R.id.vip2Box).performClick();
        return next(PayVip.class);
    }

    /** Taps the second packet (used up on the server) and opens it; waits for the refusal. */
    private void missAPacket(RobMoney robMoney) throws Exception {
        holder(robMoney, 1).title.performClick();
        robMoney.openIcon.performClick();
        // The popup closes when the server answers, which is the sign the refusal has arrived.
        waitFor(() -> !robMoney.hongbaoPopup.isShowing());
    }

    /** Misses the used-up packet until the app, which picks at random, offers the given gift. */
    private void missUntil(RobMoney robMoney, PopupWindow gift) throws Exception {
        // Each try closes both gift popups first, so a gift left showing from the last try cannot
        // be taken for the one wanted. After 40 misses the assert fails.
        for (int i = 0; i < 40 && !gift.isShowing(); i++) {
            robMoney.taskGiftPopup.dismiss();
            robMoney.vipGiftPopup.dismiss();
            missAPacket(robMoney);
        }
        assertTrue(gift.isShowing());
    }

    private void share(RobMoney robMoney, int channel) {
        // Tapping an already-grabbed packet shows its amount and the share dialog again, without a
        // second grab.
        if (!robMoney.shareDialog.isShowing()) {
            robMoney.hongbaoPopup.dismiss();
            holder(robMoney, 0).title.performClick();
        }
        robMoney.shareDialog.findViewById(channel).performClick();
    }

    private static RedPacketAdapter.ViewHolder holder(RobMoney robMoney, int row) {
        // getView with a null convertView builds a fresh row, so rows can be read whether or not
        // the ListView has laid them out.
        return (RedPacketAdapter.ViewHolder) robMoney.adapter.getView(row, null, robMoney.listView).getTag();
    }

    private static RobFlowAdapter.ViewHolder flowHolder(RobFlow robFlow, int row) {
        return (RobFlowAdapter.ViewHolder) robFlow.adapter.getView(row, null, robFlow.listView).getTag();
    }

    private List<JSONObject> packets(String table, int type) {
        List<JSONObject> rows = new ArrayList<>();
        // The rows returned are the table's own objects, which is why tests can put on them to
        // change server state.
        for (JSONObject row : server.table(table)) {
            if (row.getIntValue("type") == type) {
                rows.add(row);
            }
        }
        return rows;
    }

    // --- other devices

    /** Another device signs in and grabs the packet, as its app would. */
    private void grabOnAnotherDevice(String device, String path, String idKey, Object id) throws Exception {
        // Logging in with a new deviceId gives a separate user, whose session cookie the grab then
        // carries.
        String cookie = post("/userService/login", "{\"deviceId\":\"" + device + "\"}", null);
        post(path, "{\"" + idKey + "\":\"" + id + "\"}", cookie);
    }

    private String post(String path, String params, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path)
                .openConnection(Proxy.NO_PROXY);
        connection.setDoOutput(true);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        connection.getOutputStream().write(("params=" + params).getBytes(StandardCharsets.UTF_8));
        // Any answer whose type is not "success" fails the test right here.
        assertEquals("success", JSON.parseObject(new String(connection.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).get("type"));
        String session = connection.getHeaderField("Set-Cookie");
        // Only the name=value pair before the first ";" is kept. When the server sets no cookie,
        // the one passed in is returned, so the login cookie carries through.
        return session != null ? session.split(";")[0] : cookie;
    }
}
