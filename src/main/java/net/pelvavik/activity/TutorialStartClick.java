/*
 * Handles the start tap of the tutorial by saving a seen flag and then leaving for Main.
 */
package net.pelvavik.activity;

import android.view.View;

/**
 * Start button of the last guide page: marks the guide as seen, so Main no longer sends the user
 * here, and opens Main.
 */
class TutorialStartClick implements View.OnClickListener {
	final TutorialActivity activity;

	TutorialStartClick(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// commit writes synchronously, so the flag is stored before Main starts and reads it.
		activity.getSharedPreferences("isOpened", 0).edit().putBoolean("isopened9.2", true).commit();
		activity.goToMain();
	}
}
