/*
 * Stores neither the RobMoney nor the text given to it; run returns at once.
 */
package net.pelvavik.activity;

/**
 * Made only by RobMoney's private, uncalled submitRob; nothing in the code says what it
 * was to do, so it does nothing.
 */
class TaskThread extends Thread {
    TaskThread(RobMoney money, String text) {
    }

    @Override
    public void run() {
    }
}
