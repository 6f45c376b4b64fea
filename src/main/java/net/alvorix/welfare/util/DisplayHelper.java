/*
 * Keeps process-wide screen metrics and the soft-input height in static fields, and offers small
 * UI helpers for unit conversion, view measuring, toasts, progress dialogs, foreground checks and
 * the clipboard. init must run once with an Activity before the one-argument dpToPx and pxToDp,
 * because they read the static context that init stores. init also reads the saved input height
 * through PrefsHelper, so PrefsHelper.init must come first. The remaining helpers take their
 * Context as an argument.
 */
package net.alvorix.welfare.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import net.alvorix.welfare.R;

public class DisplayHelper {

    public static int screenWidth;
    public static int screenHeight;
    public static Context context;
    public static int statusBarTop;
    public static int DEFAULT_INPUT_HEIGHT = 150;
    /**
     * Stays 0 until init finds a non-empty "inputHeight" preference.
     */
    public static int inputHeight = 0;
    public static Rect visibleFrame;
    public static int maxMemoryKb;
    private static DisplayHelper instance;

    private DisplayHelper() {
    }

    public static DisplayHelper getInstance() {
        if (null == instance) {
            instance = new DisplayHelper();
        }

        return instance;
    }

    /**
     * The context is cast to Activity, so passing an application context throws
     * ClassCastException.
     */
    public void init(Context context) {
        DisplayHelper.visibleFrame = new Rect();
        DisplayHelper.context = context;
        ((Activity) (this.context)).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(visibleFrame);

        // The visible frame's right and bottom edges, measured from the window origin, serve as
        // width and height, so the height includes the strip above statusBarTop.
        screenWidth = visibleFrame.right;
        screenHeight = visibleFrame.bottom;
        statusBarTop = visibleFrame.top;
        // The maximum heap the runtime may use, in kilobytes.
        maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);

        String savedInputHeight = PrefsHelper.getInstance().getString("inputHeight", "");

        if (!ObjectUtil.isEmpty(savedInputHeight)) {
            // A stored value that is not an integer makes parseInt throw NumberFormatException out
            // of init.
            inputHeight = Integer.parseInt(savedInputHeight);
        }
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dipValue) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 10 dp at density 2.0 gives 20.5, which truncates to 20, and 15 dp at density 1.5 gives
        // 23.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 45 px at density 1.5 gives 30 + 0.5, which truncates to 30 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Measures a view before it is laid out, so its measured size can be read. A view without
     * layout params is treated as full width with content height.
     */
    public void measure(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();

        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;

        // Only a positive fixed height is measured exactly. WRAP_CONTENT, MATCH_PARENT and 0 get
        // UNSPECIFIED, so the child reports its full content height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * location is a Gravity value and is applied with no x or y offset.
     */
    public static void showToast(Context context, int location, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(location, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * A dialog is created only when none is passed in, and the message is set only then, so a
     * reused dialog keeps its earlier text. Callers keep the returned dialog to pass it back next
     * time.
     */
    public static ProgressDialog showProgressDialog(Context context, ProgressDialog progressDialog, String messageText) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(context, R.style.progress_dialog);
            progressDialog.setMessage(messageText); // 设置内容
        }

        progressDialog.show();

        return progressDialog;
    }

    // true when this app's process runs with background importance
    public boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {

                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Asks for just the top task and returns true when its top activity belongs to another
     * package; an empty list gives false.
     */
    public static boolean isOtherAppOnTop(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);

        return !list.isEmpty() && !list.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    /**
     * Only the trimmed text is stored, and a null text throws before the clipboard is touched.
     */
    public void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text.trim()); // Puts the trimmed text on the clipboard.
    }

    /**
     * Returns an empty string when the clipboard holds nothing; otherwise returns its trimmed
     * text.
     */
    public String getClipboardText(Context context) {
        String clipboardText = "";
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);

        if (!ObjectUtil.isEmpty(clipboard.getText())) {
            clipboardText = clipboard.getText().toString().trim();
        }

        return clipboardText;
    }

}
