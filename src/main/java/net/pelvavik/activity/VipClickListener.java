/*
 * Opens Vip only when the channel isn't the special-time one and settings have loaded; in every
 * other case the click does nothing and shows no toast.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

import net.alvorix.welfare.util.AppConfig;

class VipClickListener implements View.OnClickListener {
    final Main mainActivity;

    VipClickListener(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!mainActivity.isSpecialTimeChannel() && AppConfig.settings != null) {
            Intent intent = new Intent(mainActivity, Vip.class);
            mainActivity.startActivity(intent);
        }
    }
}
