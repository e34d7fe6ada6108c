/*
 * Masks part of a string by rebuilding it from the prefix, count copies of the symbol, and the
 * rest of the text.
 */
package com.drasalin.util;

public class StringUtil {

    /**
     * 把从start开始的count个字符替换成symbol,如("6222021234",4,6,"*") -> "6222******"
     */
    public static String replaceSymbol(String s, int start, int count, String symbol) {
        // substring throws when start or start + count is past the end: an 11-digit phone number
        // works, but 12345 with start 3 and count 4 fails at the suffix.
        StringBuilder sb = new StringBuilder(s.substring(0, start));
        for (int i = 0; i < count; i++) {
            sb.append(symbol);
        }
        sb.append(s.substring(start + count));
        return sb.toString();
    }

    /**
     * 手机号中间四位替换成*,如13812345678 -> 138****5678
     */
    public static String replaceSymbolMiddleAsterisk(String phone) {
        return replaceSymbol(phone, 3, 4, "*");
    }
}
