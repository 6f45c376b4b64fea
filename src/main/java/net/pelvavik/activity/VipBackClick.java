/*
 * Back-icon handler that finishes the Vip activity, returning to the screen beneath it.
 */
package net.pelvavik.activity;

import android.view.View;

/**
 * The back icon of the Vip screen.
 */
class VipBackClick implements View.OnClickListener {
    final Vip vip;

    VipBackClick(Vip vip) {
        this.vip = vip;
    }

    @Override
    public void onClick(View v) {
        vip.finish();
    }
}
