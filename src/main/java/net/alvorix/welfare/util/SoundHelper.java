/*
 * Plays the app's new-message sound through a SoundPool and caches two on/off preference strings.
 * init builds the pool and loads the sample once, and playSound assumes init has already run.
 */
package net.alvorix.welfare.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import net.alvorix.welfare.R;

public class SoundHelper {

    private static SoundPool soundPool = null;
    public static String msgSoundSwitch;
    public static String msgShakeSwitch;
    private static SoundHelper instance = null;

    private SoundHelper() {
    }

    public static SoundHelper getInstance() {
        if (instance == null) {
            instance = new SoundHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (null == soundPool) {
            // Up to 10 streams play at once on the system stream; the last argument is the source
            // quality.
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            soundPool.load(context, R.raw.new_msg, 1);

            // Both switches default to "1" when unset; they are read through PrefsHelper, so its
            // init must run first.
            msgSoundSwitch = PrefsHelper.getInstance().getString("msgSoundSwitch", "1");
            msgShakeSwitch = PrefsHelper.getInstance().getString("msgShakeSwitch", "1");
        }
    }

    public void playSound() {
        // Relies on the one sample loaded in init having sound ID 1. It plays at full left and
        // right volume, priority 0, with no loop, at normal rate. SoundPool loads asynchronously,
        // so a call made before loading ends may play nothing.
        soundPool.play(1, 1, 1, 0, 0, 1);
    }
}
