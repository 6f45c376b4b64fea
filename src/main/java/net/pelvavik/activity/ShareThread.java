/*
 * Takes a RobMoney and a text but stores neither; run returns at once.
 */
package net.pelvavik.activity;

/**
 * Made only by RobMoney's private, uncalled fetchRobMoney; nothing in the code says what it
 * was to do, so it does nothing.
 */
class ShareThread implements Runnable {
    ShareThread(RobMoney money, String text) {
    }

    @Override
    public void run() {
    }
}
