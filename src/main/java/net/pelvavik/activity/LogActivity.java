/*
 * Launch activity. onCreate reads a first-run flag from shared preferences and, if the flag is
 * unset, replaces itself with TutorialActivity. goTo starts the given activity and finishes this
 * one so it does not stay on the back stack, and back presses are ignored while it shows.
 * initServices initializes the helper singletons, then AppConfig and its active-period check. It
 * then reloads MainService if an instance exists, or starts it otherwise.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;

import net.alvorix.welfare.R;
import net.pelvavik.service.MainService;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.PickerData;
import net.alvorix.welfare.util.PrefsHelper;
import net.alvorix.welfare.util.SoundHelper;

public class LogActivity extends Activity {
    private static final String TAG = "LogActivity";
    private boolean isOpened = false;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        // The file is named "isOpened" but the key is "isopened". A
        // missing key reads as false, so a first run goes to the tutorial.
        SharedPreferences sp = getSharedPreferences("isOpened",Context.MODE_PRIVATE);
        if (!sp.getBoolean("isopened",false)){
            goTo(TutorialActivity.class);
        }
    }
    private void initServices(){

        PrefsHelper.getInstance().init(this);

        SoundHelper.getInstance().init(this);

        DisplayHelper.getInstance().init(this);

        PickerData.getInstance().init(this);

        AppConfig.getInstance();

        AppConfig.checkActivePeriod();

        // A non-null MainService.instance is taken to mean the service is already running, so it
        // is reloaded rather than started again.
        if (MainService.instance != null) {
            MainService.instance.reload();
        } else {
            MainService.start(this);
        }
    }

    /**
     * 跳转
     */
    public void goTo(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
