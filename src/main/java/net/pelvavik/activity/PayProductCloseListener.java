/*
 * Close button listener that calls finish on the PayProduct screen to leave it.
 */
package net.pelvavik.activity;

import android.view.View;

class PayProductCloseListener implements View.OnClickListener{
    final PayProduct product;

    PayProductCloseListener(PayProduct product){
        this.product = product;
    }

    @Override
    public void onClick(View v){
        product.finish();
    }

}
