/*
 * Regex checks for email, mobile-number and URL strings, plus a search that pulls the first
 * ID-card-like number out of free text. Null input gives false or null rather than an exception.
 */
package com.gartetor.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证
 */
public class StringValidator {
    /**
     * 是否为邮箱
     */
    public static boolean isEmail(String input) {
        if (input == null) {
            return false;
        }

        String regExp = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        return Pattern.matches(regExp, input);
    }

    /**
     * 是否为手机号码
     */
    public static boolean isMobileNumber(String input) {
        if (input == null) {
            return false;
        }

        // Exactly 11 digits starting with 1, e.g. 12345678901; country codes, spaces and dashes
        // fail.
        String regExp = "^(1)\\d{10}$";
        return Pattern.matches(regExp, input);
    }

    /**
     * 匹配身份证号
     * 支持字母X
     * 不校验生日
     * 不校验闰年
     */
    public static String findIdCard(String input) {
        if (!TextUtils.isEmpty(input)) {
            // find takes the first match anywhere in the text: digit groups joined by optional
            // dashes, ending in a digit or uppercase X.
            Pattern IDCARD_PATTERN = Pattern.compile("(\\d){1,5}(-?(\\d){1,7}){3}-?(\\d|X)");
            Matcher matcher = IDCARD_PATTERN.matcher(input);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return null;
    }

    /**
     * 是否为url
     */
    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Pattern URL_PATTERN = Pattern.compile("^((http[s]?:\\/\\/)|www\\.)([\\w-]+\\.)+[\\w-]+([\\w-.:/?%&=]*)?$");
        Matcher matcher = URL_PATTERN.matcher(url);
        return matcher.matches();
    }
}
