/*
 * Computes the MD5 digest of a string's UTF-8 bytes as hexadecimal text.
 */
package com.drasalin.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Encryption {

    /**
     * 32位小写十六进制的MD5（UTF-8字节）
     */
    public static String getPassword32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a negative byte into 0 to 255 and %02x pads it to two digits, so
                // byte -1 becomes "ff" and 5 becomes "05", which gives 32 characters for 16 bytes.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
