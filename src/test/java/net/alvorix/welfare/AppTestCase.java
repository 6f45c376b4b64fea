/*
 * Before each test it starts a ReplacementServer and routes HTTP and HTTPS through it with the JVM
 * proxy properties. It then resets every static field the app uses to hold sessions, screens and
 * counters. After the test it stops the server and any sign-in portal. The helpers start Main and
 * the services it asks for, open the next requested screen, feed touch gestures and run the main
 * looper until a condition holds.
 */
package net.alvorix.welfare;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import net.alvorix.welfare.manager.SingleToast;
import net.alvorix.welfare.server.ReplacementServer;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;
import net.pelvavik.activity.AddShowOrder;
import net.pelvavik.activity.Address;
import net.pelvavik.activity.BuyIn;
import net.pelvavik.activity.EditAddress;
import net.pelvavik.activity.Invite;
import net.pelvavik.activity.InviteCode;
import net.pelvavik.activity.InviteStrategy;
import net.pelvavik.activity.Login;
import net.pelvavik.activity.Main;
import net.pelvavik.activity.Me;
import net.pelvavik.activity.NewAddRewardActivity;
import net.pelvavik.activity.NewMakeMoneyActivity;
import net.pelvavik.activity.PayProduct;
import net.pelvavik.activity.PayVip;
import net.pelvavik.activity.RobFlow;
import net.pelvavik.activity.RobMoney;
import net.pelvavik.activity.SelectImage;
import net.pelvavik.activity.ShowOrder;
import net.pelvavik.activity.TaskDetailActivity;
import net.pelvavik.activity.Vip;
import net.pelvavik.service.MainService;
import net.pelvavik.service.RecordAppTimeService;
import net.pelvavik.service.RecordWebTimeService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server and points the app at it with the JVM proxy setting; clears the
 * app's process-wide state, which outlives a test under Robolectric. Holds the ways through the
 * screens that the job tests share.
 */
public abstract class AppTestCase {

    /**
     * A new server per test, stopped in stopServer.
     */
    protected ReplacementServer server;
    /**
     * Only set when portal() was called, hence the null check on teardown.
     */
    private HttpServer portal;

    @Before
    public void startServer() throws Exception {
        // Reports external storage as mounted so that the app can write files such as the error
        // log checked in UtilRulesTest.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new ReplacementServer().start();
        // Plain HTTP goes to the server's port, and HTTPS goes through its separate tunnel port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        // Reset to what a fresh process would have, so one test's login, settings or counters
        // cannot leak into the next.
        AppConfig.settings = null;
        AppConfig.userId = null;
        AppConfig.sessionCookie = null;
        AppConfig.signedIn = false;
        AppConfig.robMoneyTimes = 0;
        AppConfig.robFlowTimes = 0;
        Main.currentActivity = null;
        Main.balanceData = null;
        // Cleared by reflection, which also reaches instance fields that are not public.
        for (Class<?> type : new Class<?>[] {MainService.class, RecordAppTimeService.class, RecordWebTimeService.class,
                Me.class, Login.class, Vip.class, Invite.class, InviteCode.class, InviteStrategy.class, BuyIn.class,
                ShowOrder.class, SelectImage.class, Address.class, NewMakeMoneyActivity.class,
                NewAddRewardActivity.class, TaskDetailActivity.class}) {
            clear(type, "instance");
        }
        // With the cached preferences and editor gone, PrefsHelper has to open them again against
        // this test's application.
        clear(PrefsHelper.class, "preferences");
        clear(PrefsHelper.class, "editor");
        clear(SingleToast.class, "currentToast");
        Login.activityClass = null;
        RobMoney.selectedVip = 0;
        RobFlow.selectedVip = 0;
        PayVip.vipLevel = 0;
        PayProduct.callback = null;
        PayProduct.sharedParams.clear();
        AddShowOrder.extraParams.clear();
        EditAddress.addressData.clear();
        // Drops any identity held by the third-party login SDK classes from an earlier test.
        Tencent.setIdentity(null, null, null, null);
        SsoHandler.setIdentity(null, null, 0);
        WXAPIFactory.setIdentity(null);
    }

