/*
 * Opens the next task from RobFlow's gift popup. The result of loadTask is stored in taskMap. With
 * no task it opens NewMakeMoneyActivity; otherwise it passes the task map in a PayloadBean to
 * TaskDetailActivity.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.manager.LogUtil;

class RobFlowTaskOpenListener implements View.OnClickListener {
    final RobFlow flow;

    RobFlowTaskOpenListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        this.flow.taskMap = this.flow.loadTask(this.flow);
        if (this.flow.taskMap == null) {
            this.flow.startActivity(new Intent(this.flow, NewMakeMoneyActivity.class));
            // The popup is dismissed in both branches, always after the new activity has been
            // started.
            this.flow.taskGiftPopup.dismiss();
            return;
        }
        LogUtil.log(RobMoney.class, this.flow.taskMap.toString());
        Intent i = new Intent(this.flow, TaskDetailActivity.class);
        PayloadBean bean = new PayloadBean();
        bean.setData(this.flow.taskMap);
        Bundle bundle = new Bundle();
        // TaskDetailActivity must read the bean under the "newmakemoney" key.
        bundle.putSerializable("newmakemoney", bean);
        i.putExtras(bundle);
        this.flow.startActivity(i);
        this.flow.taskGiftPopup.dismiss();
    }
}
