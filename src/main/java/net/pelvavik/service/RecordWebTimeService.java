/*
 * onStartCommand reads the task map from the "webservice" extra and starts a WebTimeRunnable
 * thread that polls the running flag. onDestroy clears that flag, so the thread leaves its loop
 * within about a second.
 */
package net.pelvavik.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

import net.alvorix.welfare.PayloadBean;

/**
 * Times the reading of a task web page (extra "webservice": PayloadBean of the task map): counts
 * the seconds WebViewTaskAvtivity is in front and, after the task's taskTime minutes, claims the
 * reward with PrizeClaimTask.
 */
public class RecordWebTimeService extends Service {

    public static RecordWebTimeService instance;

    /**
     * Volatile because the WebTimeRunnable thread reads it once a second while the main thread may
     * clear it.
     */
    volatile boolean running;
    Map<String, Object> taskInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        taskInfo = ((PayloadBean) intent.getExtras().getSerializable("webservice")).getData();
        running = true;
        // Each start command adds another thread; all of them read the same flag and the same task
        // map.
        new Thread(new WebTimeRunnable(this)).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        // Cleared only while it still refers to this service, so a newer instance survives an
        // older one's destroy.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
