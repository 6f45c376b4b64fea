/*
 * Click handler that calls Main's submitInviteCode on every tap, with no checks of its own.
 */
package net.pelvavik.activity;

import android.view.View;

class SubmitInviteCodeClick implements View.OnClickListener {
    final Main mainActivity;

    SubmitInviteCodeClick(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.submitInviteCode();
    }
}
