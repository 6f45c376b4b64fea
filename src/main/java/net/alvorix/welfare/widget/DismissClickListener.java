/*
 * Dismisses the owning ItemListDialog whenever the view it is attached to is clicked.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ItemListDialog dialog;

	DismissClickListener(ItemListDialog owner) {
		this.dialog = owner;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
