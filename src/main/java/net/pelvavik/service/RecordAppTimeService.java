/*
 * Times a task app: onStartCommand reads the task map from the "service" extra and sets the
 * countdown to taskTime minutes in seconds. It then shows that number in a top-left overlay window
 * and starts an AppTimeTask thread that is given this service. The static instance,
 * targetAppRunning and remainingSeconds fields are state that other threads can reach without a
 * reference to the service. onDestroy removes the overlay and the receiver that onCreate set up.
 */
package net.pelvavik.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import net.alvorix.welfare.receiver.KeyReceiver;

/**
 * Times the use of a task app (extra "service": PayloadBean of the task map). Shows the seconds
 * left in a small overlay and runs AppTimeTask, which claims the reward once the task's
 * taskTime minutes are used up.
 */
public class RecordAppTimeService extends Service {

    /**
     * Set in onCreate. onDestroy clears it only while it still points at this object, so an older
     * service being destroyed never clears a newer one.
     */
    public static RecordAppTimeService instance;
    /**
     * Volatile because the thread started in onStartCommand reads and writes these fields off the
     * main thread.
     */
    static volatile boolean targetAppRunning;
    static volatile int remainingSeconds;

    /**
     * Read for taskTime (an Integer count of minutes) and packageName (compared with the top
     * activity's package).
     */
    Map<String, Object> taskInfo;
    int taskIndex;
    Map<String, Object> params = new HashMap<String, Object>();
    View floatView;
    TextView countdownText;
    Handler handler;
    private WindowManager windowManager;
    private KeyReceiver keyReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper, so code on the timer thread can post changes to the overlay
        // views, which only the main thread may touch.
        handler = new Handler(Looper.getMainLooper());
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LinearLayout layout = new LinearLayout(this);
        countdownText = new TextView(this);
        layout.addView(countdownText);
        floatView = layout;
        keyReceiver = new KeyReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS is what the system broadcasts when it dismisses dialogs, as
        // on a Home press. It is registered once per created service and unregistered in
        // onDestroy.
        registerReceiver(keyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Needs the extras and a PayloadBean under "service", or this line throws.
        taskInfo = ((PayloadBean) intent.getExtras().getSerializable("service")).getData();
        // taskTime must be an Integer or the cast throws; for example 3 minutes gives 180 seconds.
        remainingSeconds = ((Integer) taskInfo.get("taskTime")).intValue() * 60;
        targetAppRunning = true;
        // Reset on every start so that a press recorded during an earlier run does not count
        // against this one.
        KeyReceiver.homeOrMenuNotPressed = true;
        countdownText.setText(remainingSeconds + "");
        // The overlay is added only once; a later start while it is attached only resets the text
        // and the count.
        if (floatView.getParent() == null) {
            // TYPE_APPLICATION_OVERLAY draws over other apps, and FLAG_NOT_FOCUSABLE keeps key
            // input going to the app underneath.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(floatView, layoutParams);
        }
        // Every start command starts another thread, and each one is handed this same service.
        new Thread(new AppTimeTask(this)).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // removeView throws for a view that is not attached, so it is removed only when it has a
        // parent.
        if (floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        unregisterReceiver(keyReceiver);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * True while the task's app (packageName) is the one in front.
     */
    boolean isTargetAppRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
        // Only the top task is requested, and an empty list gives false. packageName must be
        // present or toString throws.
        return !list.isEmpty() && list.get(0).topActivity.getPackageName().equals(taskInfo.get("packageName").toString());
    }
}
