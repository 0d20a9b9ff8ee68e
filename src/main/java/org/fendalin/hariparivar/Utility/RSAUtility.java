/*
 * Encrypts a string with an RSA public key given as Base64-encoded X.509 bytes, using PKCS#1 v1.5
 * padding, and returns the ciphertext as Base64.
 */
package org.fendalin.hariparivar.Utility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

    public static String encrypt(String data, String publicKeyStr) {

        try {
            byte[] publicKeyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // A single doFinal block limits the input to the key length in bytes minus 11; longer
            // data throws, and null is returned.
            byte[] cipherText = cipher.doFinal(data.getBytes("UTF-8"));

            return Base64.encodeToString(cipherText, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
