/*
 * Hands a tap on a claimable MakeMoneyAdapter row to the adapter's ItemActionListener.onClaim.
 * getView creates one of these on each bind with that row's holder, so the callback gets the map
 * of the row that was tapped.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

class ClaimClickListener implements View.OnClickListener {
    final MakeMoneyAdapter adapter;
    final MakeMoneyAdapter.MakeMoneyHolder holder;

        ClaimClickListener(MakeMoneyAdapter makeMoneyAdapter, MakeMoneyAdapter.MakeMoneyHolder makeMoneyHolder) {
            this.adapter = makeMoneyAdapter;
            this.holder = makeMoneyHolder;
        }

    @Override
    public void onClick(View v) {
        // Calls onClaim, and does nothing when no listener was given.
        if (adapter.listener != null)
            adapter.listener.onClaim(this.holder);
    }
}
