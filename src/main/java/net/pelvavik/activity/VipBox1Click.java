/*
 * Click handler that passes level 1 to Vip's openPayVip; the other boxes differ only in that
 * number.
 */
package net.pelvavik.activity;

import android.view.View;

/**
 * The VIP level 1 box of the Vip screen: opens the purchase of that level.
 */
class VipBox1Click implements View.OnClickListener {
    final Vip vip;

    VipBox1Click(Vip vip) {
        this.vip = vip;
    }

    @Override
    public void onClick(View v) {
        vip.openPayVip(1);
    }
}
