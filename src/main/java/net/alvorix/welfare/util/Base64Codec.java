/*
 * Converts between byte arrays and standard Base64 text with '=' padding, using two lookup tables
 * built once in the static initializer. encode splits the input into 3-byte groups that each
 * become four characters, then pads a one- or two-byte remainder. decode first compacts out
 * whitespace and rejects text whose stripped length is not a multiple of four or that holds
 * characters outside the alphabet. It decodes the final group separately so that group can accept
 * padding. Both methods return null for null input and an empty result for empty input.
 */
package net.alvorix.welfare.util;

public final class Base64Codec {

    private static final int BASE64_ALPHABET_SIZE = 64;
    /**
     * Covers 7-bit ASCII only; isBase64Char checks this bound before indexing, so any char at or
     * above 0x80 is rejected rather than read past the table.
     */
    private static final int DECODE_TABLE_SIZE = 0x80;
    private static final int BITS_PER_GROUP = 24;
    private static final int CHARS_PER_GROUP = 4;
    private static final int BITS_PER_BYTE = 8;
    private static final int HALF_WORD_BITS = 16;
    /**
     * Isolates the sign bit of a byte; a non-zero result means the byte is negative and its
     * shifted value needs its high bits cleared.
     */
    private static final int SIGN_BIT_MASK = -128;


    private static char PAD_CHAR = '=';

    // maps an ASCII character to its 6-bit value, -1 for characters outside the alphabet
    private static byte[] DECODE_TABLE;

    private static char[] ENCODE_TABLE;

