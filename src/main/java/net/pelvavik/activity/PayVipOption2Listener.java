/*
 * Option button that sets PayVip's pay type to 2, which submit maps to createZfbOrder.
 */
package net.pelvavik.activity;

import android.view.View;

class PayVipOption2Listener implements View.OnClickListener{
    final PayVip vip;

    PayVipOption2Listener(PayVip vip){
        this.vip = vip;
    }

    @Override
    public void onClick(View v){
        vip.setPayType(2);
    }

}
