/*
 * A Thread subclass that keeps neither the RobFlow nor the text it receives; run returns at once.
 */
package net.pelvavik.activity;

/**
 * Made only by RobFlow's private, uncalled submitRob; nothing in the code says what it
 * was to do, so it does nothing.
 */
class SubmitRobThread extends Thread {
    SubmitRobThread(RobFlow flow, String text) {
    }

    @Override
    public void run() {
    }
}
