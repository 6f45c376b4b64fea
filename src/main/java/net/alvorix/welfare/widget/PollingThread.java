/*
 * Sends message 2 to the footer's handler every three seconds for as long as footer.refreshing
 * stays true.
 */
package net.alvorix.welfare.widget;

import net.alvorix.welfare.util.ErrorReporter;

class PollingThread extends Thread {
    final RobWelfareFooter footer;

    PollingThread(final RobWelfareFooter footer) {
        this.footer = footer;
    }

    @Override
    public void run() {
        try {
            // The flag is read once per 3-second cycle. An interrupt ends the loop through the
            // catch.
            while (this.footer.refreshing) {
                this.footer.handler.sendEmptyMessage(2);
                Thread.sleep(3000L);
            }
        }
        catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
