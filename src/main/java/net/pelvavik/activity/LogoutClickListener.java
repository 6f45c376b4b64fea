/*
 * Signs the user out. It removes the stored account keys and resets the three balance values to
 * "0", both in preferences and in a map sent to Main's current activity. It then clears signedIn
 * and closes Me.
 */
package net.pelvavik.activity;

import android.content.SharedPreferences;
import android.view.View;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

class LogoutClickListener implements View.OnClickListener {
	final Me activity;

	LogoutClickListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SharedPreferences.Editor editor = PrefsHelper.getInstance().getEditor();
		editor.remove("accountType");
		editor.remove("account");
		editor.putString("currentMoney", "0");
		editor.putString("currentFlow", "0");
		editor.putString("totalMoney", "0");
		// commit writes synchronously, so the cleared values are stored before the main screen
		// gets the zeroed map.
		editor.commit();
		
		Map<String, String> currentUser = new HashMap<>();
		currentUser.put("currentMoney", "0");
		currentUser.put("currentFlow", "0");
		currentUser.put("totalMoney", "0");
		AppConfig.getInstance().signedIn = false;
		// Main.currentActivity must be set when this runs, because it is dereferenced without a
		// check.
		Main.currentActivity.sendDataMessage(currentUser);
		
        activity.finish();
    }
}
