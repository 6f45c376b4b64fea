package net.pelvavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.R;
import net.alvorix.welfare.server.TaskService;
import net.alvorix.welfare.util.PrefsHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeMoneyJobsTest extends AppTestCase {

    @Test
    public void browseTheTaskList() throws Exception {
        NewMakeMoneyActivity list = openTaskList(startMain());
        // the grid first: a page of 20, more to load
        assertEquals(View.VISIBLE, list.gridView.getVisibility());
        assertEquals(20, list.gridAdapter.getCount());
        assertEquals("0", text(list.gridView, R.id.tv_num_addreward));
        assertEquals("0.0", text(list.gridView, R.id.totalmoney));
        scrollToEnd(list.gridView);
        View more = list.gridView.findViewById(R.id.ll_item_loadmore);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(() -> list.gridAdapter.getCount() == 22);
        scrollToEnd(list.gridView);
        assertEquals(View.VISIBLE, list.gridView.findViewById(R.id.ll_item_nomore).getVisibility());

        // the list instead, kept for the next visit; a pull down reloads the first page
        list.findViewById(R.id.change).performClick();
        assertEquals(View.VISIBLE, list.listView.getVisibility());
        assertEquals("isGrid", PrefsHelper.getInstance().getString("isChange", ""));
        pullDown(list.findViewById(R.id.swip_listview));
        waitFor(() -> list.listAdapter.getCount() == 20);
        assertEquals("快读小说", text(cell(list.listView, "快读小说"), R.id.tv_needtodo_item));
    }

    @Test
    public void openATask() throws Exception {
        NewMakeMoneyActivity list = openTaskList(startMain());
        cell(list.gridView, "快读小说").performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, ((PayloadBean) detail.getSerializableExtra("newmakemoney")).getData().get("id"));

        cell(list.gridView, "阅读福利文章").performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewTaskAvtivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://welfare.example/article/1.html", ((PayloadBean) web.getSerializableExtra("")).getData().get("url"));

        // a task whose places are all taken is refused; the VIP figure leads to VIP
        View full = cell(list.gridView, "已抢完的应用");
        assertEquals("不可领取", text(full, R.id.tv_task_item));
        full.performClick();
        assertEquals("任务已领完，请尝试其他任务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        cell(list.gridView, "快读小说").findViewById(R.id.ll_reward).performClick();
        assertEquals(Vip.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readATasksDetail() throws Exception {
        NewMakeMoneyActivity list = openTaskList(startMain());
        cell(list.gridView, "快读小说").performClick();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("快读小说", text(detail, R.id.tv_name_task));
        assertEquals("海量小说免费读", text(detail, R.id.tv_appdetail));
        assertEquals("奖励红包：", text(detail, R.id.rewardtotal));
        assertEquals("1.2 元", text(detail, R.id.tv_money_task));
        assertEquals("+0.2元", text(detail, R.id.tv_taskdetail_vip));
        assertEquals("分享+0.1元", text(detail, R.id.bt_taskdetail_share));
        // not started: the two steps, what is left for the screenshot step, the screenshot upload
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_installstep).getVisibility());
        assertEquals("下载安装并试玩1分钟", text(detail, R.id.tv_detail1));
        assertEquals("+0.5元", text(detail, R.id.tv_money_step1));
        assertEquals("+0.3元", text(detail, R.id.tv_money_step2));
        assertEquals("+0.00 元", text(detail, R.id.tv_money_step3));
        assertEquals("上传书架截图", text(detail, R.id.tv_detail_printscreen));
        assertEquals("+0.2 元", text(detail, R.id.tv_money_printscreen));
        assertEquals(View.GONE, detail.findViewById(R.id.result).getVisibility());

        // the guide pictures open full size, at the one tapped
        View gallery = detail.findViewById(R.id.gv_teskdetail);
        find(gallery, R.id.iv_task1, null).performClick();
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(BigPictureActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(Arrays.asList(TaskService.FILES + "guide1.png", TaskService.FILES + "guide2.png", "0"),
                big.getStringArrayListExtra("bigpic"));
        detail.findViewById(R.id.rl_vip).performClick();
        assertEquals(Vip.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    private NewMakeMoneyActivity openTaskList(Main main) throws Exception {
        main.findViewById(R.id.rl_makemoney).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewMakeMoneyActivity list = Robolectric.buildActivity(NewMakeMoneyActivity.class, intent).setup().get();
        waitFor(() -> list.listAdapter.getCount() > 0);
        return list;
    }

    /** The row or cell of the task with this title, scrolled into view. */
    private static View cell(AbsListView view, String title) {
        for (int i = 0; i < view.getCount(); i++) {
            view.setSelection(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View found = find(view, R.id.tv_needtodo_item, title);
            if (found != null) {
                while (found.getId() != R.id.rl_makemoney_item) {
                    found = (View) found.getParent();
                }
                return found;
            }
        }
        throw new AssertionError("no task " + title);
    }

    private static void scrollToEnd(AbsListView view) {
        view.setSelection(view.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View root, int id, String text) {
        if (root.getId() == id && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) find(root, id, null)).getText().toString();
    }

    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
