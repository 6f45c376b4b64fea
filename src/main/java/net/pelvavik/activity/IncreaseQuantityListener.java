/*
 * Plus button that raises the PayProduct quantity by one through updateTimes.
 */
package net.pelvavik.activity;

import android.view.View;

class IncreaseQuantityListener implements View.OnClickListener{

    final PayProduct product;

    IncreaseQuantityListener(PayProduct product){
        this.product = product;
    }

    @Override
    public void onClick(View v){
        // A cleared count counts as 0, so the tap gives 1.
        int nowCount = product.timesEdit.length() == 0 ? 0 : Integer.parseInt(product.timesEdit.getText().toString());
        nowCount++;
        // The count is capped at the product's leftNum: with leftNum 5, a count of 5 becomes 6 and
        // is not applied.
        if(nowCount <= product.leftNum){
            product.updateTimes(nowCount);
        }
    }
}
