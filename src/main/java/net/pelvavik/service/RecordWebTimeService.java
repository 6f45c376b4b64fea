package net.pelvavik.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Map;

import net.alvorix.welfare.PayloadBean;
import net.pelvavik.activity.PrizeClaimTask;
import net.pelvavik.activity.WebViewTaskAvtivity;

/**
 * Times the reading of a task web page (extra "webservice": PayloadBean of the task map): counts
 * the seconds WebViewTaskAvtivity is in front and, after the task's taskTime minutes, claims the
 * reward with PrizeClaimTask.
 */
public class RecordWebTimeService extends Service {

    public static RecordWebTimeService instance;

    private volatile boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Map<String, Object> taskInfo = ((PayloadBean) intent.getExtras().getSerializable("webservice")).getData();
        final int taskSeconds = ((Integer) taskInfo.get("taskTime")).intValue() * 60;
        running = true;
        new Thread() {
            @Override
            public void run() {
                int seconds = 0;
                while (running) {
                    SystemClock.sleep(1000);
                    if (WebViewTaskAvtivity.resumed) {
                        seconds++;
                    }
                    if (seconds >= taskSeconds) {
                        new PrizeClaimTask(RecordWebTimeService.this, taskInfo).run();
                        stopSelf();
                        break;
                    }
                }
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
