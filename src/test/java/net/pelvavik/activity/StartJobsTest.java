/*
 * Covers Main and the screens reached from it: the first-run tutorial, home balances and ticker,
 * pull-to-refresh with the server out of reach, the invite-code gift, tile and row navigation,
 * back-to-exit, the Me page, QQ, Weibo and WeChat sign-in, sign-out and About. returningUser adds
 * a user row to the test server that matches this device's stored id, or the stored QQ account, so
 * the next startMain loads that account's balances. Failure of the network is forced by setting
 * http.proxyPort to 1. Static state such as AppConfig.settings, AppConfig.userId and PrefsHelper
 * is read, and sometimes reset, directly between steps.
 */
package net.pelvavik.activity;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;
import net.alvorix.welfare.widget.SimpleButton;
import net.alvorix.welfare.wxapi.WXEntryActivity;
import net.pelvavik.service.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start area's jobs: first run, home screen, invite reward, user page, sign-in and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTestCase {

    /**
     * The Robolectric application, used for shared preferences and the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunShowsTheTutorialOnceThenMain() {
        // On first run Main finishes at once and starts the tutorial in its place.
        Main first = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(first.isFinishing());
        TutorialActivity tutorial = next(TutorialActivity.class);
        android.support.v4.view.ViewPager pager = tutorial.findViewById(R.id.vp);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(pager.getChildCount() > 0);
        View start = tutorial.findViewById(R.id.start);
        assertEquals(View.GONE, start.getVisibility());
        // The start button stays hidden until the last of the 4 pages, index 3.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        // Start stores the "isopened9.2" flag in the "isOpened" preferences. With that flag set,
        // the next Main stays open, starts nothing further and records itself as currentActivity.
        assertTrue(app.getSharedPreferences("isOpened", 0).getBoolean("isopened9.2", false));
        Main main = next(Main.class);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main, Main.currentActivity);
    }

    @Test
    public void homeLoadsTheAccountVipAndTicker() throws Exception {
        // VIP level 3, money 12.5 and data 80. The VIP end is 12 days plus one minute ahead, which
        // is why the residue shows "12" and not 11.
        returningUser("3", "12.5", "80");
        JSONObject withdrawal = new JSONObject();
        withdrawal.put("id", server.nextId());
        withdrawal.put("nickname", "老王");
        withdrawal.put("type", 1);
        withdrawal.put("num", 100);
        // This withdrawal row feeds the ticker checked at the end of the test; the ticker arrives
        // after the first load, hence the wait.
        server.table("expend").add(withdrawal);

        Main main = startMain();
        assertEquals("12.5", text(main, R.id.tv_main_balance));
        assertEquals("80", text(main, R.id.tv_robflow));
        assertEquals("12.5", text(main, R.id.tv_robmoney));
        assertEquals(R.drawable.img_btn_vip2_on, shadowOf(((android.widget.ImageView) main.findViewById(R.id.iv_openvip)).getDrawable()).getCreatedFromResId());
        assertEquals("12", text(main, R.id.residueday));
        waitFor(() -> text(main, R.id.tv_main_record).contains("老王 提现100元"));
    }

    @Test
    public void pullToRefreshReloadsTheBalances() throws Exception {
        Main main = startMain();
        // The credit is made after Main has loaded, so only a reload can show 2.5.
        server.users.credit(server.users.users.get(0), "currentMoney", new BigDecimal("2.5"), "task");
        touch(main, main.findViewById(R.id.tv_main_balance), 50, 100, 150); // from a figure that takes no tap
        waitFor(() -> text(main, R.id.tv_main_balance).equals("2.5"));

        // the server out of reach: the spinner stops with a notice
        System.setProperty("http.proxyPort", "1");
        pull(main.refreshLayout);
        waitFor(() -> "网络错误".equals(toast()));
        // behind a Wi-Fi sign-in page, whose redirect carries no answer: the same
        ShadowToast.reset();
        portal();
        pull(main.refreshLayout);
        waitFor(() -> "网络错误".equals(toast()));
    }

    @Test
    public void inviteCodeIsCheckedAndRewardedOnce() throws Exception {
        JSONObject inviter = new JSONObject();
        // The only valid code in this test is this user's id, 20001; 30000 matches no user.
        inviter.put("id", 20001);
        server.users.users.add(inviter);
        Main main = startMain();
        waitFor(() -> main.giftPopup != null && main.giftPopup.isShowing());
        // The server row of the signed-in account, found through AppConfig.userId.
        JSONObject user = server.users.find("id", AppConfig.userId);

        // "12a" fails without waiting, so this format check happens before any request is sent;
        // "30000" needs the server and therefore a wait.
        submitCode(main, "12a");
        assertEquals("邀请码不正确", toast());
        submitCode(main, "30000");
        waitFor(() -> "邀请码不存在".equals(toast()));
        assertTrue(main.giftPopup.isShowing());
        // A rejected code leaves inviterId as the empty string, unlike the "-1" that skipping the
        // code sets.
        assertEquals("", user.getString("inviterId"));

        submitCode(main, "20001");
        waitFor(() -> "红包奖励已入账".equals(toast()));
        assertFalse(main.giftPopup.isShowing());
        // A valid code pays 4, one more than the 3 paid when no code is given in the next test.
        assertEquals(4.0, Double.parseDouble(text(main, R.id.tv_main_balance)), 0);
        assertEquals("20001", user.getString("inviterId"));
        assertEquals(new BigDecimal(4), user.getBigDecimal("currentMoney"));
        assertEquals("invite", server.table("moneyDetail").get(0).getString("source"));
    }

    @Test
    public void withoutCodeTheSmallerRewardThenTheTaskCardLeadsToInvite() throws Exception {
        Main main = startMain();
        waitFor(() -> main.giftPopup != null && main.giftPopup.isShowing());
        submitCode(main, "");
        waitFor(() -> "红包奖励已入账".equals(toast()));
        JSONObject user = server.users.users.get(0);
        assertEquals("-1", user.getString("inviterId"));
        assertEquals(new BigDecimal(3), user.getBigDecimal("currentMoney"));

        // the next start: the inviter is set, so the task card shows instead of the gift
        AppConfig.settings = null;
        Main again = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> again.taskCardDialog != null && again.taskCardDialog.isShowing());
        // With an inviter recorded, the gift popup is never created on this start.
        assertNull(again.giftPopup);
        again.taskCardDialog.findViewById(R.id.confirm).performClick();
        assertFalse(again.taskCardDialog.isShowing());
        started(Invite.class);
    }

    @Test
    public void homeTilesWaitForTheSettingsThenOpenTheirScreens() throws Exception {
        // launchMain leaves AppConfig.settings null until MainService runs below; until then the
        // Me tile only shows a toast and pulling gives a shorter notice.
        Main main = launchMain();
        main.findViewById(R.id.rl_mine).performClick();
        assertEquals("正在获取网络数据", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        pull(main.refreshLayout);
        assertEquals("正在获取网络", toast());

        runService(MainService.class);
        waitFor(() -> AppConfig.settings != null);
        // Pairs of view id and the activity its click must start; started() is checked after each
        // click, in table order.
        Object[][] targets = {
                {R.id.ranking_iv, RankingActivity.class}, {R.id.ll_flowbalance, FlowDetail.class},
                {R.id.ll_moneybalance, MoneyDetail.class}, {R.id.rl_mine, Me.class}, {R.id.bt_vip, Vip.class},
                {R.id.iv_openvip, Vip.class}, {R.id.rl_robmoney, RobMoneyGroup.class},
                {R.id.iv_begin2rob, RobMoneyGroup.class}, {R.id.rl_member, Vip.class},
                {R.id.rl_robflow, RobFlowGroup.class}, {R.id.rl_makemoney, NewMakeMoneyActivity.class},
                {R.id.rl_onebuy, Invite.class}, {R.id.tv_main_record, Vip.class}};
        for (Object[] target : targets) {
            main.findViewById((Integer) target[0]).performClick();
            started((Class<?>) target[1]);
        }
        ViewGroup root = main.findViewById(R.id.rootLayout);
        // The last child of the root layout is the extra tile that leads to Invite.
        root.getChildAt(root.getChildCount() - 1).performClick();
        started(Invite.class);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        Main main = startMain();
        // A full back press, down then up, only opens the exit dialog and does not finish Main.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.exitDialog.isShowing());
        assertFalse(main.isFinishing());
        // In this dialog confirm opens Invite and keeps Main, while cancel is the button that
        // exits.
        main.exitDialog.findViewById(R.id.confirm).performClick();
        assertFalse(main.exitDialog.isShowing());
        started(Invite.class);
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.exitDialog.findViewById(R.id.cancel).performClick();
        // Exiting stops MainService from within the service and finishes Main.
        assertTrue(shadowOf(MainService.instance).isStoppedBySelf());
        assertTrue(main.isFinishing());
    }

    @Test
    public void myPageShowsTheUserAndOpensEachRow() throws Exception {
        // VIP level "2" shows the icon_vip_type_1 drawable; money 150 and data 50 feed the texts
        // checked below.
        JSONObject user = returningUser("2", "150", "50");
        user.put("nickname", "小明");
        user.put("icon", "http://img.example/head.png");
        Me me = openMe(startMain());
        assertEquals("ID: " + user.get("id"), text(me, R.id.idText));
        assertEquals("小明", text(me, R.id.headText));
        assertEquals("http://img.example/head.png", me.findViewById(R.id.headIcon).getTag());
        assertEquals(R.drawable.icon_vip_type_1, shadowOf(((android.widget.ImageView) me.findViewById(R.id.vipIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("150", text(me, R.id.moneyText));
        assertEquals("50", text(me, R.id.flowText));
        // A user known only by device shows the login row; after a social sign-in the row is gone.
        assertEquals(View.VISIBLE, me.findViewById(R.id.login).getVisibility());

        Object[][] targets = {
                {R.id.money, MoneyDetail.class}, {R.id.flow, FlowDetail.class}, {R.id.moneyExpend, MoneyExpend.class},
                {R.id.invite, InviteDetail.class}, {R.id.rl_me_task, MyTaskActivity.class},
                {R.id.rl_ranking, RankingActivity.class}, {R.id.rl_record, ExpendDetailAcitivity.class},
                {R.id.me, Address.class}, {R.id.about, About.class}, {R.id.login, Login.class}};
        for (Object[] target : targets) {
            me.findViewById((Integer) target[0]).performClick();
            started((Class<?>) target[1]);
        }
        // a VIP has nothing to buy from the head; 50 M is too little to recharge
        me.findViewById(R.id.head).performClick();
        me.findViewById(R.id.flowExpend).performClick();
        // One null check covers both clicks above: neither the head of a VIP nor a data recharge
        // below 200 M starts a screen.
        assertNull(shadowOf(me).getNextStartedActivity());
        assertEquals("流量充值不能少于200M", toast());
    }

    @Test
    public void forANonVipTheHeadOpensVipAndASmallBalanceIsNotWithdrawn() throws Exception {
        // signed in, but the account load that follows fails: Me's balances stay blank, counted as 0
        Main main = launchMain();
        runService(MainService.class);
        // Waits up to 200 × 50 ms, 10 s, for the settings, and then breaks the network so the
        // account load that follows fails.
        for (int i = 0; i < 200 && AppConfig.settings == null; i++) {
            Thread.sleep(50);
        }
        System.setProperty("http.proxyPort", "1");
        waitFor(() -> "网络错误".equals(toast()));
        Me me = openMe(main);
        // With no balances loaded, the money and data rows start nothing, and both withdrawals are
        // refused by their minimums, 200 M and 100.
        assertEquals("", text(me, R.id.moneyText));
        me.findViewById(R.id.money).performClick();
        me.findViewById(R.id.flow).performClick();
        assertNull(shadowOf(me).getNextStartedActivity());
        me.findViewById(R.id.flowExpend).performClick();
        assertEquals("流量充值不能少于200M", toast());
        me.findViewById(R.id.moneyExpend).performClick();
        assertEquals("提现金额不能少于100元", toast());
        me.findViewById(R.id.head).performClick();
        started(Vip.class);
    }

    @Test
    public void mysteryGiftOpensAndCloses() throws Exception {
        Me me = openMe(startMain());
        me.findViewById(R.id.gift2).performClick();
        assertTrue(me.popupWindow.isShowing());
        // The popup dims the window to alpha 0.4; clicking the first child of the popup's content
        // closes it and restores alpha 1.
        assertEquals(0.4f, me.getWindow().getAttributes().alpha, 0);
        ((ViewGroup) me.popupWindow.getContentView()).getChildAt(0).performClick();
        assertFalse(me.popupWindow.isShowing());
        assertEquals(1f, me.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void qqSignInLogsInOnTheServerAndUpdatesMe() throws Exception {
        // The QQ identity is set through Tencent.setIdentity before Login opens, so the QQ sign-in
        // returns this open id, token, nickname and icon.
        Tencent.setIdentity("qq-open-1", "qq-token", "QQ昵称", "http://img.example/qq.png");
        Me me = openMe(startMain());
        Login login = openLogin(me);
        login.findViewById(R.id.qqIcon).performClick();
        waitFor(login::isFinishing);

        // The server stores the identity as accountType, a colon, then the open id: 5 for QQ here,
        // 7 for Weibo and 6 for WeChat below.
        JSONObject user = server.users.find("identity", "5:qq-open-1");
        assertEquals("QQ昵称", user.getString("nickname"));
        // The same Me instance updates in place after Login finishes, without being reopened.
        assertEquals("ID: " + user.get("id"), text(me, R.id.idText));
        assertEquals("QQ昵称", text(me, R.id.headText));
        assertEquals(View.GONE, me.findViewById(R.id.login).getVisibility());
        assertEquals("qq-open-1", PrefsHelper.getInstance().getString("account", null));
    }

    @Test
    public void weiboSignInLogsInOnTheServerAndUpdatesMe() throws Exception {
        SsoHandler.setIdentity("wb-1", "wb-token", 3600);
        Me me = openMe(startMain());
        Login login = openLogin(me);
        login.findViewById(R.id.weiboIcon).performClick();
        waitFor(login::isFinishing);

        JSONObject user = server.users.find("identity", "7:wb-1");
        assertEquals("http://images.example/weibo/wb-1.jpg", user.getString("icon"));
        assertEquals("ID: " + user.get("id"), text(me, R.id.idText));
        // With no nickname from Weibo, the name is built from the Weibo id.
        assertEquals("微博用户wb-1", text(me, R.id.headText));
        assertEquals("7", PrefsHelper.getInstance().getString("accountType", null));
    }

    @Test
    public void weChatSignInNeedsWeChatThenLogsInOnTheServer() throws Exception {
        Me me = openMe(startMain());
        Login login = openLogin(me);
        // With no WeChat package installed, the click only shows a toast.
        login.findViewById(R.id.weixinIcon).performClick();
        assertEquals("未安装微信", toast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // the user cancels in WeChat: the waiting ends
        login.findViewById(R.id.weixinIcon).performClick();
        assertTrue(login.progressDialog.isShowing());
        // Idling lets Login start WXEntryActivity; running it with no identity set counts as a
        // cancel, which hides the progress dialog.
        idle();
        next(WXEntryActivity.class);
        assertFalse(login.progressDialog.isShowing());

        WXAPIFactory.setIdentity("wx-open-1");
        login.findViewById(R.id.weixinIcon).performClick();
        idle();
        next(WXEntryActivity.class);
        waitFor(login::isFinishing);
        JSONObject user = server.users.find("identity", "6:wx-open-1");
        assertEquals("http://images.example/wechat/wx-open-1.jpg", user.getString("icon"));
        assertEquals("ID: " + user.get("id"), text(me, R.id.idText));
        assertEquals("微信用户wx-open-1", text(me, R.id.headText));
    }

    @Test
    public void signOutRemovesTheAccountAndZeroesTheBalances() throws Exception {
        // PrefsHelper must be set up and filled before returningUser, which reads "account" from
        // the "setting" preferences; that is how the identity becomes "5:qq-open-9".
        PrefsHelper.getInstance().init(app);
        PrefsHelper.getInstance().putString("account", "qq-open-9");
        PrefsHelper.getInstance().putString("accountType", "5");
        returningUser("1", "10", "0");
        Main main = startMain();
        assertEquals("5:qq-open-9", server.users.find("id", AppConfig.userId).getString("identity"));
        assertEquals("10", text(main, R.id.tv_main_balance));
        Me me = openMe(main);
        // Sign-out removes both account keys, stores "0" as currentMoney, clears signedIn and
        // finishes Me.
        me.findViewById(R.id.btnLogout).performClick();
        assertNull(PrefsHelper.getInstance().getString("account", null));
        assertNull(PrefsHelper.getInstance().getString("accountType", null));
        assertEquals("0", PrefsHelper.getInstance().getString("currentMoney", null));
        assertFalse(AppConfig.signedIn);
        assertTrue(me.isFinishing());
    }

    @Test
    public void aboutOpensAndCloses() throws Exception {
        Me me = openMe(startMain());
        me.findViewById(R.id.about).performClick();
        About about = next(About.class);
        assertTrue(((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0).getBackground() != null);
        assertEquals("返回", text(about, R.id.backIcon));
        about.findViewById(R.id.backIcon).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * A user the server already knows, signed in on this device (or with the stored QQ account):
     * VIP level (paid for 12 more days), money and data balances as given.
     */
    private JSONObject returningUser(String vip, String money, String flow) {
        // The device id is stored first so the "device:device-1" identity matches this device when
        // no account is stored.
        app.getSharedPreferences("setting", 0).edit().putString("deviceId", "device-1").commit();
        String stored = app.getSharedPreferences("setting", 0).getString("account", null);
        JSONObject user = new JSONObject();
        user.put("id", 10001);
        user.put("identity", stored != null ? "5:" + stored : "device:device-1");
        user.put("nickname", "用户10001");
        user.put("icon", "");
        // The key takes the level as a suffix, for example "vipEnd3". The end is now + 12 ×
        // 86,400,000 ms + 60,000 ms, and the extra minute keeps the day count at 12 while the test
        // runs.
        user.put("vipEnd" + vip, System.currentTimeMillis() + 12 * 86400000L + 60000);
        // "-1" is the value the no-code reward leaves, so this user is already past the invite
        // gift.
        user.put("inviterId", "-1");
        user.put("currentMoney", new BigDecimal(money));
        user.put("currentFlow", new BigDecimal(flow));
        user.put("totalMoney", new BigDecimal(money));
        server.users.users.add(user);
        return user;
    }

    private Me openMe(Main main) {
        main.findViewById(R.id.rl_mine).performClick();
        return next(Me.class);
    }

    private Login openLogin(Me me) {
        me.findViewById(R.id.login).performClick();
        return next(Login.class);
    }

    /**
     * Clicks every SimpleButton among the popup's direct children after setting the code, which
     * reaches the submit button without an id; if several such buttons sit there, each one is
     * clicked.
     */
    private static void submitCode(Main main, String code) {
        main.inviteCodeInput.setText(code);
        ViewGroup popup = (ViewGroup) main.giftPopup.getContentView();
        for (int i = 0; i < popup.getChildCount(); i++) {
            if (popup.getChildAt(i) instanceof SimpleButton) {
                popup.getChildAt(i).performClick();
            }
        }
    }
}
