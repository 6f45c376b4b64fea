package net.pelvavik.activity;

/**
 * Made only by RobFlow's private, uncalled fetchRobMoney; nothing in the code says what it
 * was to do, so it does nothing.
 */
class FetchRobMoneyTask implements Runnable {
    final RobFlow flow;
    final String text;

    FetchRobMoneyTask(RobFlow flow, String text) {
        this.flow = flow;
        this.text = text;
    }

    @Override
    public void run() {
    }
}
