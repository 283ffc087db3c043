/*
 * Converts text to numbers, treating null or empty strings as zero instead of passing them on to
 * the standard parsers.
 */
package com.elnoren.reader.cache2;

/**
 * 数字解析器
 * 
 */
public class NumberParser {

    /**
     * 转换成Float
     * 
     * @param str
     * @return
     */
    public static float parseFloat(String str) {
        if (str == null || str.equals("")) {
            return 0;
        }
        // Any other text that is not a number, such as "abc", throws NumberFormatException.
        return Float.parseFloat(str);
    }

    /**
     * 转换成Int
     * 
     * @param str
     * @return
     */
    public static int parseInt(String str) {
        if (str == null || str.equals("")) {
            return 0;
        }
        return Integer.parseInt(str);
    }
}
