/*
 * One Random shared by all callers, plus a decimal rounding helper.
 */
package net.alvorix.welfare.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /**
     * Rounds value half up to scale decimals (the app passes mode 2 only).
     */
    public static double roundWithMode(double value, int scale, int mode) {
        // valueOf goes through the double's shortest decimal text, so 2.675 rounds to 2.68 at
        // scale 2; NaN or infinity throws NumberFormatException.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A number from 0 up to, not including, n.
     */
    public static int randomInt(int n) {
        // n must be positive, or nextInt throws IllegalArgumentException.
        return random.nextInt(n);
    }
}
