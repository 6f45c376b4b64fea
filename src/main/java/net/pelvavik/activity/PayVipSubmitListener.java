/*
 * Submit button that starts the order for PayVip's pay type: 1 calls createWeixinOrder, 2
 * createZfbOrder, and 3 createHongbaoOrder; other values do nothing.
 */
package net.pelvavik.activity;

import android.view.View;

class PayVipSubmitListener implements View.OnClickListener{
    final PayVip vip;

    PayVipSubmitListener(PayVip vip){
        this.vip = vip;
    }

    @Override
    public void onClick(View v){
        switch(vip.payType){
            case 1:
                vip.createWeixinOrder();
                break;
            case 2:
                vip.createZfbOrder();
                break;
            case 3:
                vip.createHongbaoOrder();
                break;

        }
    }

}
