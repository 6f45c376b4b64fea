package net.pelvavik.activity;

/**
 * Made only by RobFlow's private, uncalled submitRob; nothing in the code says what it
 * was to do, so it does nothing.
 */
class SubmitRobThread extends Thread {
    final RobFlow flow;
    final String text;

    SubmitRobThread(RobFlow flow, String text) {
        this.flow = flow;
        this.text = text;
    }

    @Override
    public void run() {
    }
}
