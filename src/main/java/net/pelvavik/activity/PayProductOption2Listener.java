/*
 * Option button that sets PayProduct's pay type to 2, which the submit button maps to
 * createZfbOrder.
 */
package net.pelvavik.activity;

import android.view.View;

class PayProductOption2Listener implements View.OnClickListener{
    final PayProduct product;

    PayProductOption2Listener(PayProduct product){
        this.product = product;
    }

    @Override
    public void onClick(View v){
        product.setPayType(2);
    }

}
