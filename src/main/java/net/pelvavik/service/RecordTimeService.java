/*
 * A timing service with no start or stop code of its own. It holds static running and countdown
 * flags and a seconds count, the task map, overlay views, window parameters and two touch
 * coordinates. Its only behaviour is checking whether the top task belongs to the task's
 * packageName.
 */
package net.pelvavik.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what RecordTimeRunnable, DragTouchListener and their tasks read. Nothing in the app starts
 * this service and the manifest does not list it; RecordAppTimeService times the task apps.
 */
public class RecordTimeService extends Service {

    /**
     * Volatile so that a write from one thread is seen by any other thread that polls these flags.
     */
    static volatile boolean running;
    static volatile boolean countingDown;
    static volatile int remainingSeconds;

    /**
     * isTargetAppRunning reads packageName from this map, so the map must be set before that call.
     */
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
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * True while the task's app (packageName) is the one in front.
     */
    boolean isTargetAppRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
        // Asks for one task only; an empty list gives false, and a missing packageName makes
        // toString throw.
        return !list.isEmpty() && list.get(0).topActivity.getPackageName().equals(taskInfo.get("packageName").toString());
    }
}
