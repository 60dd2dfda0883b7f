/*
 * Formats bytes as lower-case hex text.
 */
package com.calreria.libs.common;

public class ByteUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex, two characters per byte. */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble, then low; the & 0x0f after the shift drops sign extension, so byte -1
            // gives "ff".
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }
}
