package net.pelvavik.activity;

import android.view.View;

class IncreaseQuantityListener implements View.OnClickListener{

    final PayProduct product;

    IncreaseQuantityListener(PayProduct product){
        this.product = product;
    }

    @Override
    public void onClick(View v){
        // The count text must be an integer, or parseInt throws.
        int nowCount = Integer.parseInt(product.timesEdit.getText().toString());
        nowCount++;
        // The count never rises above leftNum.
        if(nowCount <= product.leftNum){
            product.updateTimes(nowCount);
        }
    }
}
