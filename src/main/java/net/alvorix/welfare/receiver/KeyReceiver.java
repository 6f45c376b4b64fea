/*
 * Turns one system broadcast into a shared static flag: only a close-system-dialogs intent
 * carrying one of the two reasons clears it, and nothing in this class sets it again.
 */
package net.alvorix.welfare.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notes a press of Home or of the recent-apps key (ACTION_CLOSE_SYSTEM_DIALOGS with reason
 * "homekey" or "recentapps"), which ends a timed task session. Registered by
 * RecordAppTimeService, which sets the flag back to true at each start.
 */
public class KeyReceiver extends BroadcastReceiver {

    /**
     * Volatile, so a write made in onReceive is seen by any other thread that reads the flag
     * afterwards.
     */
    public static volatile boolean homeOrMenuNotPressed = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                homeOrMenuNotPressed = false;
            }
        }
    }
}
