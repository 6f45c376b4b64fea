/*
 * Starts a grab on RobFlow and counts it.
 */
package net.pelvavik.activity;

import android.content.SharedPreferences;
import android.view.View;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;

class RobCountClickListener implements View.OnClickListener {
    final RobFlow flow;

    RobCountClickListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        this.flow.startIconRotation();
        // The icon stays disabled until RobFlowDismissListener enables it again, which blocks
        // repeat taps while a grab runs.
        this.flow.openIcon.setEnabled(false);
        this.flow.loadFlowData();
        AppConfig.robMoneyTimes = AppConfig.robMoneyTimes + 1;
        SharedPreferences.Editor edit = PrefsHelper.getInstance().getEditor();
        edit.putInt("robMoneyTimes", AppConfig.robMoneyTimes);
        // commit writes the new counter synchronously, so the count persists even if the process
        // ends right after the tap.
        edit.commit();
    }
}
