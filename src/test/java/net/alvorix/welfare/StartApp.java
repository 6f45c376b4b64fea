/*
 * Drives a first launch step by step. Launching Main without the tutorial flag leads to
 * TutorialActivity, and moving to its last page reveals the start button. Clicking that button
 * opens Main, whose queued services are all created and started. Once the account has loaded,
 * Main, any dialog it shows and Me are each printed as the visible non-empty text of their view
 * tree and rendered to a PNG.
 */
package net.alvorix.welfare;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.pelvavik.activity.Main;
import net.pelvavik.activity.Me;
import net.pelvavik.activity.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the program as Android would, with Robolectric as its host. It starts the
 * replacement server, launches the launcher activity on a new device (the tutorial first, then
 * Main), runs the services the app starts, prints what each screen shows and saves a picture of
 * it under target/start/. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Launched with ACTION_MAIN as the launcher would; setup() is not called on the tutorial
        // path, which next() picks up from the recorded start.
        Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle();

        Activity tutorial = next(TutorialActivity.class);
        show(tutorial, "tutorial");
        ViewPager pager = tutorial.findViewById(R.id.vp);
        // Jumps straight to the last page, where the start button is shown; waitFor then lets the
        // page change settle.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor(() -> tutorial.findViewById(R.id.start).getVisibility() == View.VISIBLE);
        tutorial.findViewById(R.id.start).performClick();

        Activity main = next(Main.class);
        // Drains every queued service start, whatever its type, instead of expecting one class as
        // runService does.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends android.app.Service> type = Class.forName(service.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
        // Waits for the currentFlow preference that marks the account as loaded, so the screenshot
        // shows the filled-in screen.
        waitFor(() -> app.getSharedPreferences("setting", 0).contains("currentFlow"));
        show(main, "main");
        // A dialog has its own window, so it is captured from its own decor view rather than
        // Main's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show(dialog.getWindow().getDecorView(), "main-dialog");
        }

        main.findViewById(R.id.rl_mine).performClick();
        show(next(Me.class), "me");
    }

    private static void show(Activity activity, String name) throws Exception {
        idle();
        show(activity.getWindow().getDecorView(), name);
    }

    private static void show(View root, String name) throws Exception {
        System.out.println("== " + name);
        print(root);
        // Sized at least 1×1, because createBitmap rejects a zero width or height before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void print(View view) {
        // A hidden view is skipped along with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
