/*
 * Triggers the device vibrator from an Activity, either for one duration or for an on/off pattern,
 * through a stateless singleton.
 */
package net.alvorix.welfare.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorHelper {

    private static VibratorHelper instance = null;

    private VibratorHelper() {

    }

    public static VibratorHelper getInstance() {
        if (null == instance) {
            instance = new VibratorHelper();
        }

        return instance;
    }

    /**
     * The Vibrator is fetched from the given Activity on each call, and the app needs the VIBRATE
     * permission for it to work.
     */
    public void vibrate(Activity context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Service.VIBRATOR_SERVICE);

        // Vibrate for the given milliseconds
        vibrator.vibrate(milliseconds);
    }

    public void vibratePattern(Activity context, long[] pattern, boolean repeat) {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Service.VIBRATOR_SERVICE);

        // Vibrate the on/off pattern; when repeating, start again at index 1
        vibrator.vibrate(pattern, repeat ? 1 : -1);
    }

}
