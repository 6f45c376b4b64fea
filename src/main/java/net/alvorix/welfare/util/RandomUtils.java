package net.alvorix.welfare.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /**
     * Rounds value to scale decimals; mode 2 (the only one the app passes) rounds half up.
     */
    public static double roundWithMode(double value, int scale, int mode) {
        RoundingMode roundingMode = mode == 2 ? RoundingMode.HALF_UP : RoundingMode.valueOf(mode);
        return BigDecimal.valueOf(value).setScale(scale, roundingMode).doubleValue();
    }

    /**
     * A number from 0 up to, not including, n.
     */
    public static int randomInt(int n) {
        return random.nextInt(n);
    }
}
