/*
 * Shows a single toast saying the task is fully claimed and to try another; MakeMoneyAdapter sets
 * it on rows whose finished count has reached the task count.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

import net.alvorix.welfare.manager.SingleToast;

class AlreadyClaimedListener implements View.OnClickListener {
    final MakeMoneyAdapter adapter;

        AlreadyClaimedListener(MakeMoneyAdapter makeMoneyAdapter) {
            this.adapter = makeMoneyAdapter;
        }

    @Override
    public void onClick(View v) {
        SingleToast.showSingle(this.adapter.context, "任务已领完，请尝试其他任务");

    }
}
