package net.pelvavik.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.R;
import net.alvorix.welfare.server.TaskService;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;
import net.alvorix.welfare.util.PrefsHelper;
import net.pelvavik.service.RecordAppTimeService;
import net.pelvavik.service.RecordWebTimeService;

import java.io.File;
import java.nio.file.Files;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

    @Test
    public void installAndTryAnApp() throws Exception {
        Main main = startMain();
        NewMakeMoneyActivity list = openTaskList(main);
        cell(list.gridView, "快读小说").performClick();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.fl_install).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(81920, progress.getMax());
        assertEquals(81920, progress.getProgress());
        Intent installer = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(81920, new File(installer.getData().getPath()).length());

        // Android installs it and says so; the app is opened and its use timed
        install("net.example.reader");
        assertEquals("net.example.reader", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
        ServiceController<RecordAppTimeService> timer = runTimer("net.example.reader");
        waitFor(() -> "OK".equals(overlay(timer.get())));
        inFront(app().getPackageName());
        waitFor(() -> shadowOf(timer.get()).isStoppedBySelf());
        timer.destroy();
        waitFor(() -> "任务完成，奖励已发放".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.5", text(main, R.id.tv_main_balance));
        assertEquals(0, new BigDecimal("0.5").compareTo(server.users.users.get(0).getBigDecimal("currentMoney")));
        assertEquals(101, server.table("moneyDetail").get(0).get("taskId"));
        assertEquals(NewMakeMoneyActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNextStepNeedsTheFullTime() throws Exception {
        startMain();
        claim(101);
        install("net.example.reader");
        NewMakeMoneyActivity list = openTaskList(null);
        cell(list.gridView, "快读小说").performClick();
        ActivityController<TaskDetailActivity> screen = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        TaskDetailActivity detail = screen.get();
        View steps = detail.findViewById(R.id.lv_taskdetail);
        assertEquals("任务已完成", text(((ViewGroup) steps).getChildAt(0), R.id.tv_begin1));
        assertEquals("任务可进行", text(((ViewGroup) steps).getChildAt(1), R.id.tv_begin1));

        // back on the task screen before the time is up: nothing is paid
        detail.findViewById(R.id.fl_install).performClick();
        assertEquals("net.example.reader", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
        screen.pause().resume();
        ServiceController<RecordAppTimeService> timer = runTimer("net.example.reader");
        waitFor(() -> shadowOf(timer.get()).isStoppedBySelf());
        timer.destroy();
        waitFor(() -> "任务失败，未达到规定时间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.table("moneyDetail").size());

        // the full time: step 2 is paid
        detail.findViewById(R.id.fl_install).performClick();
        ServiceController<RecordAppTimeService> again = runTimer("net.example.reader");
        waitFor(() -> "OK".equals(overlay(again.get())));
        inFront(app().getPackageName());
        waitFor(() -> shadowOf(again.get()).isStoppedBySelf());
        again.destroy();
        waitFor(() -> "任务完成，奖励已发放".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new BigDecimal("0.8").compareTo(server.users.users.get(0).getBigDecimal("currentMoney")));
        assertEquals("2", server.table("taskDetail").get(0).get("task2State"));
    }

    @Test
    public void uploadScreenshotsForReview() throws Exception {
        NewMakeMoneyActivity list = openTaskList(startMain());
        cell(list.gridView, "朋友圈集赞").performClick();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("微信朋友圈集赞上传截图", text(detail, R.id.tv_install_open));
        detail.findViewById(R.id.rl_upload).performClick();
        UpLoadActivity upload = Robolectric.buildActivity(UpLoadActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        // up to four pictures for this task, one of them deleted again
        GridView grid = upload.findViewById(R.id.gl_uploadpic);
        for (int i = 0; i < 5; i++) {
            pick(upload, grid, i);
        }
        assertEquals("最多上传4张图片", ShadowToast.getTextOfLatestToast());
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.iv_delete).getVisibility());

        upload.findViewById(R.id.bt_upload).performClick();
        assertEquals("号码和图片不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) upload.findViewById(R.id.et_upload)).setText("13800000000");
        upload.findViewById(R.id.bt_upload).performClick();
        waitFor(() -> "提交成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(upload.isFinishing());
        assertEquals(3, server.table("image").size());
        assertEquals("3", server.table("taskDetail").get(0).get("taskUploadState"));
        assertEquals("13800000000", server.table("taskDetail").get(0).get("phone"));

        // after a reload the task is in review and takes no second upload
        assertEquals("0", header(list.gridView, R.id.tv_num_addreward));
        pullDown(list.findViewById(R.id.swip_gridview));
        waitFor(() -> "1".equals(header(list.gridView, R.id.tv_num_addreward)));
        cell(list.gridView, "朋友圈集赞").performClick();
        TaskDetailActivity again = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("正在审核", text(again, R.id.result));
        again.findViewById(R.id.rl_upload).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void leavingWithPicturesAsksFirst() throws Exception {
        NewMakeMoneyActivity list = openTaskList(startMain());
        cell(list.gridView, "快读小说").performClick();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.rl_upload).performClick();
        UpLoadActivity upload = Robolectric.buildActivity(UpLoadActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        pick(upload, upload.findViewById(R.id.gl_uploadpic), 0);
        upload.onBackPressed();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("图片尚未提交，确认退出吗？", text(ask.findViewById(android.R.id.content), R.id.content));
        ask.findViewById(R.id.cancel).performClick();
        assertTrue(!ask.isShowing() && !upload.isFinishing());
        upload.findViewById(R.id.iv_upload_backIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(upload.isFinishing());
    }

    @Test
    public void readAWebTaskForItsTime() throws Exception {
        Main main = startMain();
        NewMakeMoneyActivity list = openTaskList(main);
        for (int visit = 1; visit <= 2; visit++) {
            cell(list.gridView, "阅读福利文章").performClick();
            WebViewTaskAvtivity page = Robolectric.buildActivity(WebViewTaskAvtivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            WebView web = page.findViewById(R.id.webview);
            assertEquals("http://welfare.example/article/1.html", shadowOf(web).getLastLoadedUrl());
            Intent started = shadowOf(app()).getNextStartedService();
            ServiceController<RecordWebTimeService> timer = Robolectric.buildService(RecordWebTimeService.class, started)
                    .create().startCommand(0, 1);
            waitFor(() -> shadowOf(timer.get()).isStoppedBySelf());
            timer.destroy();
            // paid once; a second reading is refused by the server
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(visit == 1 ? "奖励已发放" : "已经领取过该任务的奖励", ShadowToast.getTextOfLatestToast());
            assertEquals("0.1", text(main, R.id.tv_main_balance));
            ShadowToast.reset();

            // Back goes back through the pages read, the back icon leaves
            shadowOf(web).pushEntryToHistory("http://welfare.example/article/1.html");
            shadowOf(web).pushEntryToHistory("http://welfare.example/article/2.html");
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertTrue(!page.isFinishing());
            page.findViewById(R.id.backIcon).performClick();
            assertTrue(page.isFinishing());
        }
        assertEquals(0, new BigDecimal("0.1").compareTo(server.users.users.get(0).getBigDecimal("currentMoney")));
    }

    @Test
    public void followUpTasksFromTheHeader() throws Exception {
        startMain();
        claim(101);
        NewMakeMoneyActivity list = openTaskList(null);
        assertEquals("1", header(list.gridView, R.id.tv_num_addreward));
        waitFor(() -> "1.0".equals(text(list.gridView, R.id.totalmoney)));
        find(list.gridView, R.id.rl_makemoney_item_head, null).performClick();
        NewAddRewardActivity followUps = Robolectric.buildActivity(NewAddRewardActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View row = ((ViewGroup) followUps.findViewById(R.id.lv_addreward)).getChildAt(0);
        assertEquals("快读小说", text(row, R.id.tv_name_addreward));
        assertEquals(" +1.0元", text(row, R.id.tv_money_addreward));
        row.findViewById(R.id.rl_addreward_item).performClick();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(followUps).getNextStartedActivity()).setup().get();
        assertEquals("快读小说", text(detail, R.id.tv_name_task));
        assertEquals("任务可进行", text(((ViewGroup) detail.findViewById(R.id.lv_taskdetail)).getChildAt(1), R.id.tv_begin1));
    }

    @Test
    public void dailyTasks() throws Exception {
        Main main = startMain();
        for (int task : new int[] {101, 112, 113}) {
            claim(task);
        }
        JSONObject friend = new JSONObject();
        friend.put("id", 20001);
        friend.put("inviterId", AppConfig.serverHost);
        server.users.users.add(friend);
        NewMakeMoneyActivity list = openTaskList(main);
        find(list.gridView, R.id.rl_everydaytask_item_head, null).performClick();
        EverydayTaskActivity daily = Robolectric.buildActivity(EverydayTaskActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> "3/3".equals(text(daily, R.id.progress_two_task1)));
        assertEquals("0/1", text(daily, R.id.progress_two_task2));
        assertEquals("1/1", text(daily, R.id.tv_progress3));

        daily.findViewById(R.id.bt_task2).performClick();
        waitFor(() -> "1/1".equals(text(daily, R.id.progress_two_task2)));
        assertEquals("签到成功，奖励已发放", ShadowToast.getTextOfLatestToast());
        assertEquals("已完成", text(daily, R.id.bt_task2));
        assertTrue(!daily.findViewById(R.id.bt_task2).isClickable());
        assertEquals("0.2", text(main, R.id.tv_main_balance));

        // the day's reward once all three are done, and only once
        daily.findViewById(R.id.bt_getreward).performClick();
        waitFor(() -> "领取成功，奖励已发放".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已领取每日任务奖励", text(daily, R.id.bt_getreward));
        assertEquals("3.2", text(main, R.id.tv_main_balance));
        daily.findViewById(R.id.bt_getreward).performClick();
        waitFor(() -> !daily.findViewById(R.id.bt_getreward).isEnabled());
        assertEquals("今天的奖励已经领过了", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BigDecimal("4.9").compareTo(server.users.users.get(0).getBigDecimal("currentMoney")));
    }

    /** Taps the grid's slot and picks a picture (a new file) in the picker that opens. */
    private static void pick(UpLoadActivity upload, GridView grid, int slot) throws Exception {
        grid.performItemClick(grid.getChildAt(slot), slot, 0);
        ShadowActivity.IntentForResult picker;
        do {
            picker = shadowOf(upload).getNextStartedActivityForResult();
        } while (picker != null && !picker.intent.getComponent().getClassName().equals(SelectImage.class.getName()));
        if (picker == null) {
            return;
        }
        shadowOf(upload).getNextStartedActivity();
        File picture = new File(AppConfig.getInstance().getAppDirectory(), "shot" + slot + ".jpg");
        Files.write(picture.toPath(), ("screenshot " + slot + " " + System.nanoTime()).getBytes());
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("json", picture.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the user earned before: the first reward of a task, as the app claims it. */
    private static void claim(int taskId) throws Exception {
        String answer = NetworkUtil.getInstance().postForm("http://rewards.example/taskDetailService/addTaskDetailAndPrize",
                "params={\"userId\":\"" + AppConfig.serverHost + "\",\"taskId\":\"" + taskId + "\"}");
        assertTrue(answer, answer.contains("success"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Plays Android's installer: the package (with a launcher screen) is installed and announced. */
    private static void install(String packageName) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(launcher);
        pm.addIntentFilterForActivity(launcher, filter);
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Says which app is in front, as the activity manager tells it. */
    private static void inFront(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Runs the timer service the app started, as Android would, with that app in front. */
    private static ServiceController<RecordAppTimeService> runTimer(String packageName) {
        inFront(packageName);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(RecordAppTimeService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(RecordAppTimeService.class, started).create().startCommand(0, 1);
    }

    /** The count shown over the other app. */
    private static String overlay(Service service) {
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.getClass() == android.widget.LinearLayout.class) {
                return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
            }
        }
        return null;
    }

    private NewMakeMoneyActivity openTaskList(Main main) throws Exception {
        main = Main.currentActivity;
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
            shadowOf(Looper.getMainLooper()).idle();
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

    /** A text of the list's header, scrolled back to the top. */
    private static String header(AbsListView view, int id) {
        view.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        return text(view, id);
    }

    private static void scrollToEnd(AbsListView view) {
        view.setSelection(view.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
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
