/*
 * Checks RSAUtility.encrypt against a freshly generated RSA key pair. Its Base64 output must
 * decrypt to the original text with the private key under RSA/ECB/PKCS1Padding, and a key it
 * cannot use or an over-long text must give null.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.fendalin.hariparivar.Utility.RSAUtility;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 60: RSAUtility.encrypt with a Base64 X.509 public key. */
@RunWith(RobolectricTestRunner.class)
public class RSAUtilityJobTest {

    @Test
    public void encryptedTextDecryptsWithThePrivateKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Base64.DEFAULT wraps long output, so encrypt receives a key text containing line breaks.
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        String sealed = RSAUtility.encrypt("4111 1111 1111 1111|12/30", publicKey);
        // A ciphertext as long as the modulus encodes to more than one Base64 line, so wrapped
        // output shows up as a newline; decoding with DEFAULT accepts it.
        assertTrue(sealed.contains("\n"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("4111 1111 1111 1111|12/30", new String(cipher.doFinal(Base64.decode(sealed, Base64.DEFAULT)), "UTF-8"));
    }

    @Test
    public void badKeyOrTooLongTextGivesNull() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        assertNull(RSAUtility.encrypt("data", "bm90IGEga2V5"));
        // The test counts on 300 bytes exceeding one PKCS#1 v1.5 block (key bytes minus 11) for
        // the generated key.
        assertNull(RSAUtility.encrypt(new String(new char[300]).replace('\0', 'x'), publicKey));
    }
}
