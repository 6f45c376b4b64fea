/*
 * Provides static checks for form input: named regex patterns, a length rule, a decimal-scale rule
 * and an 18-character ID card check. Every pattern check goes through matches, which compiles the
 * pattern on each call and requires the whole string to match. The ID card check joins a weighted
 * checksum over the first 17 characters with a format regex whose upper birth year is built from
 * the current year.
 */
package net.alvorix.welfare.util;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

    /** the E-Mail Pattern **/
    public static final String EMAIL_REGEX = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    /**
     * Matches 10 to 13 digits and nothing else.
     */
    public static final String TIMESTAMP_REGEX = "^\\d{10,13}$";

    /**
     * Matches 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
     */
    public static final String MOBILE_REGEX = "^1[34578]\\d{9}$";

    public static final String URL_REGEX = "^https?:\\/\\/[A-Za-z0-9]+\\.[A-Za-z0-9]+[\\.A-Za-z0-9\\/\\\\=?%-&_+!]*$";

    public static final String POSTCODE_REGEX = "^[0-9]{6}$";

    public static final String QQ_REGEX = "^[1-9][0-9]{4,9}$";

    /**
     * Matches 4 to 15 characters, none of them whitespace.
     */
    public static final String PASSWORD_REGEX = "^[\\S]{4,15}$";

    public static final String LETTERS_REGEX = "^[A-Za-z]+$";

    public static final String CHINESE_REGEX = "^[\u4E00-\u9FA5]+$";

    public static final String DECIMAL_REGEX = "^[0-9]+(\\.[0-9]+)?$";

    public static final String POSITIVE_INT_REGEX = "^[1-9][0-9]*$";

    public static final String WHITESPACE_REGEX = ".*\\s+.*";

    /**
     * The first 17 characters form the weighted body, and the character at index 17 is the check
     * character.
     */
    private static int ID_CARD_BODY_LENGTH = 17;

    /**
     * default constructor, declared private to prevent any external instantiation.
     */
    private Validator() {
    }

    //根据定义的REGEX与字符串模式 验证 判断str字符串
    public static boolean matches(String regex, String str) {
        // Compiled on every call. A malformed regex throws PatternSyntaxException, and a null str
        // throws NullPointerException in matcher.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * min and max are inclusive. The whitespace test runs first, so "a b" with whitespaceAllowed
     * false is false at any length.
     */
    public static boolean isLengthValid(String str, int min, int max,
                                        boolean whitespaceAllowed) {
        boolean result = true;

        if (!whitespaceAllowed && containsWhitespace(str)) {
            result = false;
        } else {
            result = result && str.length() >= min && str.length() <= max;
        }

        return result;
    }

    /**
     * Checks if the given field value is a valid e-mail address using the standard regex e-mail pattern.
     *
     * @param _str
     *            the String to check for validity
     * @return true if the String contains a valid e-mail address
     */
    public static boolean isEmail(String _str) {
        return matches(EMAIL_REGEX, _str);
    }

    public static boolean isTimestamp(String _str) {
        return matches(TIMESTAMP_REGEX, _str);
    }

    public static boolean isMobile(String _str) {
        return matches(MOBILE_REGEX, _str);
    }

    public static boolean isUrl(String _str) {
        return matches(URL_REGEX, _str);
    }

    public static boolean isPostcode(String _str) {
        return matches(POSTCODE_REGEX, _str);
    }

    public static boolean isQq(String _str) {
        return matches(QQ_REGEX, _str);
    }

    public static boolean isPassword(String _str) {
        return matches(PASSWORD_REGEX, _str);
    }

    public static boolean isLetters(String _str) {
        return matches(LETTERS_REGEX, _str);
    }

    public static boolean isChinese(String _str) {
        return matches(CHINESE_REGEX, _str);
    }

    public static boolean isDecimal(String _str) {
        return matches(DECIMAL_REGEX, _str);
    }

    /**
     * A scale of -1 accepts any decimal, and 0 accepts integers only. With scale 2, "3.14" matches
     * but "3.141" and "3." do not.
     */
    public static boolean isDecimalWithScale(String decimalStr, int scale) {
        String regex;

        if (scale != -1) {
            regex = "^[0-9]+" + (scale > 0 ? "(\\.[0-9]{1," + scale + "})?" : "") + "$";
        } else {
            regex = DECIMAL_REGEX;
        }

        return matches(regex, decimalStr);
    }

    public static boolean containsWhitespace(String str) {
        return matches(WHITESPACE_REGEX, str);
    }

    public static boolean isValidIdCardFormat(String idCardNumber) {
        // The third and fourth digits of the current year set the upper bound. For a year ending
        // in 37, the year part becomes 20([0-2][0-9]|3[0-7]), which allows 2000 through 2037.
        String year = "" + Calendar.getInstance().get(Calendar.YEAR);
        int digit = Integer.valueOf(year.substring(2, 3));
        // The full shape is a two-digit prefix from the listed set plus four digits, a 19xx or
        // 20xx year, a month of 01-12, a day of 01-31 whatever the month, three digits, and a
        // final digit or x/X, making 18 characters.
        String regex =
                "^(1[1-5]|2[1-3]|3[1-7]|4[1-6]|5[0-4]|6[1-5]|71|8[1-2])\\d{4}(19\\d{2}|20([0-"
                        + (digit - 1)
                        + "][0-9]|"
                        + digit
                        + "[0-"
                        + Integer.valueOf(year.substring(3, 4))
                        + "]))"
                        + "(((0[1-9]|1[0-2])(0[1-9]|[1-2][0-9]|3[0-1])))\\d{3}([0-9]|x|X)$";

        if (idCardNumber.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Input shorter than 18 characters throws ArrayIndexOutOfBoundsException. Subtracting 48 maps
     * '0'-'9' to 0-9. Each value is multiplied by its weight, and the sum mod 11 picks the
     * expected check character. toUpperCase lets a lowercase x pass.
     */
    public static boolean isValidIdCardChecksum(String idCardNumber) {
        boolean result = false;

        int[] wi = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8,
                4, 2};
        char[] verificationCode = new char[]{'1', '0', 'X', '9', '8', '7',
                '6', '5', '4', '3', '2'};

        char[] card = idCardNumber.toCharArray();
        char checkCodeChar = card[ID_CARD_BODY_LENGTH];
        int[] icardInt = new int[ID_CARD_BODY_LENGTH];
        int sum = 0;

        for (int i = 0; i < ID_CARD_BODY_LENGTH; i++) {
            int digit = card[i] - 48;
            icardInt[i] = digit;
            sum += icardInt[i] * wi[i];
        }

        if (Character.toUpperCase(checkCodeChar) == verificationCode[sum % 11]) {
            result = true;
        }

        return result;
    }

    /**
     * The checksum runs first, so short input throws there and is logged and reported as false
     * here. The format regex is tried only when the checksum passes.
     */
    public static boolean isValidIdCard(String idcard) {
        boolean result = false;

        try {
            result = isValidIdCardChecksum(idcard);
            result = result && isValidIdCardFormat(idcard);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
            result = false;
        }

        return result;
    }

    /**
     * Prints false, because "sdf" contains no whitespace.
     */
    public static void main(String[] args) {
        Pattern pt = Pattern.compile(Validator.WHITESPACE_REGEX);
        Matcher m = pt.matcher("sdf");
        System.out.println(m.matches());
    }
}
