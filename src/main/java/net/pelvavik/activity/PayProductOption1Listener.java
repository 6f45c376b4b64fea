/*
 * Option button that sets PayProduct's pay type to 1, which the submit button maps to
 * createWeixinOrder.
 */
package net.pelvavik.activity;

import android.view.View;

class PayProductOption1Listener implements View.OnClickListener{
    final PayProduct product;

    PayProductOption1Listener(PayProduct product){
        this.product = product;
    }

    @Override
    public void onClick(View v){
        product.setPayType(1);
    }

}
