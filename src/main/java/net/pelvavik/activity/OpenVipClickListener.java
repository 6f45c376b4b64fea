/*
 * Opens the Vip screen from Main on every click; VipClickListener is the variant that checks
 * channel and loaded settings first.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class OpenVipClickListener implements View.OnClickListener {
    final Main mainActivity;

    OpenVipClickListener(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(mainActivity.context, Vip.class);
        mainActivity.startActivity(intent);
    }
}
