/*
 * Runs on the UI thread and writes the prize total into both totalMoney and totalMoney2. The
 * double is turned into text by string concatenation, so 3.5 shows as "3.5".
 */
package net.pelvavik.activity;

class PrizeTextRunnable implements Runnable {

    final PrizeSumRunnable sumRunnable;
    final double amount;

    PrizeTextRunnable(PrizeSumRunnable sumRunnable, double amount) {
        this.sumRunnable = sumRunnable;
        this.amount = amount;
    }

    @Override
    public void run() {
        this.sumRunnable.handler.activity.totalMoney.setText(this.amount + "");
        this.sumRunnable.handler.activity.totalMoney2.setText(this.amount + "");
    }

}
