/*
 * Checks a SHA1WithRSA signature over the UTF-8 bytes of a string, using a Base64 X.509-encoded
 * public key and a Base64 signature, both decoded by Base64Decoder.
 */
package com.belralio.crowdsource.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {

    /**
     * Every failure is caught and turned into false, including a bad key, malformed Base64 that
     * decodes to null, or a wrong signature. Because all the work is inside the try block, the
     * declared SignatureException never leaves this method.
     */
    public static boolean verify(String src, String sign, String publicKey) throws SignatureException {
        boolean result = false;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64Decoder.decode(publicKey);


            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature1 = Signature.getInstance("SHA1WithRSA");
            signature1.initVerify(pubKey);
            signature1.update(src.getBytes("utf-8"));

            result = signature1.verify(Base64Decoder.decode(sign));
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }
}
