/*
 * Applies results from background threads to the footer on the handler's thread. Message 1 carries
 * a JSON reply whose list becomes the static item list. Message 2 is a periodic tick that shows a
 * random item. Any other what value goes through the JSON branch, and there only a failure reply
 * has an effect, which is a toast.
 */
package net.alvorix.welfare.widget;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.RandomUtils;

class FooterMessageHandler extends Handler {
    final RobWelfareFooter footer;

    FooterMessageHandler(final RobWelfareFooter footer) {
        this.footer = footer;
    }

    @Override
    public void handleMessage(final Message message) {
        try {
            // Ticks that come before the list has loaded, or after an empty list, do nothing
            // because itemCount is zero.
            if (message.what == 2) {
                if (this.footer.itemCount > 0) {
                    this.footer.bindData((Map) RobWelfareFooter.items.get(RandomUtils.randomInt(this.footer.itemCount)));
                    this.footer.rootLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                final Map<String, Object> map = JSON.parseObject((String)message.obj);
                if (!map.get("type").toString().equals("success")) {
                    DisplayHelper.showToast(this.footer.context, Gravity.CENTER, map.get("message").toString());
                }
                else if (message.what == 1) {
                    RobWelfareFooter.items = (List) map.get("json");
                    this.footer.itemCount = RobWelfareFooter.items.size();
                }
            }
        }
        catch (Exception e) {
            // A missing key, a wrong cast or unparsable JSON lands here. The error is logged and
            // the message is dropped.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
