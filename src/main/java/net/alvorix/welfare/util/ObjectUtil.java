/*
 * Tests emptiness through toString: " " is empty, while 0 or an empty list ("[]") is not.
 */
package net.alvorix.welfare.util;

public class ObjectUtil {

    /**
     * True for null and for text that is empty once trimmed.
     */
    public static boolean isEmpty(Object o) {
        return o == null || o.toString().trim().length() == 0;
    }
}
