/*
 * Click handler that passes level 3 to Vip's openPayVip; the purchase flow itself lives in Vip.
 */
package net.pelvavik.activity;

import android.view.View;

/**
 * The VIP level 3 box of the Vip screen: opens the purchase of that level.
 */
class VipBox3Click implements View.OnClickListener {
    final Vip vip;

    VipBox3Click(Vip vip) {
        this.vip = vip;
    }

    @Override
    public void onClick(View v) {
        vip.openPayVip(3);
    }
}
