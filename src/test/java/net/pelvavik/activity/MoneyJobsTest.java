/*
 * Drives the app's money screens end to end under Robolectric against the test server inherited
 * from AppTestCase, each test seeding server records first and then reading what the screens show.
 * Seeding goes through credit, user and withdraw, which change the server's user list or post as
 * the withdrawal screens post. Screens are checked as flat strings: text joins every visible text
 * with "|", and row and footer apply it to one adapter position. Many steps run in the background,
 * so a test waits for a visible result with waitFor before asserting on it.
 */
package net.pelvavik.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.TaskListAdapter;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;
import net.alvorix.welfare.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The money area's jobs: income records, withdrawals and their records, rankings, invitations. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends AppTestCase {

    /**
     * Pages hold 20 entries, newest first: 21 of my credits make the first page run 21 down to 2,
     * and the other user's 10 is not counted. After the 0.5 credit a pull reloads only page one,
     * so it still has 20 rows with 0.5 on top. The first scroll to the end fetches page two, which
     * holds 2 and 1 (22 rows, row 21 is "1"); the second finds nothing and shows the end-of-data
     * footer.
     */
    @Test
    public void incomeRecordsAreTheUsersNewestFirstPagedRefreshedAndLoadedMore() throws Exception {
        Main main = startMain();
        main.findViewById(R.id.ll_moneybalance).performClick();
        MoneyDetail detail = next(MoneyDetail.class);
        waitFor(() -> !detail.refreshing);
        pull(detail.listView); // none yet: the refresh ends all the same
        waitFor(() -> !detail.refreshing);
        for (int i = 1; i <= 21; i++) {
            credit(me(), "" + i, "task");
        }
        credit(user("别人", "1"), "10", "task");
        pull(detail.listView);
        waitFor(() -> detail.adapter.getCount() == 20);
        // Each row's last text is the amount, after its 元 label.
        assertTrue(row(detail.listView, 0).endsWith("元|21|"));
        assertTrue(row(detail.listView, 19).endsWith("元|2|"));

        credit(me(), "0.5", "hongbao");
        pull(detail.listView);
        waitFor(() -> row(detail.listView, 0).endsWith("元|0.5|"));
        assertEquals(20, detail.adapter.getCount());

        scrollToEnd(detail.listView);
        waitFor(() -> detail.adapter.getCount() == 22);
        assertTrue(row(detail.listView, 21).endsWith("元|1|"));
        scrollToEnd(detail.listView);
        waitFor(() -> footer(detail.listView).contains("无更多数据了"));
        assertEquals(22, detail.adapter.getCount());
    }

    /**
     * The server refuses the withdrawal, not the client: prefs are set back to 150 while the
     * server holds 50, so the client check passes, the server answers 余额不足, the screen stays open
     * and the record count stays at 1.
     */
    @Test
    public void withdrawingAFixedAmountDebitsTheBalanceOnceAndRefusesBadAccountsAndShortBalances() throws Exception {
        Main main = startMain();
        credit(me(), "150", "task");
        pull(main.refreshLayout);
        // Waiting on the stored balance makes sure Main's refresh has ended before the withdrawal
        // page reads it; the 200 option is disabled because 200 exceeds 150.
        waitFor(() -> PrefsHelper.getInstance().getString("currentMoney", "").equals("150"));
        main.findViewById(R.id.rl_mine).performClick();
        Me me = next(Me.class);
        me.findViewById(R.id.moneyExpend).performClick();
        MoneyExpend expend = next(MoneyExpend.class);
        assertTrue(text(expend.findViewById(R.id.moneyLabel)).contains("可用余额150元"));
        assertFalse(expend.findViewById(R.id.money200).isEnabled());

        ((TextView) expend.findViewById(R.id.account)).setText("not an account");
        // A bad account is refused at once with a toast, and no record reaches the server.
        expend.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的支付宝账号", toast());
        assertTrue(server.table("expend").isEmpty());

        ((TextView) expend.findViewById(R.id.account)).setText("13812345678");
        expend.findViewById(R.id.submit).performClick();
        waitFor(expend::isFinishing);
        assertEquals("申请已提交", toast());
        JSONObject record = server.table("expend").get(0);
        assertEquals("13812345678", record.get("account"));
        // compareTo, not equals, because BigDecimal.equals also compares scale, so "100" and
        // "100.00" would differ; the chosen amount 100 leaves 150 − 100 = 50.
        assertEquals(0, new BigDecimal("100").compareTo(record.getBigDecimal("num")));
        assertEquals(0, new BigDecimal("50").compareTo(me().getBigDecimal("currentMoney")));
        assertEquals(50.0, Double.parseDouble(((TextView) me.findViewById(R.id.moneyText)).getText().toString()), 0.001);

        // the app still shows 150 from an older load: the server refuses what it no longer holds
        PrefsHelper.getInstance().putString("currentMoney", "150");
        // Built directly rather than through Me, so this page reads the stale 150 just written.
        MoneyExpend again = Robolectric.buildActivity(MoneyExpend.class).setup().get();
        ((TextView) again.findViewById(R.id.account)).setText("user@mail.example");
        again.findViewById(R.id.submit).performClick();
        waitFor(() -> "余额不足".equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals(1, server.table("expend").size());
    }

    /**
     * Each bad amount is refused at once, before any waitFor: "12,5" uses a comma, "0" is no
     * amount, and 30.01 is one cent over 30. Then 12.5 goes through, leaving 30 − 12.5 = 17.5 on
     * the server and in prefs.
     */
    @Test
    public void withdrawingAFreeAmountChecksItAgainstTheBalance() throws Exception {
        Main main = startMain();
        credit(me(), "30", "task");
        pull(main.refreshLayout);
        waitFor(() -> PrefsHelper.getInstance().getString("currentMoney", "").equals("30"));
        MoneyExpend2 expend = Robolectric.buildActivity(MoneyExpend2.class).setup().get();
        assertTrue(text(expend.findViewById(R.id.moneyLabel)).contains("可用余额30元"));
        ((TextView) expend.findViewById(R.id.account)).setText("user@mail.example");
        for (String[] refused : new String[][] {{"12,5", "请输入正确的金额"}, {"0", "请输入正确的金额"}, {"30.01", "提现金额不能大于余额"}}) {
            ((TextView) expend.findViewById(R.id.num)).setText(refused[0]);
            expend.findViewById(R.id.submit).performClick();
            assertEquals(refused[1], toast());
        }
        ((TextView) expend.findViewById(R.id.num)).setText("12.5");
        expend.findViewById(R.id.submit).performClick();
        waitFor(expend::isFinishing);
        assertEquals("", toast());
        assertEquals(0, new BigDecimal("17.5").compareTo(me().getBigDecimal("currentMoney")));
        assertEquals("17.5", PrefsHelper.getInstance().getString("currentMoney", ""));
        assertEquals("user@mail.example", server.table("expend").get(0).get("account"));
    }

    /**
     * The 300 credit covers every withdrawal: 1 + … + 21 = 231, and 22 and 23 bring it to 276. The
     * money tab loads 20 of 21 newest first while the flow tab shows its no-data box; 加载更多 then
     * brings the 21st, user1.
     */
    @Test
    public void withdrawalRecordsShowPerTabWithRefreshLoadMoreAndNoData() throws Exception {
        Main main = startMain();
        credit(me(), "300", "task");
        for (int i = 1; i <= 21; i++) {
            withdraw(1, i, "user" + i + "@mail.example");
        }
        main.findViewById(R.id.rl_mine).performClick();
        Me me = next(Me.class);
        me.findViewById(R.id.rl_record).performClick();
        ExpendDetailAcitivity records = next(ExpendDetailAcitivity.class);
        waitFor(() -> records.moneyList.size() == 20 && records.flowRefreshLayout.findViewById(R.id.noDataBox).getVisibility() == View.VISIBLE);
        // Here the list is the layout's first child; list() searches for it instead.
        ListView moneyList = (ListView) records.moneyRefreshLayout.getChildAt(0);
        // A row shows account, date as yyyy-MM-dd and amount.
        assertTrue(row(moneyList, 0).matches("user21@mail.example\\|\\d{4}-\\d\\d-\\d\\d\\|21\\|"));
        assertEquals("加载更多|", footer(moneyList));
        records.moneyRefreshLayout.findViewById(R.id.ll_item_loadmore).performClick();
        waitFor(() -> records.moneyList.size() == 21);
        assertTrue(row(moneyList, 20).startsWith("user1@mail.example|"));

        // pull-down brings the newest, and the spinner stops: the next pull loads again
        for (int i = 22; i <= 23; i++) {
            withdraw(1, i, "user" + i + "@mail.example");
            // A pull-down starts a refresh only when the list cannot scroll further up, so the
            // list is brought to its top first.
            moneyList.setSelection(0);
            waitFor(() -> !moneyList.canScrollVertically(-1));
            pull(records.moneyRefreshLayout);
            // Copied into a new local so the lambda can capture it.
            int newest = i;
            waitFor(() -> row(moneyList, 0).startsWith("user" + newest + "@"));
        }

        // the flow tab, by radio and by swipe, had no records; a flow withdrawal shows there alone
        records.findViewById(R.id.rb_flow).performClick();
        assertEquals(1, records.viewPager.getCurrentItem());
        // credit() only touches currentMoney, so the flow balance is credited directly.
        server.users.credit(me(), "currentFlow", new BigDecimal("50"), "flow");
        withdraw(2, 30, "13812345678");
        pull(records.flowRefreshLayout);
        ListView flowList = (ListView) records.flowRefreshLayout.getChildAt(0);
        waitFor(() -> records.flowList.size() == 1);
        assertTrue(row(flowList, 0).matches("13812345678\\|[-\\d]+\\|30\\|"));
        records.viewPager.setCurrentItem(0);
        assertTrue(records.moneyRadio.isChecked());
    }

    /**
     * Opened without startMain, the page receives the server's refusal and shows it as a toast.
     */
    @Test
    public void withdrawalRecordsShowTheServersRefusal() throws Exception {
        Robolectric.buildActivity(ExpendDetailAcitivity.class).setup();
        waitFor(() -> "请先登录".equals(toast()));
    }

    /**
     * Earnings rank 阿甲 50, 阿乙 40, then me, 阿丙 10 and 阿丁 5: three fill the header, so adapter1
     * holds two rows starting at rank 4. Invites have two inviters, 阿甲 with two invitees and me
     * with 阿乙; tasks have two earners, 阿乙 and 阿丙. Each data list holds every entry, and the
     * adapters show only those past the header.
     */
    @Test
    public void rankingsAreComputedFromTheRecordsAndLeadToVip() throws Exception {
        Main main = startMain();
        // opened with the network down: each tab's spinner stops, and a pull loads once it is back
        System.setProperty("http.proxyPort", "1");
        main.findViewById(R.id.ranking_iv).performClick();
        RankingActivity ranking = next(RankingActivity.class);
        waitFor(() -> !ranking.refreshLayout1.isRefreshing() && !ranking.refreshLayout2.isRefreshing() && !ranking.refreshLayout3.isRefreshing());
        portal(); // behind a Wi-Fi sign-in page, whose redirect carries no answer, the same
        pull(ranking.refreshLayout1);
        waitFor(() -> !ranking.refreshLayout1.isRefreshing());
        // Pointing the proxy back at the test server's port lets requests through again.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        pull(ranking.refreshLayout1);
        ListView earnings = list(ranking.refreshLayout1);
        // With no records yet, the earnings tab shows its no-data box and an empty footer.
        waitFor(() -> footer(earnings).isEmpty() && ranking.refreshLayout1.findViewById(R.id.noDataBox).getVisibility() == View.VISIBLE);

        JSONObject a = user("阿甲", "3"), b = user("阿乙", "1"), c = user("阿丙", "1"), d = user("阿丁", "2");
        credit(a, "50", "hongbao");
        credit(me(), "4", "invite"); // my own sign-up bonus, not earned by inviting
        credit(b, "40", "task");
        credit(me(), "30", "hongbao");
        credit(c, "10", "task");
        credit(d, "5", "hongbao");
        // Invitations are set after the credits; inviterId holds the inviter's id.
        c.put("inviterId", a.getString("id"));
        d.put("inviterId", a.getString("id"));
        b.put("inviterId", AppConfig.userId);
        for (SwipeRefreshLayout tab : new SwipeRefreshLayout[] {ranking.refreshLayout1, ranking.refreshLayout2, ranking.refreshLayout3}) {
            pull(tab);
        }
        waitFor(() -> ranking.adapter1.getCount() == 2 && ranking.data2.size() == 2 && ranking.data3.size() == 2);

        // earnings: the first three in the header, then the rows from rank 4
        assertEquals("阿甲|50|1", ranking.header1FirstName.getText() + "|" + ranking.header1FirstMoney.getText() + "|" + ranking.header1FirstCount.getText());
        assertEquals("阿乙", ranking.header1SecondName.getText().toString());
        assertEquals("用户" + AppConfig.userId, ranking.header1ThirdName.getText().toString());
        assertEquals("4|阿丙|1个|10元|", row(earnings, 0));
        assertEquals("5|阿丁|1个|5元|", row(earnings, 1));
        // invites (two inviters) and tasks (two earners): fewer than three fill only part of the header
        ranking.findViewById(R.id.ranking_invite).performClick();
        assertEquals(1, ranking.viewPager.getCurrentItem());
        // 阿甲 leads with its two invitees, 阿丙 and 阿丁, and shows 0 money on this tab.
        assertEquals("阿甲|0|2", ranking.header2FirstName.getText() + "|" + ranking.header2FirstMoney.getText() + "|" + ranking.header2FirstCount.getText());
        assertEquals("用户" + AppConfig.userId, ranking.header2SecondName.getText().toString());
        assertEquals("", ranking.header2ThirdName.getText().toString());
        assertEquals(0, ranking.adapter2.getCount());
        assertEquals("阿乙|阿丙", ranking.header3FirstName.getText() + "|" + ranking.header3SecondName.getText());

        // a VIP's row and the header lead to the VIP page; another user's row does not
        earnings.getAdapter().getView(1, null, earnings).findViewById(R.id.rl_ranking_item).performClick();
        assertEquals(null, shadowOf(ranking).getNextStartedActivity());
        earnings.getAdapter().getView(2, null, earnings).findViewById(R.id.rl_ranking_item).performClick();
        assertEquals(Vip.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
        earnings.getAdapter().getView(0, null, earnings).performClick();
        assertEquals(Vip.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());

        // tasks come twenty a page: 加载更多 brings the next, an empty one ends the list
        for (int i = 0; i < 18; i++) {
            credit(user("做任务" + i, "1"), "1", "task");
        }
        pull(ranking.refreshLayout3);
        waitFor(() -> ranking.data3.size() == 20);
        assertEquals("加载更多|", footer(list(ranking.refreshLayout3)));
        ranking.refreshLayout3.findViewById(R.id.ll_item_loadmore).performClick();
        waitFor(() -> ranking.refreshLayout3.findViewById(R.id.ll_item_nomore).getVisibility() == View.VISIBLE);
        assertEquals(20, ranking.data3.size());
        // past the last page a pull starts again from the first, and the 21st entry comes next
        credit(user("新来的", "1"), "50", "task");
        pull(ranking.refreshLayout3);
        waitFor(() -> "新来的".equals(ranking.header3FirstName.getText().toString()));
        assertEquals("加载更多|", footer(list(ranking.refreshLayout3)));
        ranking.refreshLayout3.findViewById(R.id.ll_item_loadmore).performClick();
        waitFor(() -> ranking.data3.size() == 21);
        // the server out of reach: the spinner stops and shrinks away
        System.setProperty("http.proxyPort", "1");
        pull(ranking.refreshLayout1);
        View spinner = ranking.refreshLayout1.getChildAt(1);
        waitFor(() -> !ranking.refreshLayout1.isRefreshing() && spinner.getScaleX() == 0);
    }

    /**
     * The code's clipboard text is the bare user id. The link sheet alternates two texts and puts
     * the shown one on the clipboard. The poster saves through MediaStore and announces the file
     * to the media scanner.
     */
    @Test
    public void inviteShowsAndCopiesTheCodeTheLinkTextsThePosterAndTheStrategy() throws Exception {
        startMain();
        Invite invite = Robolectric.buildActivity(Invite.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // Removing the "|" separators that text adds lets the label and the code compare as one
        // string.
        assertEquals("我的邀请码:  " + AppConfig.userId, text(invite.findViewById(R.id.inviteCodeText)).replace("|", ""));
        invite.findViewById(R.id.copyCode).performClick();
        assertEquals(AppConfig.userId, clipboard.getText().toString());
        assertEquals("复制成功", toast());

        // 链接收徒: the texts take turns; copying one opens the share sheet
        button(invite, "链接收徒").performClick();
        assertTrue(invite.shareLinkDialog.isShowing());
        // The shared text ends with two spaces, the user id, a newline and the download page
        // address.
        String link = "  " + AppConfig.userId + "\nhttp://a.app.qq.com/o/simple.jsp?pkgname=net.alvorix.welfare";
        assertEquals(invite.getString(R.string.text_share_link1) + link, text(invite.shareDialog.contentView).replace("|", ""));
        invite.shareDialog.changeButton.performClick();
        assertEquals(invite.getString(R.string.text_share_link2) + link, invite.shareDialog.contentView.getText().toString());
        // Copying closes the link dialog and opens the share menu in its place.
        invite.shareDialog.copyButton.performClick();
        assertEquals(invite.getString(R.string.text_share_link2) + link, clipboard.getText().toString());
        assertFalse(invite.shareLinkDialog.isShowing());
        assertTrue(invite.shareMenuDialog.isShowing());
        invite.shareMenuDialog.findViewById(R.id.cancel).performClick();
        assertFalse(invite.shareMenuDialog.isShowing());

        // 一键分享 shows the poster, saved on a long press
        button(invite, "一键分享").performClick();
        InviteCode poster = next(InviteCode.class);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // The next insert gets id 1, so the saved image's URI ends in "/1"; the stream registered
        // for it captures the bytes, and a non-empty capture shows the image was written.
        shadowOf(poster.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(poster.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), picture);
        poster.findViewById(R.id.img).performLongClick();
        assertEquals("推广图片已保存到相册", toast());
        assertTrue(picture.size() > 0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(poster).getBroadcastIntents().get(0).getAction());

        // 收徒攻略 opens the strategy page, which its back icon closes
        button(invite, "收徒攻略").performClick();
        InviteStrategy strategy = next(InviteStrategy.class);
        strategy.findViewById(R.id.backIcon).performClick();
        assertTrue(strategy.isFinishing());
    }

    /**
     * QQ's share ends without a toast. Weibo's share screen closes on its own. WeChat first needs
     * its app and then the share helper, which is downloaded and handed to the package installer.
     */
    @Test
    public void sharingTheInvitationEndsAsEachStandInAnswers() throws Exception {
        startMain();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // as on a device, starting an app that is not there fails
        Invite invite = Robolectric.buildActivity(Invite.class).setup().get();
        Dialog sheet = invite.shareMenuDialog;

        // QQ reports the share done; an invitation has nothing more to do: no message
        int toasts = ShadowToast.shownToastCount();
        button(invite, "码上邀请").performClick();
        sheet.findViewById(R.id.qq).performClick();
        assertFalse(sheet.isShowing());
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Weibo: its share screen sends the page and closes on Weibo's answer
        button(invite, "码上邀请").performClick();
        sheet.findViewById(R.id.weibo).performClick();
        WeiboShareActivity weibo = next(WeiboShareActivity.class);
        waitFor(weibo::isFinishing);

        // WeChat: without WeChat a message; with it but without the share helper, the helper is
        // downloaded from the server and offered for installation
        button(invite, "码上邀请").performClick();
        sheet.findViewById(R.id.weixin).performClick();
        assertEquals("未安装微信", toast());
        // Registering the WeChat package moves the next tap past the 未安装微信 check to the helper
        // check.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // The installer activity with a filter for file-scheme APKs lets the install intent
        // resolve while activity checks are on, instead of failing.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        apk.addDataScheme("file");
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);
        button(invite, "码上邀请").performClick();
        sheet.findViewById(R.id.weixin).performClick();
        assertEquals("需要安装微信分享助手才能继续分享", toast());
        assertTrue(invite.progressDialog.isShowing());
        // The started activity is read only after the download dialog closes.
        waitFor(() -> !invite.progressDialog.isShowing());
        Intent install = shadowOf(invite).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The whole file is compared, so a short or partial download fails.
        assertEquals("/download/sharehelper.apk".repeat(4096), new String(Files.readAllBytes(
                new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    /**
     * Pages hold 20 invitees, newest first: 徒弟21 leads page one and 徒弟1 comes alone on page two,
     * at row 20. 别人的徒弟 names another inviter and is never counted, so the total stays 21.
     */
    @Test
    public void invitedUsersShowTheirProgressPagedAfterTheNoDataMessage() throws Exception {
        Main main = startMain();
        main.findViewById(R.id.rl_mine).performClick();
        Me me = next(Me.class);
        me.findViewById(R.id.invite).performClick();
        InviteDetail detail = next(InviteDetail.class);
        // With no invitees the first load shows the no-data box and its toast.
        waitFor(() -> detail.noDataBox.getVisibility() == View.VISIBLE);
        assertEquals("一个徒弟都没有,赶快去收徒吧!", toast());
        pull(detail.listView); // still none: the refresh ends all the same
        // After the empty pull no more loading is allowed.
        waitFor(() -> !detail.canLoad);

        JSONObject first = user("徒弟1", "1");
        first.put("identity", "5:qq-openid");
        credit(first, "1", "hongbao");
        credit(first, "2", "task");
        for (int i = 1; i <= 21; i++) {
            (i == 1 ? first : user("徒弟" + i, "1")).put("inviterId", AppConfig.userId);
        }
        user("别人的徒弟", "1").put("inviterId", "10099");
        // signed in three days in a row; 徒弟21's three days are not in a row
        LocalDate now = LocalDate.now();
        first.put("loginDays", List.of(now.minusDays(2).toString(), now.minusDays(1).toString(), now.toString()));
        server.users.find("nickname", "徒弟21").put("loginDays", List.of(now.minusDays(4).toString(), now.minusDays(2).toString(), now.toString()));
        // one has no nickname: its row shows the rest all the same
        JSONObject nameless = server.users.find("nickname", "徒弟2");
        nameless.remove("nickname");
        credit(nameless, "1", "hongbao");
        pull(detail.listView);
        waitFor(() -> detail.adapter.getCount() == 20);
        assertEquals(View.GONE, detail.noDataBox.getVisibility());
        assertTrue(row(detail.listView, 0).startsWith("徒弟21|"));
        // 徒弟21, with no credits, shows 20% progress and a reward of 0.3.
        assertTrue(row(detail.listView, 0).endsWith("|元|0.3|收徒完成进度:20%  奖励金额|"));
        // the bar takes its horizontal style: 20 dp high
        ProgressBar bar = ((TaskListAdapter.TaskViewHolder) detail.listView.getChildAt(detail.listView.getHeaderViewsCount()).getTag()).progressBar;
        // 20 dp in pixels: at density 1.5 that is 30.
        assertEquals(Math.round(20 * bar.getResources().getDisplayMetrics().density), bar.getHeight());
        scrollToEnd(detail.listView);
        waitFor(() -> detail.adapter.getCount() == 21);
        assertTrue(row(detail.listView, 20).startsWith("徒弟1|"));
        // 徒弟1, credited 1 + 2 with three days in a row, shows 100% and 2.0; row 19, the nameless
        // 徒弟2 with one credit of 1, shows 40% and 0.6.
        assertTrue(row(detail.listView, 20).endsWith("|元|2.0|收徒完成进度:100%  奖励金额|"));
        assertTrue(row(detail.listView, 19).endsWith("|元|0.6|收徒完成进度:40%  奖励金额|"));
    }

    /** The button of the invite page that shows this text. */
    private static View button(Invite invite, String label) {
        // The invite page's buttons are children of this group; the label must be there, as the
        // loop has no end test.
        ViewGroup share = invite.findViewById(R.id.share);
        for (int i = 0; ; i++) {
            // A visible button's text comes back from text() as the label followed by "|".
            if (text(share.getChildAt(i)).equals(label + "|")) {
                return share.getChildAt(i);
            }
        }
    }

    /**
     * Touches only currentMoney; the source is passed through with the amount to the server's
     * record.
     */
    private void credit(JSONObject user, String money, String source) {
        server.users.credit(user, "currentMoney", new BigDecimal(money), source);
    }

    /**
     * Returns the layout's first ListView child.
     */
    private static ListView list(ViewGroup refreshLayout) {
        for (int i = 0; ; i++) {
            if (refreshLayout.getChildAt(i) instanceof ListView) {
                return (ListView) refreshLayout.getChildAt(i);
            }
        }
    }

    /** A withdrawal (type 1 money, 2 flow), sent as the withdrawal screens send it. */
    private void withdraw(int type, int num, String account) throws Exception {
        // accountType is 3 − type, so money (type 1) goes with account type 2 and flow (type 2)
        // with account type 1; the whole answer is the failure message.
        String answer = NetworkUtil.getInstance().postForm("http://api.example/expendService/add",
                "params={\"accountType\":" + (3 - type) + ",\"account\":\"" + account + "\",\"num\":" + num + ",\"type\":" + type + "}");
        assertTrue(answer, answer.contains("success"));
    }

    private JSONObject me() {
        // Finds the server record whose id equals AppConfig.userId.
        return server.users.find("id", AppConfig.userId);
    }

    /** Another user of the server, as its login would make one. */
    private JSONObject user(String nickname, String vip) {
        // Ids follow the list's size, so with 3 users the next id is 10004; balances start at
        // zero, and an empty inviterId means no inviter.
        JSONObject user = new JSONObject();
        user.put("id", 10001 + server.users.users.size());
        user.put("identity", "device:" + nickname);
        user.put("nickname", nickname);
        user.put("icon", "");
        user.put("vip", vip);
        user.put("inviterId", "");
        for (String balance : new String[] {"currentMoney", "currentFlow", "totalMoney"}) {
            user.put(balance, BigDecimal.ZERO);
        }
        server.users.users.add(user);
        return user;
    }

    /** What row position of the list's adapter shows. */
    private static String row(ListView list, int position) {
        // Adding the header count turns a data index into an adapter position; the cast needs an
        // adapter wrapped for headers.
        return text(list.getAdapter().getView(position + ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount(), null, list));
    }

    private static String footer(ListView list) {
        // The last adapter position is the footer view.
        return text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    /** The texts a visible view shows, its children's included, each followed by "|". */
    private static String text(View view) {
        // Texts are gathered depth first: an invisible view drops its whole subtree, and an empty
        // TextView adds nothing. A row with "4", "" and "阿丙" gives "4|阿丙|"; buttons count as
        // TextViews.
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            return shown.length() == 0 ? "" : shown + "|";
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
