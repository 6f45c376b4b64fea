/*
 * Passes a tap on a ProgressItemAdapter card's draw button to the adapter's ItemClickListener,
 * along with that card's holder. The listener must be non-null, because no check is made here.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
        final ProgressItemAdapter adapter;
        final ProgressItemAdapter.ProgressItemHolder holder;

        ButtonClickListener(ProgressItemAdapter progressItemAdapter, ProgressItemAdapter.ProgressItemHolder progressItemHolder) {
            this.adapter = progressItemAdapter;
            this.holder = progressItemHolder;
        }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder);
    }
}
