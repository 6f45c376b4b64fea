package net.pelvavik.activity;

/**
 * Made only by RobMoney's private, uncalled fetchRobMoney; nothing in the code says what it
 * was to do, so it does nothing.
 */
class ShareThread implements Runnable {
    final RobMoney money;
    final String text;

    ShareThread(RobMoney money, String text) {
        this.money = money;
        this.text = text;
    }

    @Override
    public void run() {
    }
}
