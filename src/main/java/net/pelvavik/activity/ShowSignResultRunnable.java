/*
 * Runnable that shows a sign-in result on the sign-in thread's activity as "+" followed by result,
 * and records the sign state.
 */
package net.pelvavik.activity;

import android.content.Context;

class ShowSignResultRunnable implements Runnable {
	final MeSignInThread parent;
	final String result;

	ShowSignResultRunnable(MeSignInThread loadMapListThread, String result) {
		parent = loadMapListThread;
		this.result = result;
	}

	@Override
	public void run() {
		parent.activity.signText.setText("+" + result);
		// Commits the string "2" under key sign in the Config.SETTING preferences; commit writes
		// synchronously.
		parent.activity.getSharedPreferences("Config.SETTING", Context.MODE_PRIVATE).edit()
				.putString("sign", new StringBuilder().append(2).append("").toString())
				.commit();
	}
}
