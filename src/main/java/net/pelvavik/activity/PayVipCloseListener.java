/*
 * Close button listener that calls finish on the PayVip screen.
 */
package net.pelvavik.activity;

import android.view.View;

class PayVipCloseListener implements View.OnClickListener{
    final PayVip vip;

    PayVipCloseListener(PayVip vip){
        this.vip = vip;
    }

    @Override
    public void onClick(View v){
        vip.finish();
    }

}
