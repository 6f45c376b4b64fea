/*
 * Forwards a join button click to the adapter's IssueJoinListener with this row's holder; the
 * listener is read at click time, so a null one means nothing happens.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

class IssueJoinClickListener implements View.OnClickListener{
    final IssueListAdapter.IssueViewHolder holder;
    final IssueListAdapter adapter;

    IssueJoinClickListener(IssueListAdapter adapter, IssueListAdapter.IssueViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        if(adapter.listener != null){
            adapter.listener.onJoinClick(holder);
        }
    }
}