    static {

        DECODE_TABLE = new byte[DECODE_TABLE_SIZE];
        ENCODE_TABLE = new char[BASE64_ALPHABET_SIZE];

        // Every slot starts at -1 so that any character not assigned below counts as invalid.
        for (int i = 0; i < DECODE_TABLE_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Encoding order is A-Z for 0-25, a-z for 26-51, digits for 52-61, then '+' and '/'; the
        // decode table above is its exact inverse.
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    private static boolean isBase64Char(char c) {
        return (c < DECODE_TABLE_SIZE) && (DECODE_TABLE[c] != -1);
    }

    public static String encode(byte[] raw) {
        String base64 = null;

        if (raw == null) {
            base64 = null;
        } else {
            int totalBits = raw.length * BITS_PER_BYTE;
            if (totalBits == 0) {
                base64 = new String("");
            } else {
                int tail = totalBits % BITS_PER_GROUP;
                int numTriples = totalBits / BITS_PER_GROUP;
                // Each full or partial 3-byte group produces four characters: for 5 input bytes,
                // 40 bits give numTriples 1 and tail 16, so the output is 8 characters.
                int resultLength = 4 * (tail != 0 ? numTriples + 1 : numTriples);
                char output[] = new char[resultLength];

                int inCursor = 0;
                int outCursor = 0;
                for (int i = 0; i < numTriples; i++) {
                    // Worked case: bytes 77, 97 and 110 give table indexes 19, 22, 5 and 46, which
                    // produce TWFu.
                    byte val0 = raw[inCursor++];
                    byte val1 = raw[inCursor++];
                    byte val2 = raw[inCursor++];

                    // shifts of negative bytes clear the sign-extended bits
                    byte lower4 = (byte) (val1 & 0xf);
                    byte top2 = (byte) (val0 & 0x3);
                    // For a negative byte the arithmetic shift fills the top bits with ones, and
                    // XOR with 0xc0 clears the two that stay inside the byte, so 0xFF yields 63
                    // instead of -1. The 0xf0 and 0xfc masks do the same for shifts of four and
                    // six.
                    byte upper2 = (byte) ((val0 & SIGN_BIT_MASK) == 0 ? val0 >> 2 : (val0 >> 2) ^ 0xc0);
                    byte upper4 = (byte) ((val1 & SIGN_BIT_MASK) == 0 ? val1 >> 4 : (val1 >> 4) ^ 0xf0);
                    byte upper6 = (byte) ((val2 & SIGN_BIT_MASK) == 0 ? val2 >> 6 : (val2 >> 6) ^ 0xfc);

                    output[outCursor++] = ENCODE_TABLE[upper2];
                    // The second character joins the low two bits of the first byte with the high
                    // four of the second; the third joins the low four of the second with the high
                    // two of the third.
                    output[outCursor++] = ENCODE_TABLE[upper4 | (top2 << 4)];
                    output[outCursor++] = ENCODE_TABLE[upper6 | (lower4 << 2)];
                    output[outCursor++] = ENCODE_TABLE[val2 & 0x3f];
                }

                // A single leftover byte gives two characters, the second carrying its low two
                // bits shifted up, followed by two pads.
                if (tail == BITS_PER_BYTE) {
                    byte val0 = raw[inCursor++];
                    byte top2 = (byte) (val0 & 0x3);
                    byte upper2 = (byte) ((val0 & SIGN_BIT_MASK) == 0 ? val0 >> 2 : (val0 >> 2) ^ 0xc0);

                    output[outCursor++] = ENCODE_TABLE[upper2];
                    output[outCursor++] = ENCODE_TABLE[(top2 << 4)];
                    output[outCursor++] = PAD_CHAR;
                    output[outCursor++] = PAD_CHAR;
                } else if (tail == BITS_PER_BYTE * 2) {
                    byte val0 = raw[inCursor++];
                    byte val1 = raw[inCursor];
                    byte lower4 = (byte) (val1 & 0xf);
                    byte top2 = (byte) (val0 & 0x3);
                    byte upper2 = (byte) ((val0 & SIGN_BIT_MASK) == 0 ? val0 >> 2 : (val0 >> 2) ^ 0xc0);
                    byte upper4 = (byte) ((val1 & SIGN_BIT_MASK) == 0 ? val1 >> 4 : (val1 >> 4) ^ 0xf0);

                    output[outCursor++] = ENCODE_TABLE[upper2];
                    output[outCursor++] = ENCODE_TABLE[upper4 | (top2 << 4)];
                    output[outCursor++] = ENCODE_TABLE[(lower4 << 2)];
                    output[outCursor++] = PAD_CHAR;
                }
                base64 = new String(output);
            }
        }
        return base64;
    }

    public static byte[] decode(String base64) {
        byte raw[] = null;

        if (base64 != null) {

            char[] text = base64.toCharArray();
            // toCharArray returns a fresh array, so compacting it in place leaves the caller's
            // string untouched, and whitespace may appear anywhere in the input.
            int strippedLength = stripWhitespace(text);

            // A stripped length not divisible by four leaves raw null, so such input returns null.
            if ((strippedLength % CHARS_PER_GROUP) == 0) {
                int numFourByteGroups = (strippedLength / CHARS_PER_GROUP);
                if (numFourByteGroups == 0) {
                    raw = new byte[0];
                } else {
                    // Sized for full groups; when the last group is padded, the bytes are copied
                    // into a shorter array below.
                    byte result[] = new byte[numFourByteGroups * 3];

                    int inCursor = 0;
                    int outCursor = 0;
                    int i;
                    // Every group except the last must hold four alphabet characters, so padding
                    // anywhere before the final group causes a null return.
                    for (i = 0; i < numFourByteGroups - 1; i++) {
                        char val0 = text[inCursor++];
                        if (!isBase64Char(val0)) {
                            return null;
                        }
                        char val1 = text[inCursor++];
                        if (!isBase64Char(val1)) {
                            return null;
                        }
                        char val2 = text[inCursor++];
                        if (!isBase64Char(val2)) {
                            return null;
                        }
                        char val3 = text[inCursor++];
                        if (!isBase64Char(val3)) {
                            return null;
                        }

                        byte u0 = DECODE_TABLE[val0];
                        byte u1 = DECODE_TABLE[val1];
                        byte u2 = DECODE_TABLE[val2];
                        byte u3 = DECODE_TABLE[val3];

                        // Rebuilds three bytes from four 6-bit values: the six bits of u0 with the
                        // top two of u1, then the low four of u1 with the top four of u2, then the
                        // low two of u2 with all of u3.
                        result[outCursor++] = (byte) ((u0 << 2) | (u1 >> 4));
                        result[outCursor++] = (byte) (((u1 & 0xf) << 4) | ((u2 >> 2) & 0xf));
                        result[outCursor++] = (byte) ((u2 << 6) | u3);
                    }

                    // last group may carry one or two padding characters
                    {
                        char val0 = text[inCursor++];
                        if (!isBase64Char(val0)) {
                            return null;
                        }
                        char val1 = text[inCursor++];
                        if (!isBase64Char(val1)) {
                            return null;
                        }

                        byte u0 = DECODE_TABLE[val0];
                        byte u1 = DECODE_TABLE[val1];

                        char val2 = text[inCursor++];
                        char val3 = text[inCursor++];

                        // Four alphabet characters decode to three bytes, and the full-sized array
                        // is returned as is.
                        if (isBase64Char(val2) && isBase64Char(val3)) {
                            byte u2 = DECODE_TABLE[val2];
                            byte u3 = DECODE_TABLE[val3];

                            result[outCursor++] = (byte) ((u0 << 2) | (u1 >> 4));
                            result[outCursor++] = (byte) (((u1 & 0xf) << 4) | ((u2 >> 2) & 0xf));
                            result[outCursor++] = (byte) ((u2 << 6) | u3);
                            raw = result;
                        } else if (isPadChar(val2) && isPadChar(val3)) {
                            // With '==' only one byte is encoded, so u1's low four bits must be
                            // zero; any other value is rejected.
                            if ((u1 & 0xf) != 0) {
                                return null;
                            }
                            byte tmp[] = new byte[i * 3 + 1];
                            System.arraycopy(result, 0, tmp, 0, i * 3);
                            // outCursor equals i * 3 here, the index just past the copied full
                            // groups.
                            tmp[outCursor] = (byte) ((u0 << 2) | (u1 >> 4));
                            raw = tmp;
                        } else if (!isPadChar(val2) && isPadChar(val3)) {
                            byte u2 = DECODE_TABLE[val2];
                            // With a single '=' two bytes are encoded, so u2's low two bits must
                            // be zero.
                            if ((u2 & 3) != 0) {
                                return null;
                            }
                            byte tmp[] = new byte[i * 3 + 2];
                            System.arraycopy(result, 0, tmp, 0, i * 3);
                            tmp[outCursor++] = (byte) ((u0 << 2) | (u1 >> 4));
                            tmp[outCursor] = (byte) (((u1 & 0xf) << 4) | ((u2 >> 2) & 0xf));
                            raw = tmp;
                        } else {
                            // Reached whenever the fourth character is not '=' and the last two
                            // are not both alphabet characters.
                            return null;
                        }
                    }
                }
            }
        }
        return raw;
    }

    // compacts the array in place and returns the number of non-whitespace characters
    private static int stripWhitespace(char data[]) {
        int newSize = 0;

        if (data != null) {
            int len = data.length;
            for (int i = 0; i < len; i++) {
                if (!isWhitespace(data[i])) {
                    data[newSize++] = data[i];
                }
            }
        }
        return newSize;
    }

}
