package net.alvorix.welfare;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import net.alvorix.welfare.server.ReplacementServer;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;
import net.pelvavik.activity.Main;
import net.pelvavik.service.MainService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server and points the app at it with the JVM proxy setting; clears the
 * app's process-wide state, which outlives a test under Robolectric.
 */
public abstract class AppTestCase {

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new ReplacementServer().start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        AppConfig.settings = null;
        AppConfig.serverHost = null;
        AppConfig.serverPath = null;
        AppConfig.debugMode = false;
        MainService.instance = null;
        Main.currentActivity = null;
        clear(PrefsHelper.class, "preferences");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the app as a user who has seen the tutorial: Main opens and starts MainService, which
     * the test runs as Android would; returns once Main has loaded the account.
     */
    protected Main startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("isOpened", 0).edit().putBoolean("isopened9.2", true).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Robolectric.buildService(MainService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> app.getSharedPreferences("setting", 0).contains("currentFlow"));
        return main;
    }

    protected static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
