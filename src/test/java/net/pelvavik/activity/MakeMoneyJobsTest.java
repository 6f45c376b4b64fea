/*
 * Runs the money-making task screens under Robolectric against the test server: browsing the list,
 * being paid for installing and timing an app, reading a web page for its time, uploading
 * screenshots for review, daily tasks and share tasks. The app's timing services sleep on
 * background threads, so TestClock gates those sleeps on a semaphore of millisecond permits.
 * seconds and secondsUntil hand out time, runTimer and leaveAndStop set which app the activity
 * manager reports in front, and releaseClock frees everything between tests. install plays the
 * system installer, claim pays a task's first reward through the app's network helper, and cell,
 * find and text search laid-out views by id and title.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.R;
import net.alvorix.welfare.server.TaskService;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;
import net.alvorix.welfare.util.PrefsHelper;
import net.alvorix.welfare.wxapi.WXEntryActivity;
import net.pelvavik.service.RecordAppTimeService;
import net.pelvavik.service.RecordWebTimeService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The money-making tasks (issue 8), each job through the real screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MakeMoneyJobsTest.TestClock.class)
public class MakeMoneyJobsTest extends AppTestCase {

    /**
     * The clock the app's timing threads read: once a test holds it, each SystemClock.sleep off the
     * main thread waits until the test lets that much time pass (seconds).
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class TestClock extends ShadowPausedSystemClock {
        /**
         * While false, every sleep passes straight through. The field is volatile because app
         * threads read it while the test thread sets it.
         */
        static volatile boolean held;
        /**
         * Each permit is one millisecond of allowed sleep. releaseClock swaps in a new semaphore,
         * and volatile lets sleeping threads see the new one.
         */
        static volatile Semaphore time = new Semaphore(0);

        @Implementation
        protected static void sleep(long millis) {
            // The main looper's thread, which runs the test itself, is never held, because it
            // would wait for permits that only it can release.
            if (held && Looper.getMainLooper().getThread() != Thread.currentThread()) {
                // A thread sleeping 1000 ms takes a thousand permits, so it waits until at least
                // seconds(1) has been handed out.
                time.acquireUninterruptibly((int) millis);
            }
            // Once the permits are taken, the paused clock's own sleep still runs, so its time
            // moves forward by the same amount.
            ShadowPausedSystemClock.sleep(millis);
        }
    }

    /** The clock is let go around each test, so that no timing thread of the app is left waiting on it. */
    @Before
    @After
    public void releaseClock() {
        // Order matters. held goes false first so new sleeps stop blocking, the huge release frees
        // any thread still waiting on the old semaphore, and only then is a fresh empty one put in
        // place. Swapping first would leave those threads blocked on a semaphore nobody releases.
        TestClock.held = false;
        TestClock.time.release(1 << 30);
        TestClock.time = new Semaphore(0);
    }

    @Test
    public void browseTheTaskList() throws Exception {
        NewMakeMoneyActivity list = openTaskList();
        // the grid first: a page of 20, more to load
        assertEquals(View.VISIBLE, list.gridView.getVisibility());
        // The first page holds 20 tasks. The load-more footer fetches two more, after which the
        // footer that says there is nothing more appears.
        assertEquals(20, list.gridAdapter.getCount());
        assertEquals("0", text(list.gridView, R.id.tv_num_addreward));
        waitFor(() -> "0.0".equals(text(list.gridView, R.id.totalmoney)));
        scrollGridToEnd(list.gridView);
        View more = list.gridView.findViewById(R.id.ll_item_loadmore);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(() -> list.gridAdapter.getCount() == 22);
        scrollGridToEnd(list.gridView);
        assertEquals(View.VISIBLE, list.gridView.findViewById(R.id.ll_item_nomore).getVisibility());

        // the list instead, kept for the next visit; on the screen a pull down reloads the first page, a tap opens a task
        list.findViewById(R.id.change).performClick();
        assertEquals(View.VISIBLE, list.listView.getVisibility());
        // Switching to the list stores "isGrid" under the key "isChange".
        assertEquals("isGrid", PrefsHelper.getInstance().getString("isChange", ""));
        touch(list, list.listView, 100, 200);
        waitFor(() -> list.listAdapter.getCount() == 20);
        touch(list, cell(list.listView, "快读小说"));
        // Task 101 is the 快读小说 task in every test here. The detail screen receives it as a
        // PayloadBean under "newmakemoney".
        assertEquals(101, ((PayloadBean) started(TaskDetailActivity.class).getSerializableExtra("newmakemoney")).getData().get("id"));
    }

    @Test
    public void openATask() throws Exception {
        NewMakeMoneyActivity list = openTaskList();
        cell(list.gridView, "快读小说").performClick();
        Intent detail = started(TaskDetailActivity.class);
        assertEquals(101, ((PayloadBean) detail.getSerializableExtra("newmakemoney")).getData().get("id"));
        cell(list.gridView, "阅读福利文章").performClick();
        Intent web = started(WebViewTaskAvtivity.class);
        // Article tasks open the web task screen instead, with the page URL inside the
        // PayloadBean.
        assertEquals("http://welfare.example/article/1.html", ((PayloadBean) web.getSerializableExtra("")).getData().get("url"));

        // a task whose places are all taken is refused; the VIP figure leads to VIP
        View full = cell(list.gridView, "已抢完的应用");
        assertEquals("不可领取", text(full, R.id.tv_task_item));
        full.performClick();
        assertEquals("任务已领完，请尝试其他任务", toast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // A task with no place count is also labelled as not claimable.
        assertEquals("不可领取", text(cell(list.gridView, "名额未定的应用"), R.id.tv_task_item));
        cell(list.gridView, "快读小说").findViewById(R.id.ll_reward).performClick();
        started(Vip.class);
        // the next cell bound to that view has no extraMoney: no VIP figure, and a tap on it opens nothing
        View shared = cell(list.gridView, "分享给微信好友");
        assertEquals(View.GONE, shared.findViewById(R.id.tv_vipmoney_item).getVisibility());
        shared.findViewById(R.id.ll_reward).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void readATasksDetail() throws Exception {
        TaskDetailActivity detail = openDetail(openTaskList(), "快读小说");
        assertEquals("1.2 元", text(detail, R.id.tv_money_task));
        assertEquals("+0.2元", text(detail, R.id.tv_taskdetail_vip));
        assertEquals("分享+0.1元", text(detail, R.id.bt_taskdetail_share));
        // not started: the two steps, what is left for the screenshot step, the screenshot upload
        assertEquals("下载安装并试玩1分钟", text(detail, R.id.tv_detail1));
        // Nothing has been done yet, so the screenshot step shows 0.00.
        assertEquals("+0.00 元", text(detail, R.id.tv_money_step3));
        assertEquals("上传书架截图", text(detail, R.id.tv_detail_printscreen));
        assertEquals(View.GONE, detail.findViewById(R.id.result).getVisibility());

        // the guide pictures open full size, at the one tapped
        find(detail.findViewById(R.id.gv_teskdetail), R.id.iv_task1, null).performClick();
        BigPictureActivity viewer = next(BigPictureActivity.class);
        // The extra holds the two guide files and then "0", matching the first picture tapped; the
        // viewer makes pages only for the two files.
        assertEquals(Arrays.asList(TaskService.FILES + "guide1.png", TaskService.FILES + "guide2.png", "0"),
                viewer.getIntent().getStringArrayListExtra("bigpic"));
        assertEquals(2, viewer.pageViews.size());
        viewer.pageViews.get(0).performClick();
        assertTrue(viewer.isFinishing());
        detail.findViewById(R.id.rl_vip).performClick();
        started(Vip.class);
    }

    @Test
    public void installAndTryAnApp() throws Exception {
        Main main = startMain();
        TaskDetailActivity detail = openDetail(openTaskList(main), "快读小说");
        // screenshots sent first leave trying the app open
        detail.findViewById(R.id.rl_upload).performClick();
        UpLoadActivity upload = next(UpLoadActivity.class);
        pick(upload, 0);
        ((TextView) upload.findViewById(R.id.et_upload)).setText("13800000000");
        upload.findViewById(R.id.bt_upload).performClick();
        waitFor(() -> ShadowToast.showedToast("提交成功，等待审核"));
        detail.findViewById(R.id.fl_install).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // Max, progress and the saved file's length are the same byte count, so the whole package
        // was downloaded before the installer started.
        assertEquals(81920, progress.getMax());
        assertEquals(81920, progress.getProgress());
        Intent installer = shadowOf(detail).getNextStartedActivity();
        // This is Android's MIME type for an installable package.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(81920, new File(installer.getData().getPath()).length());

        // Android installs it and says so; the app is opened and its use timed
        install("net.example.reader");
        assertEquals("net.example.reader", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
        ServiceController<RecordAppTimeService> timer = runTimer();
        // After sixty seconds the overlay reads OK; in the next test, after thirty, it reads 29.
        seconds(60);
        waitFor(() -> "OK".equals(overlay(timer.get())));
        leaveAndStop(timer);
        waitFor(() -> ShadowToast.showedToast("任务完成，奖励已发放"));
        // The home screen and the server agree on 0.5, and the payment is logged against task 101.
        assertEquals("0.5", text(main, R.id.tv_main_balance));
        assertEquals("0.5", money());
        assertEquals(101, server.table("moneyDetail").get(0).get("taskId"));
        // The task list is started from the application context, not from the detail screen, so it
        // is looked up on the application's shadow.
        assertEquals(NewMakeMoneyActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNextStepNeedsTheFullTime() throws Exception {
        Main main = startMain();
        // The first step is paid and the package installed beforehand, so the detail opens with
        // step one done and step two open.
        claim(101);
        install("net.example.reader");
        TaskDetailActivity detail = openDetail(openTaskList(main), "快读小说");
        ViewGroup steps = detail.findViewById(R.id.lv_taskdetail);
        assertEquals("任务已完成", text(steps.getChildAt(0), R.id.tv_begin1));
        assertEquals("任务可进行", text(steps.getChildAt(1), R.id.tv_begin1));

        // half a minute in the app, then back: nothing is paid
        detail.findViewById(R.id.fl_install).performClick();
        assertEquals("net.example.reader", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
        ServiceController<RecordAppTimeService> timer = runTimer();
        seconds(30);
        waitFor(() -> "29".equals(overlay(timer.get())));
        leaveAndStop(timer);
        waitFor(() -> ShadowToast.showedToast("任务失败，未达到规定时间"));
        // The one moneyDetail row is the one the claim created; the short try added none.
        assertEquals(1, server.table("moneyDetail").size());

        // the full time: step 2 is paid
        detail.findViewById(R.id.fl_install).performClick();
        ServiceController<RecordAppTimeService> again = runTimer();
        seconds(60);
        leaveAndStop(again);
        waitFor(() -> ShadowToast.showedToast("任务完成，奖励已发放"));
        // 0.8 is the 0.5 paid for the first step, as the install test shows for this task, plus
        // 0.3 for step two.
        assertEquals("0.8", money());
        assertEquals("2", server.table("taskDetail").get(0).get("task2State"));
    }

    @Test
    public void uploadScreenshotsForReview() throws Exception {
        NewMakeMoneyActivity list = openTaskList();
        TaskDetailActivity detail = openDetail(list, "朋友圈集赞");
        assertEquals("微信朋友圈集赞上传截图", text(detail, R.id.tv_install_open));
        detail.findViewById(R.id.rl_upload).performClick();
        UpLoadActivity upload = next(UpLoadActivity.class);

        // up to four pictures for this task, one of them deleted again; Back with pictures asks first
        GridView grid = upload.findViewById(R.id.gl_uploadpic);
        // Five picks for a task that takes four: the fifth is refused with the limit message.
        for (int i = 0; i < 5; i++) {
            pick(upload, i);
        }
        assertEquals("最多上传4张图片", toast());
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        idle();
        // After one delete, three pictures remain, and the fourth cell carries no delete icon.
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.iv_delete).getVisibility());
        upload.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("图片尚未提交，确认退出吗？", text(ask.findViewById(android.R.id.content), R.id.content));
        ask.findViewById(R.id.cancel).performClick();
        // Cancel closes the dialog and keeps the screen and its pictures, which are uploaded
        // below.
        assertFalse(ask.isShowing() || upload.isFinishing());

        upload.findViewById(R.id.bt_upload).performClick();
        assertEquals("号码和图片不能为空", toast());
        ((TextView) upload.findViewById(R.id.et_upload)).setText("13800000000");
        upload.findViewById(R.id.bt_upload).performClick();
        waitFor(() -> ShadowToast.showedToast("提交成功，等待审核"));
        assertTrue(upload.isFinishing());
        assertEquals(3, server.table("image").size());
        JSONObject review = server.table("taskDetail").get(0);
        // The upload sets taskUploadState to "3" and stores the phone entered; the detail screen
        // later shows this as under review.
        assertEquals("3", review.get("taskUploadState"));
        assertEquals("13800000000", review.get("phone"));

        // after a reload the task is in review and takes no second upload
        assertEquals("0", header(list.gridView, R.id.tv_num_addreward));
        pull(list.findViewById(R.id.swip_gridview));
        waitFor(() -> "1".equals(header(list.gridView, R.id.tv_num_addreward)));
        TaskDetailActivity again = openDetail(list, "朋友圈集赞");
        assertEquals("正在审核", text(again, R.id.result));
        again.findViewById(R.id.rl_upload).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void readAWebTaskForItsTime() throws Exception {
        Main main = startMain();
        NewMakeMoneyActivity list = openTaskList(main);
        WebViewTaskAvtivity page = null;
        // The same article is read twice. The first reading pays 0.1; the server refuses the
        // second, and the balance stays at 0.1.
        for (String answer : new String[] {"奖励已发放", "已经领取过该任务的奖励"}) {
            cell(list.gridView, "阅读福利文章").performClick();
            page = next(WebViewTaskAvtivity.class);
            assertEquals("http://welfare.example/article/1.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            // The clock is held before the service starts, so its first sleep already waits for
            // time handed out by the test.
            TestClock.held = true;
            ServiceController<RecordWebTimeService> timer = runService(RecordWebTimeService.class);
            seconds(59);
            // At 59 seconds the service is still running; secondsUntil then hands out single
            // seconds until it stops itself.
            assertFalse(shadowOf(timer.get()).isStoppedBySelf());
            secondsUntil(() -> shadowOf(timer.get()).isStoppedBySelf());
            timer.destroy();
            // paid once; a second reading is refused by the server
            waitFor(() -> ShadowToast.showedToast(answer));
            assertEquals("0.1", text(main, R.id.tv_main_balance));
        }
        assertEquals("0.1", money());

        // Back goes back through the pages read, the back icon leaves
        WebView web = page.findViewById(R.id.webview);
        shadowOf(web).pushEntryToHistory("http://welfare.example/article/1.html");
        shadowOf(web).pushEntryToHistory("http://welfare.example/article/2.html");
        // With history, Back goes one page back and leaves the screen open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.backIcon).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void followUpTasksFromTheHeader() throws Exception {
        Main main = startMain();
        claim(101);
        NewMakeMoneyActivity list = openTaskList(main);
        // Because of the earlier claim, the header counts one follow-up and shows a total of 1.0,
        // where the browse test shows 0 and 0.0.
        assertEquals("1", header(list.gridView, R.id.tv_num_addreward));
        waitFor(() -> "1.0".equals(text(list.gridView, R.id.totalmoney)));
        find(list.gridView, R.id.rl_makemoney_item_head, null).performClick();
        NewAddRewardActivity followUps = next(NewAddRewardActivity.class);
        View row = ((ViewGroup) followUps.findViewById(R.id.lv_addreward)).getChildAt(0);
        assertEquals("快读小说", text(row, R.id.tv_name_addreward));
        assertEquals(" +1.0元", text(row, R.id.tv_money_addreward));
        row.findViewById(R.id.rl_addreward_item).performClick();
        TaskDetailActivity detail = next(TaskDetailActivity.class);
        assertEquals("快读小说", text(detail, R.id.tv_name_task));
        assertEquals("任务可进行", text(((ViewGroup) detail.findViewById(R.id.lv_taskdetail)).getChildAt(1), R.id.tv_begin1));
    }

    @Test
    public void dailyTasks() throws Exception {
        Main main = startMain();
        for (int task : new int[] {101, 113, 114}) {
            claim(task);
        }
        JSONObject friend = new JSONObject();
        friend.put("inviterId", AppConfig.userId);
        // Two days of milliseconds before now.
        friend.put("inviteDate", System.currentTimeMillis() - 2 * 86400000L);
        server.users.users.add(friend);
        NewMakeMoneyActivity list = openTaskList(main);
        find(list.gridView, R.id.rl_everydaytask_item_head, null).performClick();
        EverydayTaskActivity daily = next(EverydayTaskActivity.class);
        // The three claims above fill the first daily counter.
        waitFor(() -> "3/3".equals(text(daily, R.id.progress_two_task1)));
        assertEquals("0/1", text(daily, R.id.progress_two_task2));
        // a friend invited two days ago is not today's invite; one invited today is
        assertEquals("0/1", text(daily, R.id.tv_progress3));
        // A copy of the same friend dated now is what moves the invite counter to 1/1.
        JSONObject today = (JSONObject) friend.clone();
        today.put("inviteDate", System.currentTimeMillis());
        server.users.users.add(today);
        pull(daily.refreshLayout);
        waitFor(() -> "1/1".equals(text(daily, R.id.tv_progress3)));
        // behind a Wi-Fi sign-in page, whose redirect carries no answer, each request ends its spinner
        portal();
        pull(daily.refreshLayout);
        // With no answer to read, the refresh spinner still stops, and so does each button's
        // loading view below.
        waitFor(() -> !daily.refreshLayout.isRefreshing());
        for (int button : new int[] {R.id.bt_task2, R.id.bt_getreward}) {
            daily.findViewById(button).performClick();
            waitFor(() -> daily.loadingView.getVisibility() == View.GONE);
        }
        // Points http.proxyPort at the test server's port before the remaining requests.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        daily.findViewById(R.id.bt_task2).performClick();
        waitFor(() -> "1/1".equals(text(daily, R.id.progress_two_task2)));
        assertTrue(ShadowToast.showedToast("签到成功，奖励已发放"));
        // Sign-in pays 0.2 and makes its button unclickable.
        assertFalse(daily.findViewById(R.id.bt_task2).isClickable());
        assertEquals("0.2", text(main, R.id.tv_main_balance));

        // the day's reward once all three are done, and only once
        daily.findViewById(R.id.bt_getreward).performClick();
        waitFor(() -> ShadowToast.showedToast("领取成功，奖励已发放"));
        // The day's reward adds 3.0, taking the home balance from 0.2 to 3.2.
        assertEquals("3.2", text(main, R.id.tv_main_balance));
        daily.findViewById(R.id.bt_getreward).performClick();
        waitFor(() -> !daily.findViewById(R.id.bt_getreward).isEnabled());
        assertTrue(ShadowToast.showedToast("今天的奖励已经领过了"));
        // The server's 4.9 is 1.7 more than the home screen's 3.2, because the three claims went
        // straight to the server and no screen showed them.
        assertEquals("4.9", money());
    }

    @Test
    public void followAndShareTasks() throws Exception {
        NewMakeMoneyActivity list = openTaskList();
        // follow an account: the keyword is copied for pasting in WeChat, which opens
        TaskDetailActivity detail = openDetail(list, "关注福利公众号");
        detail.findViewById(R.id.fl_install).performClick();
        assertEquals("福利社", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // The follow task copies its keyword to the clipboard and then starts the messaging app's
        // launcher screen.
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // QQ answers at once; only a failed share would show something (a blank toast)
        openDetail(list, "分享给QQ好友").findViewById(R.id.fl_install).performClick();
        TaskDetailActivity app = openDetail(list, "快读小说");
        app.findViewById(R.id.bt_taskdetail_share).performClick();
        app.shareDialog.findViewById(R.id.qq).performClick();
        idle();
        assertFalse(app.shareDialog.isShowing());
        // The share dialog closes and no blank toast appears, so this share counted as done.
        assertFalse(ShadowToast.showedToast(""));

        // Weibo answers its share screen, WeChat its reply screen; both close on the answer
        TaskDetailActivity weibo = openDetail(list, "分享到微博");
        weibo.findViewById(R.id.fl_install).performClick();
        Activity sharing = next(WeiboShareActivity.class);
        waitFor(sharing::isFinishing);
        openDetail(list, "分享给微信好友").findViewById(R.id.fl_install).performClick();
        // The reply screen is started from the application context, so the test waits there before
        // taking it.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertTrue(next(WXEntryActivity.class).isFinishing());

        // WeChat moments go through the share helper app, and need WeChat
        TaskDetailActivity moments = openDetail(list, "分享到朋友圈");
        moments.findViewById(R.id.fl_install).performClick();
        // Without that package installed the share is refused. Once install adds it, the share
        // helper starts with the task, title included, in its "json" extra.
        assertEquals("未安装微信", toast());
        install("com.tencent.mm");
        moments.findViewById(R.id.fl_install).performClick();
        Intent helper = shadowOf(moments).getNextStartedActivity();
        assertEquals("net.alvorix.sharehelper.Main", helper.getComponent().getClassName());
        assertTrue(helper.getStringExtra("json").contains("分享到朋友圈"));
    }

    @Test
    public void myTasksFromMe() throws Exception {
        Main main = startMain();
        main.findViewById(R.id.rl_mine).performClick();
        Me me = next(Me.class);
        me.findViewById(R.id.rl_me_task).performClick();
        MyTaskActivity mine = next(MyTaskActivity.class);
        ViewGroup rows = mine.findViewById(R.id.lv_mytask);
        waitFor(() -> rows.getChildCount() == 1);
        // its one row ("11") leads to the upload screen for that task, which the server does not know
        rows.getChildAt(0).findViewById(R.id.bt_mytask_item).performClick();
        UpLoadActivity upload = next(UpLoadActivity.class);
        // The row's type "11" is carried to the upload screen. The server answers that the task
        // does not exist, and the screen still closes.
        assertEquals("11", upload.uploadData.get("type"));
        pick(upload, 0);
        ((TextView) upload.findViewById(R.id.et_upload)).setText("13800000000");
        upload.findViewById(R.id.bt_upload).performClick();
        waitFor(() -> "任务不存在".equals(toast()));
        assertTrue(upload.isFinishing());
    }

    /** Screens nothing opens, started directly: they still do their work against the server. */
    @Test
    public void screensNothingOpens() throws Exception {
        startMain();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The sign screen hides its loader once the server answers, here with the message that the
        // red packets are gone.
        waitFor(() -> sign.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast("签到红包抢完了"));
        portal(); // behind a Wi-Fi sign-in page, whose redirect carries no answer
        SignActivity redirected = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> redirected.findViewById(R.id.loading).getVisibility() == View.GONE);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        // the first task list: the tasks of types 1 to 8, each with its guide
        MakeMoney old = Robolectric.buildActivity(MakeMoney.class).setup().get();
        // The first task list loads 20 tasks. Tapping the row that holds a title opens the guide
        // with that task's description.
        waitFor(() -> old.adapter.getCount() == 20);
        ((View) find(old.listView, 0, "快读小说").getParent()).performClick();
        assertEquals("快读小说：按步骤完成即得1.0元红包", text(next(MakeMoneyGuide.class), R.id.descr));

    }

    /** Lets that many seconds pass for the app's timing threads (holding the clock), and waits until they have. */
    private static void seconds(int n) throws InterruptedException {
        TestClock.held = true;
        // n seconds become n*1000 permits, so seconds(60) releases 60000. The wait ends only when
        // sleeping app threads have taken them all, so some thread must be sleeping.
        TestClock.time.release(n * 1000);
        waitFor(() -> TestClock.time.availablePermits() == 0);
    }

    /** Lets seconds pass one at a time, each with a moment for the app's other threads, until the condition holds. */
    private static void secondsUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 60 rounds of one second each. A round ends early once the condition holds, and
        // any permits not yet taken stay for later sleeps. The 20 ms real sleep gives app threads
        // time to act on the new time, such as noticing another app in front, before the next
        // check.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            TestClock.time.release(1000);
            waitFor(() -> condition.getAsBoolean() || TestClock.time.availablePermits() == 0);
            Thread.sleep(20);
        }
        // Still waits on the condition after the rounds, for the case where sixty of them pass
        // without it.
        waitFor(condition);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user's red-packet balance on the server. */
    private String money() {
        // Trailing zeros are dropped and no exponent is used: 0.50 gives "0.5" and 3.00 gives "3".
        return server.users.users.get(0).getBigDecimal("currentMoney").stripTrailingZeros().toPlainString();
    }

    /** What the user earned before: the first reward of a task, as the app claims it. */
    private static void claim(int taskId) throws Exception {
        // Posts the form the app posts, with userId and taskId inside a JSON params field. The
        // server pays the reward, but no screen learns of it.
        String answer = NetworkUtil.getInstance().postForm("http://rewards.example/taskDetailService/addTaskDetailAndPrize",
                "params={\"userId\":\"" + AppConfig.userId + "\",\"taskId\":\"" + taskId + "\"}");
        // If the answer lacks "success", it becomes the failure message.
        assertTrue(answer, answer.contains("success"));
    }

    /** Plays Android's installer: the package (with a launcher screen) is installed and announced. */
    private static void install(String packageName) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        // The package gets a launcher activity named after it with a MAIN/LAUNCHER filter, so a
        // launch intent for the package resolves.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(launcher);
        pm.addIntentFilterForActivity(launcher, filter);
        // The added-package broadcast carries a package: URI; idle delivers it to the app's
        // receivers.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        idle();
    }

    /** Says which app is in front, as the activity manager tells it. */
    private static void inFront(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        // The activity manager then reports this single task, whose top activity decides which app
        // the timer sees in front.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Runs the timer service the app started, as Android would, with the task app in front. */
    private static ServiceController<RecordAppTimeService> runTimer() {
        TestClock.held = true;
        inFront("net.example.reader");
        return runService(RecordAppTimeService.class);
    }

    /** The user comes back to this app; the timer sees it within a few seconds and stops itself. */
    private static void leaveAndStop(ServiceController<RecordAppTimeService> timer) throws InterruptedException {
        // Putting this app's own package in front is what the timer reacts to.
        inFront(app().getPackageName());
        secondsUntil(() -> shadowOf(timer.get()).isStoppedBySelf());
        timer.destroy();
    }

    /** The count shown over the other app. */
    private static String overlay(Service service) {
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            // Only a view whose class is exactly LinearLayout counts, not a subclass; its first
            // child holds the count. The method returns null if the service added no such view.
            if (view.getClass() == LinearLayout.class) {
                return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
            }
        }
        return null;
    }

    private NewMakeMoneyActivity openTaskList() throws Exception {
        return openTaskList(startMain());
    }

    /** Opens the task list from the home screen's 赚钱 tile. */
    private NewMakeMoneyActivity openTaskList(Main main) throws Exception {
        main.findViewById(R.id.rl_makemoney).performClick();
        NewMakeMoneyActivity list = next(NewMakeMoneyActivity.class);
        // Ready once the list adapter has rows, even though the grid is what shows first.
        waitFor(() -> list.listAdapter.getCount() > 0);
        return list;
    }

    private static TaskDetailActivity openDetail(NewMakeMoneyActivity list, String title) {
        // Searches the grid, so the screen must still be in grid mode.
        cell(list.gridView, title).performClick();
        return next(TaskDetailActivity.class);
    }

    /** Taps the upload grid's slot and picks a picture (a new file) in the picker that opens. */
    private static void pick(UpLoadActivity upload, int slot) throws Exception {
        GridView grid = upload.findViewById(R.id.gl_uploadpic);
        grid.performItemClick(grid.getChildAt(slot), slot, 0);
        // If the tap started no activity, there is nothing to pick and the helper ends with
        // whatever the tap showed.
        Intent picker = shadowOf(upload).peekNextStartedActivity();
        if (picker != null) {
            started(SelectImage.class);
            File picture = new File(AppConfig.getInstance().getAppDirectory(), "shot" + slot + ".jpg");
            // The bytes include the slot and System.nanoTime, so each pick writes different
            // content.
            Files.write(picture.toPath(), ("screenshot " + slot + " " + System.nanoTime()).getBytes());
            // The picture's path goes back as the picker's result under "json".
            shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("json", picture.getPath()));
            idle();
        }
    }

    /** The row or cell of the task with this title, scrolled into view. */
    private static View cell(AbsListView view, String title) {
        for (int i = 0; i < view.getCount(); i++) {
            // Each position is scrolled to and laid out in turn, because only rows on screen exist
            // as views to search.
            view.setSelection(i);
            idle();
            View found = find(view, R.id.tv_needtodo_item, title);
            // Climbs from the title text to the enclosing task row.
            while (found != null && found.getId() != R.id.rl_makemoney_item) {
                found = (View) found.getParent();
            }
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no task " + title);
    }

    /** A text of the list's header, scrolled back to the top. */
    private static String header(AbsListView view, int id) {
        view.setSelection(0);
        idle();
        return text(view, id);
    }

    private static void scrollGridToEnd(AbsListView view) {
        // Scrolling to the last position lays out the footer views.
        view.setSelection(view.getCount() - 1);
        idle();
    }

    /** The view of this id (0: any text) and, if given, this text, under root. */
    private static View find(View root, int id, String text) {
        // Id 0 matches any TextView, and matching a text requires the view to be a TextView. The
        // search is depth-first and returns the first match in tree order.
        if ((id == 0 ? root instanceof TextView : root.getId() == id)
                && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) find(root, id, null)).getText().toString();
    }
}
