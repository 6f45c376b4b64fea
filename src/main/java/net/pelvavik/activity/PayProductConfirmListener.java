/*
 * Selects hongbao balance payment, pay type 3, only when the shown balance covers the shown price;
 * otherwise the tap changes nothing.
 */
package net.pelvavik.activity;

import android.view.View;

class PayProductConfirmListener implements View.OnClickListener{
    final PayProduct product;

    PayProductConfirmListener(PayProduct product){
        this.product = product;
    }

    @Override
    public void onClick(View v){
        double balance = Double.parseDouble(product.balanceView.getText().toString());
        String moneyStr = product.moneyView.getText().toString();
        // The first character of the price text is skipped before parsing, so only the remaining
        // text must be a number.
        double needMoney = Double.parseDouble(moneyStr.substring(1, moneyStr.length()));
        if (balance >= needMoney){
            product.setPayType(3);
        }
    }

}
