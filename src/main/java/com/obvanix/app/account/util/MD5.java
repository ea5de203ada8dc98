package com.obvanix.app.account.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.LinkedHashMap;
import java.util.HashMap;

/**
 * MD5 digests and the field ordering that request signing relies on.
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * The 32-character lowercase hex MD5 of the UTF-8 bytes of str, e.g. "" gives
     * "d41d8cd98f00b204e9800998ecf8427e".
     */
    public static String GetMD5Code(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A copy of map that iterates in ascending order of the field names, so a signed string does
     * not depend on the order the fields were put in. A null value is kept as it is.
     */
    public static HashMap<String, String> sortMapByValues(Map<String, String> map) {
        LinkedHashMap<String, String> sorted = new LinkedHashMap<>();
        sorted.putAll(new TreeMap<>(map));
        return sorted;
    }
}
