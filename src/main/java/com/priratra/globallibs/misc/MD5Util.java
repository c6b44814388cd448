/*
 * Hashes a string as MD5 and renders the 16-byte digest as 32 lower-case hex digits.
 */
package com.priratra.globallibs.misc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /** lower-case hex MD5 of the UTF-8 bytes */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // The mask turns a negative byte such as -1 into 255, printed "ff". %02x pads
                // small values, so 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
