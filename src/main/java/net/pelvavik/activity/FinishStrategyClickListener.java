/*
 * Finishes the InviteStrategy activity it holds whenever the attached view is clicked, closing
 * that screen.
 */
package net.pelvavik.activity;

import android.view.View;

class FinishStrategyClickListener implements View.OnClickListener {
    final InviteStrategy strategy;

    FinishStrategyClickListener(InviteStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onClick(View v) {
        strategy.finish();
    }
}
