package io.zenrolin.android.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns any string into a cache key: the lowercase hex MD5 of its UTF-8 bytes, 32 characters from
 * [0-9a-f], which the disk cache accepts as a key.
 */
public class CacheKeys {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                chars[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
                chars[i * 2 + 1] = HEX[digest[i] & 0x0F];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
