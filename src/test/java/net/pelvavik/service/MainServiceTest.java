package net.pelvavik.service;

import android.app.Application;
import android.content.Intent;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest extends AppTestCase {

    @Test
    public void startUpGetsTheDevicesUserAndSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        MainService service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1).get();
        waitFor(() -> AppConfig.settings != null);

        assertEquals("10001", AppConfig.serverHost);
        assertEquals("10001", AppConfig.settings.get("id").toString());
        assertEquals("1", AppConfig.settings.get("vip"));
        assertEquals("", AppConfig.settings.get("inviterId"));
        AppConfig.settings.put("inviterId", "-1");

        // the same device and session get the same user back
        AppConfig.settings = null;
        service.reload();
        waitFor(() -> AppConfig.settings != null);
        assertEquals("10001", AppConfig.serverHost);

        // another device, with no key and no session yet, is a new user
        PrefsHelper.getInstance().remove("deviceId");
        AppConfig.serverPath = null;
        AppConfig.settings = null;
        service.reload();
        waitFor(() -> AppConfig.settings != null);
        assertEquals("10002", AppConfig.serverHost);
        assertEquals(2, server.users.users.size());
    }

    @Test
    public void thirdPartySignInIsKeptForLaterStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MainService.class).create();
        MainService.userHelper.loginByThirdParty("qq-openid-7", 5, "Nick", "http://img.example/a.png", 1);
        waitFor(() -> AppConfig.debugMode);
        assertEquals("Nick", AppConfig.settings.get("nickname"));
        String userId = AppConfig.serverHost;

        AppConfig.serverPath = null;
        AppConfig.settings = null;
        MainService.start(app);
        Robolectric.buildService(MainService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> AppConfig.settings != null);
        assertEquals(userId, AppConfig.serverHost);
    }
}