    @After
    public void stopServer() {
        server.stop();
        if (portal != null) {
            // Stopped with no delay for exchanges still in progress.
            portal.stop(0);
        }
    }

    /**
     * Starts the app as a user who has seen the tutorial: Main opens and starts MainService, which
     * the test runs as Android would; returns once Main has loaded the account.
     */
    protected Main startMain() throws Exception {
        // Main must be launched first: it queues the MainService start that runService then takes
        // and checks.
        Main main = launchMain();
        runService(MainService.class);
        // The currentFlow preference is written once the account has loaded, so its presence marks
        // the end of startup.
        waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).contains("currentFlow"));
        return main;
    }

    /** Launches Main for a user who has seen the tutorial; MainService is started, not yet run. */
    protected static Main launchMain() {
        // Without this flag Main sends a new user to TutorialActivity instead, as StartApp shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("isOpened", 0).edit().putBoolean("isopened9.2", true).commit();
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    /** Puts the app behind a Wi-Fi sign-in page: every request is redirected there, with no body. */
    protected void portal() throws IOException {
        portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", call -> {
            call.getResponseHeaders().set("Location", "http://portal.example/login");
            // A length of -1 sends the 302 with no body.
            call.sendResponseHeaders(302, -1);
            call.close();
        });
        portal.start();
        // Only the plain HTTP proxy is moved to the portal; HTTPS still goes to the server's
        // tunnel port.
        System.setProperty("http.proxyPort", String.valueOf(portal.getAddress().getPort()));
    }

    /** Runs the service the app started last, which must be of this type, as Android would. */
    protected static <T extends Service> ServiceController<T> runService(Class<T> type) {
        // getNextStartedService takes the oldest recorded start and removes it, so each call
        // consumes exactly one start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // create then startCommand(flags 0, startId 1) runs onCreate and onStartCommand with the
        // app's own intent.
        return Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    /** The screen the app asked Android to start last, which must be of this type. */
    protected static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the app asked Android to start last, which must be of this type, opened as Android would. */
    protected static <T extends Activity> T next(Class<T> type) {
        // setup takes the activity through create, start, resume and being made visible.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including results that background threads
        // posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger dragging the view down from its top. A SwipeRefreshLayout asks for the refresh when
     * its spinner's animation ends, which Robolectric, drawing nothing, never reports: that end is
     * reported here.
     */
    protected static void pull(View view) throws Exception {
        // Every event carries the same timestamp, so the gesture takes no time as far as the view
        // can tell.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Twelve moves, from y=60 to y=610 in steps of 50, drag the finger 600 px down from its
        // start at y=10.
        for (int y = 60; y <= 610; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
        if (view instanceof SwipeRefreshLayout) {
            // View.onAnimationEnd is protected, so it is made accessible and invoked on each child
            // other than the list, which reaches the spinner.
            Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            animationEnd.setAccessible(true);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!(((ViewGroup) view).getChildAt(i) instanceof ListView)) {
                    animationEnd.invoke(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

    /** A finger on the screen at the view's middle, moved down by each distance (px), then lifted. */
    protected static void touch(Activity screen, View view, int... down) {
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates, the frame in which the screen dispatches
        // touches.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy : down) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        // Lifted at the last offset, or where it went down when no distances were given.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + (down.length > 0 ? down[down.length - 1] : 0), 0));
        idle();
    }

    /** The list (one that loads more at its end) scrolled to its last row and come to rest there. */
    protected static void scrollToEnd(ListView list) {
        // Selects the item at index count minus 2. The list is cast to its own scroll listener and
        // given the idle state directly, since setSelection jumps there without scroll-state
        // callbacks.
        list.setSelection(list.getCount() - 2);
        idle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void clear(Class<?> type, String field) throws Exception {
        // getDeclaredField finds only fields declared on that class itself; the field must be
        // static and of a reference type, or setting null fails.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 passes of 50 ms each, which is the ten seconds; the looper runs every pass so
        // that posted results can change the condition.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // One last run so that work posted after the final check happens before the assertion.
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
