package net.pelvavik.activity;

/**
 * Made only by RobMoney's private, uncalled submitRob; nothing in the code says what it
 * was to do, so it does nothing.
 */
class TaskThread extends Thread {
    final RobMoney money;
    final String text;

    TaskThread(RobMoney money, String text) {
        this.money = money;
        this.text = text;
    }

    @Override
    public void run() {
    }
}
