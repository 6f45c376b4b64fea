/*
 * Wraps one SharedPreferences file, named by AppConfig.settingsKey, and a single shared Editor
 * behind a lazy singleton. init opens the file only on the first call and copies two counters into
 * AppConfig. Every other method uses preferences or editor directly, so calling them before init
 * throws NullPointerException.
 */
package net.alvorix.welfare.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static PrefsHelper instance = null;
    private static SharedPreferences preferences = null;
    private static SharedPreferences.Editor editor = null;

    private PrefsHelper() {
    }

    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (null == preferences) {
            // Mode 0 is MODE_PRIVATE.
            preferences = context.getSharedPreferences(AppConfig.settingsKey, 0);
            editor = preferences.edit();
            // Both counters default to 0 when the keys are absent.
            AppConfig.robMoneyTimes = preferences.getInt("robMoneyTimes", 0);
            AppConfig.robFlowTimes = preferences.getInt("robFlowTimes", 0);
        }
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * commit writes to disk synchronously before returning; its success flag is ignored here.
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
}
