/*
 * Computes an HMAC-SHA1 of a string under a string key, and toHex turns the 20-byte digest into 40
 * upper-case hex characters for hmacSha1's result.
 */
package com.ixtaren.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1Signer {

    public static String hmacSha1(String secret, String value)
            throws InvalidKeyException, NoSuchAlgorithmException {
        String algorithm = "HmacSHA1";
        SecretKeySpec keySpec = new SecretKeySpec(secret.getBytes(), algorithm);
        Mac mac = Mac.getInstance(algorithm);
        mac.init(keySpec);
        return toHex(mac.doFinal(value.getBytes()));
    }

    public static String toHex(byte[] bytes) {
        // A null array gives an empty string instead of throwing.
        if (bytes == null) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer(2 * bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                appendHexByte(buffer, bytes[i]);
            }
            return buffer.toString();
        }
    }

    private static void appendHexByte(StringBuffer buffer, byte b) {
        // The mask after the shift drops sign-extended bits: byte -1 (0xFF) gives high nibble 15
        // and low nibble 15, so 'F' then 'F'.
        buffer.append("0123456789ABCDEF".charAt((b >> 4) & 0x0F)).append(
                "0123456789ABCDEF".charAt(b & 0x0F));
    }

}
