/*
 * Minus button that lowers the PayProduct quantity by one through updateTimes.
 */
package net.pelvavik.activity;

import android.view.View;

class DecreaseQuantityListener implements View.OnClickListener{

    final PayProduct product;

    DecreaseQuantityListener(PayProduct product){
        this.product = product;
    }

    @Override
    public void onClick(View v){
        // A cleared count counts as 1, so the tap changes nothing.
        int nowCount = product.timesEdit.length() == 0 ? 1 : Integer.parseInt(product.timesEdit.getText().toString());
        nowCount--;
        // From 1 the count would become 0 and is skipped, so taps stop at 1; from 3 it becomes 2.
        if (nowCount != 0){
            product.updateTimes(nowCount);
        }
    }
}
