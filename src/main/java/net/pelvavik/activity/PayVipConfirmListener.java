/*
 * Selects balance payment, pay type 3, only when the hongbaoBalance text covers the price; the
 * price text's first character is skipped before parsing.
 */
package net.pelvavik.activity;

import android.view.View;

class PayVipConfirmListener implements View.OnClickListener{
    final PayVip vip;

    PayVipConfirmListener(PayVip vip){
        this.vip = vip;
    }

    @Override
    public void onClick(View v){
        double balance = Double.parseDouble(vip.hongbaoBalance.getText().toString());
        String moneyStr = vip.moneyView.getText().toString();
        double needMoney = Double.parseDouble(moneyStr.substring(1, moneyStr.length()));
        if (balance >= needMoney){
            vip.setPayType(3);
        }
    }

}
