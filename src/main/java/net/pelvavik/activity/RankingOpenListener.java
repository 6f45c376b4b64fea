/*
 * Click handler that starts RankingActivity on each click, with the stored activity as the launch
 * context.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class RankingOpenListener implements View.OnClickListener {
	final Me activity;

	RankingOpenListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Explicit intent naming the target class, so no intent filter is needed.
		Intent intent = new Intent(activity, RankingActivity.class);
		activity.startActivity(intent);
	}
}
