/*
 * Submit button that starts the order for the chosen pay type: 1 calls createWeixinOrder, 2
 * createZfbOrder, and 3 createHongbaoOrder. Any other value makes the tap do nothing.
 */
package net.pelvavik.activity;

import android.view.View;

class PayProductSubmitListener implements View.OnClickListener{
    final PayProduct product;

    PayProductSubmitListener(PayProduct product){
        this.product = product;
    }

    @Override
    public void onClick(View v){
        switch(product.payType){
            case 1:
                product.createWeixinOrder();
                break;
            case 2:
                product.createZfbOrder();
                break;
            case 3:
                product.createHongbaoOrder();
                break;
                
        }
    }

}
