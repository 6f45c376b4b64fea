/*
 * A Runnable that asks the list view for a new layout pass each time it runs.
 */
package net.alvorix.welfare.widget;

class ListLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    ListLayoutRunnable(final HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        this.listView.requestLayout();
    }
}
