/*
 * String helpers: a blank check, a URL pattern match and an MD5 hex digest.
 */
package com.example.fz_richeditor_plugin.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    // 网址：协议可省略，域名或IP，可带端口和路径
    private static final Pattern URL = Pattern.compile(
            "^((https?|ftp)://)?([0-9a-z_!~*'()-]+\\.)+[a-z]{2,6}(:[0-9]{1,5})?(/[0-9a-z_!~*'().;?:@&=+$,%#/-]*)?$"
                    + "|^((https?|ftp)://)?([0-9]{1,3}\\.){3}[0-9]{1,3}(:[0-9]{1,5})?(/[0-9a-z_!~*'().;?:@&=+$,%#/-]*)?$",
            Pattern.CASE_INSENSITIVE);

    /**
     * null、空串或只有空白字符时为true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * 是否为网址
     */
    public static boolean isURL(String str) {
        // matches() needs the whole string to fit one of two alternatives: a dotted domain name
        // ending in 2 to 6 letters, or four dotted numbers. For example, "example.com/a" passes
        // and "localhost" does not.
        return str != null && URL.matcher(str).matches();
    }

    /**
     * 32位小写md5
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0..255, and %02x pads to two digits.
                // So byte -1 gives "ff", 10 gives "0a", and the result is 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
