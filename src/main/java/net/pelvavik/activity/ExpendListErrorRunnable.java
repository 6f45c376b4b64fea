/*
 * Toasts the message entry of a failed expense list reply, using the activity held by the loading
 * task that built it.
 */
package net.pelvavik.activity;

import java.util.Map;

import net.alvorix.welfare.manager.SingleToast;

class ExpendListErrorRunnable implements Runnable {

    final LoadExpendListRunnable task;
    final Map result;

    ExpendListErrorRunnable(LoadExpendListRunnable loadExpendListRunnable, Map result) {
        task = loadExpendListRunnable;
        this.result = result;
    }

    @Override
    public void run() {
        // A reply without a message key makes this throw a NullPointerException.
        SingleToast.showSingle(task.activity, result.get("message").toString());
    }
}
