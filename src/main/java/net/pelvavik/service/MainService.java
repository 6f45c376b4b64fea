/*
 * Android service that runs a background reload on every start command, logging in this device or
 * a stored account; the nested UserHelper builds the login parameters, posts them and, on success,
 * fills AppConfig and notifies the home screen if one is set.
 */
package net.pelvavik.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DeviceInfo;
import net.alvorix.welfare.util.NetworkUtil;
import net.alvorix.welfare.util.PrefsHelper;
import net.pelvavik.activity.Main;

import java.util.Map;
import java.util.UUID;

/**
 * Start-up service: identifies this device, or the third-party account signed in on it, on the
 * server and keeps the user id (AppConfig.userId) and the settings map (AppConfig.settings).
 */
public class MainService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    public static MainService instance;
    public static Context context;
    public static final UserHelper userHelper = new UserHelper();

    public static void start(Context context) {
        // The application context is stored before the start request, so it is set even before
        // onCreate runs.
        MainService.context = context.getApplicationContext();
        context.startService(new Intent(context, MainService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // onCreate precedes onStartCommand, so the prefs are ready before reload runs.
        PrefsHelper.getInstance().init(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reload();
        // START_STICKY asks Android to recreate the service after it is killed, which calls
        // onStartCommand and so runs reload again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; clients start the service instead.
        return null;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * Asks the server again for this device's user and the settings, on a thread of its own, and
     * keeps asking every few seconds until it has them or the service stops.
     */
    public void reload() {
        new Thread(new ReloadRunnable(this)).start();
    }

    public static class UserHelper {

        static final String LOGIN_URL = "http://api.example" + "/userService/login";

        /**
         * Logs in with a QQ (accountType 5), WeChat (6) or Weibo (7) identity; once the server
         * knows it, the account is kept so that later starts log in with it again.
         */
        public void loginByThirdParty(String account, int accountType, String nickname, String iconUrl, int flag) {
            // Starts from the account and type, so the server gets the same identity shape as for
            // a stored account, plus the profile fields.
            JSONObject params = identity(account, accountType);
            params.put("nickname", nickname);
            params.put("icon", iconUrl);
            params.put("flag", flag);
            // Runs on a new thread because login makes a blocking network call.
            new Thread(new ThirdPartyLoginRunnable(this, params)).start();
        }

        /**
         * The signed-in account, or else this device's key (made once and kept in the prefs).
         */
        JSONObject storedIdentity() {
            PrefsHelper prefs = PrefsHelper.getInstance();
            String account = prefs.getString("account", null);
            if (account != null) {
                // accountType is stored as a string; a missing value becomes 0, and a non-numeric
                // one throws NumberFormatException.
                return identity(account, Integer.parseInt(prefs.getString("accountType", "0")));
            }
            String deviceId = prefs.getString("deviceId", null);
            if (deviceId == null) {
                // Generated once and saved, so later calls return the same device key.
                deviceId = UUID.randomUUID().toString();
                prefs.putString("deviceId", deviceId);
            }
            JSONObject params = new JSONObject();
            params.put("deviceId", deviceId);
            params.put("brand", DeviceInfo.getInstance().getBrand());
            params.put("model", DeviceInfo.getInstance().getModel());
            return params;
        }

        JSONObject identity(String account, int accountType) {
            JSONObject params = new JSONObject();
            params.put("account", account);
            params.put("accountType", accountType);
            return params;
        }

        /**
         * True once the server has answered with the user; its settings are then in AppConfig and
         * handed on to the home screen.
         */
        boolean login(JSONObject params) {
            try {
                // A blocking network call, so this method must run off the main thread.
                String response = NetworkUtil.getInstance().postForm(LOGIN_URL, "params=" + params.toJSONString());
                LogUtil.log(MainService.class, response);
                Map result = JSON.parseObject(response);
                // Comparing from the literal also covers a reply with no type, which gives false.
                if (!"success".equals(result.get("type"))) {
                    return false;
                }
                Map settings = (Map) result.get("json");
                // A missing json or id throws here and is caught below as a failed login, before
                // AppConfig is changed.
                AppConfig.userId = settings.get("id").toString();
                AppConfig.settings = settings;
                if (Main.currentActivity != null) {
                    // Only a home screen that is currently set receives the settings; otherwise
                    // they wait in AppConfig.
                    Main.currentActivity.sendDataMessage(settings);
                }
                return true;
            } catch (Exception e) {
                LogUtil.log(MainService.class, e.toString());
                return false;
            }
        }
    }
}
