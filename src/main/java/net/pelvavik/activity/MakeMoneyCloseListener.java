/*
 * Click listener that finishes the MakeMoney activity it was given, with no confirmation step.
 */
package net.pelvavik.activity;

import android.view.View;

class MakeMoneyCloseListener implements View.OnClickListener {
    final MakeMoney makeMoneyActivity;

    MakeMoneyCloseListener(MakeMoney activity) {
        makeMoneyActivity = activity;
    }

    @Override
    public void onClick(View view) {
        makeMoneyActivity.finish();
    }
}
