/*
 * Checks pcSecurity.verifyPurchase against a freshly generated RSA key pair. sign makes a
 * SHA1withRSA signature over the UTF-8 bytes of the JSON text. Both the public key and the
 * signature are then handed over as Base64 text.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class pcSecurityTest {
    /**
     * Signed in both tests; the first test swaps its "as1" for "as2" to get data that the
     * signature does not cover.
     */
    private static final String JSON = "{\"orderId\":\"GPA.3301-0001\",\"productId\":\"gpsparcela.as1\","
            + "\"purchaseTime\":1767225600000,\"purchaseState\":0,\"purchaseToken\":\"token\"}";

    @Test
    public void signedDataIsAcceptedAndAChangedByteRefused() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The public key's standard encoding, as Base64 text, is the form verifyPurchase takes as
        // its key.
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        byte[] signature = sign(keys, JSON);
        String base64 = Base64.encodeToString(signature, Base64.DEFAULT);

        assertTrue(pcSecurity.verifyPurchase(key, JSON, base64));
        assertFalse(pcSecurity.verifyPurchase(key, JSON.replace("as1", "as2"), base64));
        // Flipping the lowest bit of a single signature byte must be enough to make the check
        // fail.
        signature[7] ^= 1;
        assertFalse(pcSecurity.verifyPurchase(key, JSON, Base64.encodeToString(signature, Base64.DEFAULT)));
        // An empty signature yields false rather than an exception.
        assertFalse(pcSecurity.verifyPurchase(key, JSON, ""));
    }

    /**
     * Passes only if verifyPurchase throws IOException when the key text does not decode to a
     * public key.
     */
    @Test(expected = IOException.class)
    public void placeholderKeyIsNoKey() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        pcSecurity.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", JSON,
                Base64.encodeToString(sign(keys, JSON), Base64.DEFAULT));
    }

    private static byte[] sign(KeyPair keys, String data) throws Exception {
        // This must be the algorithm verifyPurchase checks with, or the first assertion of the
        // test above would fail.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return signer.sign();
    }
}
