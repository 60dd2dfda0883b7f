/*
 * Hashes a string with MD5 and returns the digest as hex text through ByteUtils.toHexString, or an
 * empty string when MD5 is unavailable.
 */
package com.calreria.libs.crypto;

import com.calreria.libs.common.ByteUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest {

    public static String md5(String raw) {
        String str = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset; a null raw throws NullPointerException, which is
            // not caught.
            digest.update(raw.getBytes());
            byte[] messageDigest = digest.digest();
            // Create Hex String
            str = ByteUtils.toHexString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }

}
