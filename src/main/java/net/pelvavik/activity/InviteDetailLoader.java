/*
 * Background thread that sets paging values on InviteDetail, posts them to the loadInviterUser
 * endpoint and hands the raw reply to InviteDetail's handler as message 1. It writes page and
 * params on the activity from this worker thread.
 */
package net.pelvavik.activity;

import android.os.Message;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class InviteDetailLoader extends Thread {
    final InviteDetail inviteDetail;

    InviteDetailLoader(InviteDetail inviteDetail) {
        this.inviteDetail = inviteDetail;
    }

    @Override
    public void run() {
        try {
            // Any other refreshType keeps the page number already set on the activity.
            if (inviteDetail.refreshType == 0) {
                inviteDetail.page = 1;
            }

            inviteDetail.params.clear();
            // offset is the number of rows skipped: page 3 with pageSize 10 gives offset 20 and
            // limit 10.
            inviteDetail.params.put("offset", (inviteDetail.page - 1) * inviteDetail.pageSize);
            inviteDetail.params.put("limit", inviteDetail.pageSize);

            NetworkUtil util = NetworkUtil.getInstance();
            StringBuilder api = new StringBuilder();
            AppConfig.getInstance();
            api.append("http://app.example");
            api.append("/userService/loadInviterUser");

            // The whole map goes out as one form field named params, built from params.toString().
            String content = util.postForm(api.toString(), "params="+inviteDetail.params.toString());

            Message message = inviteDetail.handler.obtainMessage(1, content);
            inviteDetail.handler.sendMessage(message);

        } catch (Exception e) {
            // On failure nothing is posted, so the handler never runs and the list keeps its
            // current rows.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
