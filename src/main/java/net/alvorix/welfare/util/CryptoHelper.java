/*
 * Encrypts text with a password-derived AES-GCM key into one hex string, decrypts that string
 * again, and produces hex digests (MD5 and SHA family) of strings and files. encrypt and decrypt
 * share a fixed layout: a 16-byte PBKDF2 salt, the 12-byte IV that decrypt expects, then the
 * ciphertext with its GCM tag, all hex-encoded. Because of that layout, decrypt slices the
 * hexToBytes output at offsets 16 and 28. Instance methods are reached through the lazily created
 * singleton from getInstance. The static md5 and its helpers write lowercase hex, while toHex
 * writes uppercase.
 */
package net.alvorix.welfare.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class CryptoHelper {

    /**
     * Created on the first getInstance call, with no locking; it is the only state the class
     * keeps.
     */
    private static CryptoHelper instance = null;

    private static final String[] HEX_CHARS = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    public static final String EMPTY_STRING = "";

    /**
     * Mode codes accepted by digestString and digestFile; any other value matches no case and
     * selects no algorithm.
     */
    public static final int MD5 = 1;
    public static final int SHA1 = 2;
    public static final int SHA256 = 3;
    public static final int SHA384 = 4;
    public static final int SHA512 = 5;

    private CryptoHelper() {
    }

    public static CryptoHelper getInstance() {
        if (instance == null) {
            instance = new CryptoHelper();
        }

        return instance;
    }

    public static void main(String[] args) throws Exception {
    }

    /**
     * A fresh random salt and IV on every call mean the same text and password encrypt differently
     * each time. Example: 5 bytes of UTF-8 text give 21 cipher bytes (5 plus a 16-byte tag), so
     * the result has 32 + 24 + 42 = 98 hex characters.
     */
    public String encrypt(String clearText, String password) throws Exception {
        byte[] key = null;
        byte[] clear = null;

        // the AES key is derived from the password and a random salt (PBKDF2); the text keeps the
        // salt and the IV before the ciphertext
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // 10000 iterations and a 128-bit output give an AES-128 key; decrypt must use exactly the
        // same parameters or the tag check fails.
        key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 128)).getEncoded();

        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        clear = clearText.getBytes("utf-8");
        // No IV is passed in, so the provider generates a random one; it can only be read with
        // getIV after this init, which is why the return line reads it there.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);

        byte[] encrypted = cipher.doFinal(clear);
        return toHex(salt) + toHex(cipher.getIV()) + toHex(encrypted);
    }

    /**
     * Reverses encrypt: bytes 0-15 are the salt, 16-27 the IV, and the rest is ciphertext plus
     * tag. A wrong password or altered text makes doFinal throw an AEADBadTagException instead of
     * returning wrong text; input shorter than 28 bytes fails in copyOfRange.
     */
    public String decrypt(String cryptoText, String password) throws Exception {
        byte[] key = null;
        byte[] encrypted = null;

        byte[] all = hexToBytes(cryptoText);
        key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                new PBEKeySpec(password.toCharArray(), Arrays.copyOfRange(all, 0, 16), 10000, 128)).getEncoded();

        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        encrypted = Arrays.copyOfRange(all, 28, all.length);
        // The tag length is given as 128 bits, and the IV is the 12 bytes right after the salt.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(128, Arrays.copyOfRange(all, 16, 28)));

        byte[] cleartext = cipher.doFinal(encrypted);

        return new String(cleartext);
    }

    /**
     * Digests the UTF-8 bytes of str (commons-codec) and returns lowercase hex, for example 64
     * characters for SHA256. An unknown mode returns the empty string.
     */
    public String digestString(String str, int mode) throws Exception {
        String result = "";

        switch (mode) {
        case MD5:
            result = new String(Hex.encodeHex(DigestUtils.md5(str)));
            break;
        case SHA1:
            result = new String(Hex.encodeHex(DigestUtils.sha1(str)));
            break;
        case SHA256:
            result = new String(Hex.encodeHex(DigestUtils.sha256(str)));
            break;
        case SHA384:
            result = new String(Hex.encodeHex(DigestUtils.sha384(str)));
            break;
        case SHA512:
            result = new String(Hex.encodeHex(DigestUtils.sha512(str)));
            break;
        default:
            break;
        }

        return result;
    }

    /**
     * The file is streamed through the digest rather than read whole. The finally block closes the
     * stream on success and on failure, and the exception is rethrown unchanged. An unknown mode
     * still opens and closes the file but returns null.
     */
    public String digestFile(File file, int mode) throws Exception {
        String result = null;
        InputStream is = null;

        try {
            is = new FileInputStream(file);

            switch (mode) {
            case MD5:
                result = new String(Hex.encodeHex(DigestUtils.md5(is)));
                break;
            case SHA1:
                result = new String(Hex.encodeHex(DigestUtils.sha1(is)));
                break;
            case SHA256:
                result = new String(Hex.encodeHex(DigestUtils.sha256(is)));
                break;
            case SHA384:
                result = new String(Hex.encodeHex(DigestUtils.sha384(is)));
                break;
            case SHA512:
                result = new String(Hex.encodeHex(DigestUtils.sha512(is)));
                break;
            default:
                break;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return result;
    }

    /**
     * Writes two uppercase hex characters per byte. The & 0xFF turns signed bytes into 0-255, so
     * -1 becomes 255, "ff", then "FF". The value 10 gives "a", which is padded to "0A".
     */
    public String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hexStr = Integer.toHexString(buf[i] & 0xFF);

            if (hexStr.length() == 1) {
                hexStr = '0' + hexStr;
            }

            result.append(hexStr.toUpperCase());
        }

        return result.toString();
    }

    /**
     * Parses two characters per byte, high nibble first, in either case, so toHex output
     * round-trips. Example: "1F" gives 1*16 + 15 = 31. An empty string returns null, a trailing
     * odd character is ignored, and a non-hex character throws NumberFormatException.
     */
    public byte[] hexToBytes(String hexText) {
        byte[] result = null;

        if (hexText.length() < 1) {
            result = null;
        } else {
            result = new byte[hexText.length() / 2];
            for (int i = 0; i < hexText.length() / 2; i++) {
                int high = Integer.parseInt(
                        hexText.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(
                        hexText.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }
        }

        return result;
    }

    private static String toHexString(byte[] buf) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            result.append(byteToHex(buf[i]));
        }

        return result.toString();
    }

    /**
     * Negative bytes are shifted by 256 before the nibbles are split. For example, -2 becomes 254,
     * which gives digits 15 and 14, or "fe".
     */
    private static String byteToHex(byte number) {
        int num = number;

        if (num < 0) {
            num += 256;
        }

        int d1 = num / 16;
        int d2 = num % 16;

        return HEX_CHARS[d1] + HEX_CHARS[d2];
    }

    /**
     * Returns the MD5 of text as lowercase hex. A null or empty encoding falls back to the
     * platform default charset. Any exception is swallowed, and result then still holds the copy
     * of text made before hashing.
     */
    public static String md5(String text, String encoding) {
        String result = null;
        try {
            result = new String(text);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (encoding == null || EMPTY_STRING.equals(encoding)) {
                result = toHexString(md.digest(result.getBytes()));
            } else {
                result = toHexString(md.digest(result.getBytes(encoding)));
            }
        } catch (Exception e) {
        }
        return result;
    }

}
