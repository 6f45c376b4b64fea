/*
 * Main's UI-thread message handler. Code 1 runs once settings are loaded: it refreshes user info,
 * loads data unless the channel is time-limited, then shows the gift popup to users with no
 * inviter or the task card dialog otherwise. Every other code carries a JSON reply string; a
 * failed reply shows the server message, and a successful code 2, the inviter update reply,
 * records the inviter and credits the reward.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.ObjectUtil;

import java.util.Map;

class MainHandler extends Handler {
    final Main mainActivity;

    MainHandler(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            if (message.what == 1) {
                mainActivity.refreshUserInfo();
                if (!mainActivity.isTimeLimitedChannel()) {
                    mainActivity.loadData();
                }
                // AppConfig.settings must be non-null here; otherwise the exception falls to the
                // catch below and is reported.
                LogUtil.log(Main.class, AppConfig.settings.toString());
                if (ObjectUtil.isEmpty(AppConfig.settings.get("inviterId"))) {
                    mainActivity.initGiftPopup();
                    LogUtil.log(Main.class, "开启邀请码窗口");
                    mainActivity.showPopup(mainActivity.giftPopup);
                } else {
                    mainActivity.initTaskDialog();
                    // The isShowing check keeps show from being called on a dialog already on
                    // screen.
                    if (!mainActivity.taskCardDialog.isShowing()) {
                        mainActivity.taskCardDialog.show();
                    }
                }

            } else {
                Map result = JSON.parseObject((String) message.obj);
                if (!result.get("type").toString().equals("success")) {
                    if (mainActivity.progressDialog != null) {
                        mainActivity.progressDialog.hide();
                    }
                    DisplayHelper.showToast(mainActivity.context, Gravity.CENTER, result.get("message").toString());
                } else {
                    // Only code 2 acts on a success reply; other codes with a success type are
                    // ignored.
                    if (message.what == 2) {
                        if (mainActivity.progressDialog != null) {
                            mainActivity.progressDialog.hide();
                        }
                        String inviterId = mainActivity.inviteCodeInput.getText().toString();
                        int moneyReward = 4;
                        int flowReward = 10;
                        // No invite code entered: mark inviter as none and use the smaller rewards
                        if (ObjectUtil.isEmpty(inviterId)) {
                            inviterId = "-1";
                            moneyReward = 3;
                            flowReward = 6;
                        }
                        // Storing the inviter in settings means a later code 1 sees a non-empty
                        // inviterId and shows the task dialog instead of the gift popup.
                        AppConfig.settings.put("inviterId", inviterId);

                        // Special-time channels get flow, others money: an entered code gives 10
                        // flow or 4 money, an empty one 6 or 3.
                        if (mainActivity.isSpecialTimeChannel()) {
                            Main.currentActivity.addFlow(flowReward, true);
                        } else {
                            Main.currentActivity.addMoney(moneyReward, true);
                        }
                        mainActivity.restoreBalance();
                        mainActivity.dismissPopup(mainActivity.giftPopup);
                        DisplayHelper.showToast(mainActivity.context, Gravity.CENTER, "红包奖励已入账");
                    }
                }
            }

        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
