package net.pelvavik.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.manager.LogUtil;

/**
 * Times the use of a task app (extra "service": PayloadBean of the task map) with a countdown
 * overlay that can be dragged, and claims the reward through RecordTimeRunnable. Nothing in the
 * app starts this service; RecordAppTimeService does the same job.
 */
public class RecordTimeService extends Service {

    static volatile boolean running;
    static volatile boolean countingDown;
    static volatile int remainingSeconds;

    Map<String, Object> taskInfo;
    int taskIndex;
    Map<String, Object> params = new HashMap<String, Object>();
    View floatView;
    TextView countdownText;
    Handler handler;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    float downX;
    float downY;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LinearLayout layout = new LinearLayout(this);
        countdownText = new TextView(this);
        layout.addView(countdownText);
        floatView = layout;
        floatView.setOnTouchListener(new DragTouchListener(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        taskInfo = ((PayloadBean) intent.getExtras().getSerializable("service")).getData();
        if (taskInfo.get("taskTime") != null) {
            remainingSeconds = ((Integer) taskInfo.get("taskTime")).intValue() * 60;
        } else {
            remainingSeconds = 180;
        }
        running = true;
        countingDown = true;
        countdownText.setText(remainingSeconds + "");
        if (floatView.getParent() == null) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            try {
                windowManager.addView(floatView, layoutParams);
            } catch (WindowManager.BadTokenException e) {
                // No overlay permission: the time is counted without the countdown on screen.
                LogUtil.log(RecordTimeService.class, e.toString());
            }
        }
        new Thread(new RecordTimeRunnable(this)).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        countingDown = false;
        if (floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        super.onDestroy();
    }

    /**
     * True while the task's app (packageName) is the one in front.
     */
    boolean isTargetAppRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
        return !list.isEmpty() && list.get(0).topActivity.getPackageName().equals(taskInfo.get("packageName").toString());
    }
}
