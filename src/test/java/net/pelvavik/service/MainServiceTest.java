/*
 * Starts the main service under Robolectric and waits until it has filled the static AppConfig
 * with the test server's user and settings. It then calls reload twice on the same service
 * instance. The first reload keeps the device's stored key and session, and must give back user
 * 10001. The second reload removes both and must give a new user, 10002. The static AppConfig
 * fields and the PrefsHelper singleton are the state shared between the test and the service.
 * Settings is set to null before each reload so that each wait sees a fresh answer.
 */
package net.pelvavik.service;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest extends AppTestCase {

    @Test
    public void startUpGetsTheDevicesUserAndSettings() throws Exception {
        MainService.start(RuntimeEnvironment.getApplication());
        // The created service instance is kept so that reload can be called on it directly further
        // down.
        MainService service = runService(MainService.class).get();
        // The service loads asynchronously, so the asserts must wait for settings to be set or
        // they would read null.
        waitFor(() -> AppConfig.settings != null);

        assertEquals("10001", AppConfig.userId);
        // The id value is compared through toString, so it matches even if the settings map does
        // not hold it as a String; it must equal userId.
        assertEquals("10001", AppConfig.settings.get("id").toString());
        assertEquals("1", AppConfig.settings.get("vip"));
        assertEquals("", AppConfig.settings.get("inviterId"));

        // the same device and session get the same user back
        AppConfig.settings = null;
        // Nulling settings just before this call makes the next waitFor wait for this reload's
        // answer rather than pass at once on the first map.
        service.reload();
        waitFor(() -> AppConfig.settings != null);
        assertEquals("10001", AppConfig.userId);

        // another device, with no key and no session yet, is a new user
        PrefsHelper.getInstance().remove("deviceId");
        AppConfig.sessionCookie = null;
        AppConfig.settings = null;
        service.reload();
        waitFor(() -> AppConfig.settings != null);
        assertEquals("10002", AppConfig.userId);
        // Two users in total means the first reload reused 10001 rather than adding a user of its
        // own.
        assertEquals(2, server.users.users.size());
    }
}
