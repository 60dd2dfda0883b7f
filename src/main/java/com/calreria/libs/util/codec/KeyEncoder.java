/*
 * Turns a raw string into a cache key by returning its MD5 digest from Md5Digest.
 */
package com.calreria.libs.util.codec;

import com.calreria.libs.crypto.Md5Digest;

public class KeyEncoder {

    /** The cache key of a user's data: the same md5 as WeJumpProApp.getHashedUid(). */
    public static String encode(String raw) {
        return Md5Digest.md5(raw);
    }
}
