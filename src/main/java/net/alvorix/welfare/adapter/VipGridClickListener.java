/*
 * Opens the Vip activity from the adapter's context. MakeMoneyAdapter sets it on a grid row's
 * reward area when that row shows a VIP price.
 */
package net.alvorix.welfare.adapter;

import android.content.Intent;
import android.view.View;

import net.pelvavik.activity.Vip;

class VipGridClickListener implements View.OnClickListener {
    final MakeMoneyAdapter adapter;

        VipGridClickListener(MakeMoneyAdapter makeMoneyAdapter) {
            this.adapter = makeMoneyAdapter;
        }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, Vip.class);
        adapter.context.startActivity(intent);
    }
}
