/*
 * Option button that sets PayVip's pay type to 1, which submit maps to createWeixinOrder.
 */
package net.pelvavik.activity;

import android.view.View;

class PayVipOption1Listener implements View.OnClickListener{
    final PayVip vip;

    PayVipOption1Listener(PayVip vip){
        this.vip = vip;
    }

    @Override
    public void onClick(View v){
        vip.setPayType(1);
    }

}
