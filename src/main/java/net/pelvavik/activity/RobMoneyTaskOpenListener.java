/*
 * Opens a task from RobMoney's task gift popup. loadTask runs again on every click, and its result
 * replaces taskMap. With no task NewMakeMoneyActivity opens; otherwise the map is wrapped in a
 * PayloadBean for TaskDetailActivity. Both paths dismiss the popup after starting the activity.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.manager.LogUtil;

class RobMoneyTaskOpenListener implements View.OnClickListener {

    final RobMoney robMoney;

    RobMoneyTaskOpenListener(RobMoney robMoney) {
        this.robMoney = robMoney;
    }

    @Override
    public void onClick(View view) {
        robMoney.taskMap = robMoney.loadTask(robMoney);
        if (null == robMoney.taskMap) {
            Intent intent = new Intent(robMoney, NewMakeMoneyActivity.class);
            robMoney.startActivity(intent);
            robMoney.taskGiftPopup.dismiss();
        } else {
            LogUtil.log(RobMoney.class, robMoney.taskMap.toString());
            Intent intent = new Intent(robMoney, TaskDetailActivity.class);
            PayloadBean bean = new PayloadBean();
            bean.setData(robMoney.taskMap);
            Bundle bundle = new Bundle();
            // The extra key newmakemoney is where the detail screen finds the bean. Every value in
            // the map must be serializable, or passing the intent fails.
            bundle.putSerializable("newmakemoney", bean);
            intent.putExtras(bundle);
            robMoney.startActivity(intent);
            robMoney.taskGiftPopup.dismiss();
        }
    }

}
