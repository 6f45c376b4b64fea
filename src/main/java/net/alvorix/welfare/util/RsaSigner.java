/*
 * Signs text with an RSA private key and returns the signature as Base64, keeping no state between
 * calls.
 */
package net.alvorix.welfare.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    /** ALGORITHM 算法 **/
    private static final String RSA_ALGORITHM = "RSA";

    /** SIGN_ALGORITHM 签名算法 **/
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    /** CHARSET_NAME 字符编码 **/
    private static final String CHARSET_NAME = "UTF-8";

    /**
     * privateKey is Base64 text of a PKCS#8 key, and content is signed as UTF-8 bytes with
     * SHA1WithRSA. Any failure, such as bad Base64 or a bad key, is printed and null is returned,
     * so callers must check for null.
     */
    public static String sign(String content, String privateKey) {

        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Codec.decode(privateKey));

            KeyFactory keyf = KeyFactory.getInstance(RSA_ALGORITHM);

            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(SIGN_ALGORITHM);

            signature.initSign(priKey);
            signature.update(content.getBytes(CHARSET_NAME));

            byte[] signed = signature.sign();

            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
