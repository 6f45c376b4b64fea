/*
 * Opens the Invite screen from MakeMoney on every click, with no check that settings have loaded,
 * unlike Main's invite listeners.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class MakeMoneyInviteClickListener implements View.OnClickListener {
    final MakeMoney makeMoneyActivity;

    MakeMoneyInviteClickListener(MakeMoney activity) {
        makeMoneyActivity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(makeMoneyActivity.context, Invite.class);
        makeMoneyActivity.startActivity(intent);
    }
}
