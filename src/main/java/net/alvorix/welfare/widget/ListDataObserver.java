/*
 * Keeps a HorizontalListView in step with its adapter. A data change sets dataChanged while
 * holding the view's own lock, and an invalidation calls reset. Both cases then redraw and ask for
 * a new layout pass.
 */
package net.alvorix.welfare.widget;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    ListDataObserver(final HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        synchronized (this.listView) {
            this.listView.dataChanged = true;
        }
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
