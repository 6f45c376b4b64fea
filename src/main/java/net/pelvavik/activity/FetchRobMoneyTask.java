/*
 * Both constructor arguments are dropped, so a created task keeps no state for run to use.
 */
package net.pelvavik.activity;

/**
 * Made only by RobFlow's private, uncalled fetchRobMoney; nothing in the code says what it
 * was to do, so it does nothing.
 */
class FetchRobMoneyTask implements Runnable {
    FetchRobMoneyTask(RobFlow flow, String text) {
    }

    @Override
    public void run() {
    }
}
