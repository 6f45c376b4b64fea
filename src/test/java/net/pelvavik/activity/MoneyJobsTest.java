package net.pelvavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The money area's jobs: income records, withdrawals and their records, rankings, invitations. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends AppTestCase {

    @Test
    public void incomeRecordsAreTheUsersNewestFirstPagedRefreshedAndLoadedMore() throws Exception {
        Main main = startMain();
        for (int i = 1; i <= 21; i++) {
            server.users.credit(me(), "currentMoney", new BigDecimal(i), "task");
        }
        server.users.credit(user("别人", "1"), "currentMoney", BigDecimal.TEN, "task");
        main.findViewById(R.id.ll_moneybalance).performClick();
        MoneyDetail detail = open(main, MoneyDetail.class);
        waitFor(() -> detail.adapter.getCount() == 20);
        assertTrue(row(detail.listView, 0).endsWith("元|21|"));
        assertTrue(row(detail.listView, 19).endsWith("元|2|"));

        server.users.credit(me(), "currentMoney", new BigDecimal("0.5"), "hongbao");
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

    @Test
    public void withdrawingAFixedAmountDebitsTheBalanceOnceAndRefusesBadAccountsAndShortBalances() throws Exception {
        Main main = startMain();
        server.users.credit(me(), "currentMoney", new BigDecimal("150"), "task");
        pull(main.refreshLayout);
        waitFor(() -> PrefsHelper.getInstance().getString("currentMoney", "").equals("150"));
        main.findViewById(R.id.rl_mine).performClick();
        Me me = open(main, Me.class);
        me.findViewById(R.id.moneyExpend).performClick();
        MoneyExpend expend = open(me, MoneyExpend.class);
        assertTrue(text(expend.findViewById(R.id.moneyLabel)).contains("可用余额150元"));
        assertFalse(expend.findViewById(R.id.money200).isEnabled());

        ((TextView) expend.findViewById(R.id.account)).setText("not an account");
        expend.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的支付宝账号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("expend").isEmpty());

        ((TextView) expend.findViewById(R.id.account)).setText("13812345678");
        expend.findViewById(R.id.submit).performClick();
        waitFor(expend::isFinishing);
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        JSONObject record = server.table("expend").get(0);
        assertEquals("13812345678", record.get("account"));
        assertEquals(0, new BigDecimal("100").compareTo(record.getBigDecimal("num")));
        assertEquals(0, new BigDecimal("50").compareTo(me().getBigDecimal("currentMoney")));
        assertEquals(50.0, Double.parseDouble(((TextView) me.findViewById(R.id.moneyText)).getText().toString()), 0.001);

        // the app still shows 150 from an older load: the server refuses what it no longer holds
        PrefsHelper.getInstance().putString("currentMoney", "150");
        MoneyExpend again = Robolectric.buildActivity(MoneyExpend.class).setup().get();
        ((TextView) again.findViewById(R.id.account)).setText("user@mail.example");
        again.findViewById(R.id.submit).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(1, server.table("expend").size());
    }

    @Test
    public void withdrawingAFreeAmountChecksItAgainstTheBalance() throws Exception {
        Main main = startMain();
        server.users.credit(me(), "currentMoney", new BigDecimal("30"), "task");
        pull(main.refreshLayout);
        waitFor(() -> PrefsHelper.getInstance().getString("currentMoney", "").equals("30"));
        MoneyExpend2 expend = Robolectric.buildActivity(MoneyExpend2.class).setup().get();
        assertTrue(text(expend.findViewById(R.id.moneyLabel)).contains("可用余额30元"));
        ((TextView) expend.findViewById(R.id.account)).setText("user@mail.example");
        for (String[] refused : new String[][] {{"12,5", "请输入正确的金额"}, {"0", "请输入正确的金额"}, {"30.01", "提现金额不能大于余额"}}) {
            ((TextView) expend.findViewById(R.id.num)).setText(refused[0]);
            expend.findViewById(R.id.submit).performClick();
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) expend.findViewById(R.id.num)).setText("12.5");
        expend.findViewById(R.id.submit).performClick();
        waitFor(expend::isFinishing);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BigDecimal("17.5").compareTo(me().getBigDecimal("currentMoney")));
        assertEquals("17.5", PrefsHelper.getInstance().getString("currentMoney", ""));
        assertEquals("user@mail.example", server.table("expend").get(0).get("account"));
    }

    @Test
    public void withdrawalRecordsShowPerTabWithRefreshLoadMoreAndNoData() throws Exception {
        Main main = startMain();
        server.users.credit(me(), "currentMoney", new BigDecimal("300"), "task");
        for (int i = 1; i <= 21; i++) {
            withdraw(1, i, "user" + i + "@mail.example");
        }
        main.findViewById(R.id.rl_mine).performClick();
        Me me = open(main, Me.class);
        me.findViewById(R.id.rl_record).performClick();
        ExpendDetailAcitivity records = open(me, ExpendDetailAcitivity.class);
        waitFor(() -> records.moneyList.size() == 20 && records.flowRefreshLayout.findViewById(R.id.noDataBox).getVisibility() == View.VISIBLE);
        ListView moneyList = (ListView) records.moneyRefreshLayout.getChildAt(0);
        assertTrue(row(moneyList, 0).matches("user21@mail.example\\|\\d{4}-\\d\\d-\\d\\d\\|21\\|"));
        assertEquals("加载更多|", footer(moneyList));
        records.moneyRefreshLayout.findViewById(R.id.ll_item_loadmore).performClick();
        waitFor(() -> records.moneyList.size() == 21);
        assertTrue(row(moneyList, 20).startsWith("user1@mail.example|"));

        // pull-down brings the newest, and the spinner stops: the next pull loads again
        for (int i = 22; i <= 23; i++) {
            withdraw(1, i, "user" + i + "@mail.example");
            moneyList.setSelection(0);
            waitFor(() -> !moneyList.canScrollVertically(-1));
            pull(records.moneyRefreshLayout);
            int newest = i;
            waitFor(() -> row(moneyList, 0).startsWith("user" + newest + "@"));
        }

        // the flow tab, by radio and by swipe, had no records; a flow withdrawal shows there alone
        records.findViewById(R.id.rb_flow).performClick();
        assertEquals(1, records.viewPager.getCurrentItem());
        server.users.credit(me(), "currentFlow", new BigDecimal("50"), "flow");
        withdraw(2, 30, "13812345678");
        pull(records.flowRefreshLayout);
        ListView flowList = (ListView) records.flowRefreshLayout.getChildAt(0);
        waitFor(() -> records.flowList.size() == 1);
        assertTrue(row(flowList, 0).matches("13812345678\\|[-\\d]+\\|30\\|"));
        records.viewPager.setCurrentItem(0);
        assertTrue(records.moneyRadio.isChecked());
    }

    @Test
    public void withdrawalRecordsShowTheServersRefusal() throws Exception {
        Robolectric.buildActivity(ExpendDetailAcitivity.class).setup();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A withdrawal (type 1 money, 2 flow), sent as the withdrawal screens send it. */
    private void withdraw(int type, int num, String account) throws Exception {
        String answer = net.alvorix.welfare.util.NetworkUtil.getInstance().postForm("http://api.example/expendService/add",
                "params={\"accountType\":" + (3 - type) + ",\"account\":\"" + account + "\",\"num\":" + num + ",\"type\":" + type + "}");
        assertTrue(answer, answer.contains("success"));
    }

    private JSONObject me() {
        return server.users.find("id", AppConfig.serverHost);
    }

    /** Another user of the server, as its login would make one. */
    private JSONObject user(String nickname, String vip) {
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

    /** Builds the activity that from just started. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger dragging the view down from its top. */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    /** The list scrolled to its last row and come to rest there. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** What row position of the list's adapter shows. */
    private static String row(ListView list, int position) {
        return text(list.getAdapter().getView(position + ((android.widget.HeaderViewListAdapter) list.getAdapter()).getHeadersCount(), null, list));
    }

    private static String footer(ListView list) {
        return text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    /** The texts a visible view shows, its children's included, each followed by "|". */
    private static String text(View view) {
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
