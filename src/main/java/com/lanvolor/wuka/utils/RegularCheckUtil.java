/*
 * Each check returns true only when the whole string fits its rule, because String.matches anchors
 * the regex at both ends; "123456a" fails isZipCode. The regex checks call s.matches directly, so
 * a null argument throws a NullPointerException. Mobile numbers go through Utils.isMobile, and
 * landline and fax share the TEL pattern. The remaining methods convert dp to pixels and format
 * number strings with thousands separators.
 */
package com.lanvolor.wuka.utils;

import android.content.Context;

import com.lanvolor.wuka.module.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 输入校验与格式化
 */
public class RegularCheckUtil {

    /**
     * An optional area code (0 plus 2 or 3 digits, with an optional hyphen), then 7 or 8 digits,
     * then an optional hyphen with a 1 to 6 digit extension. "010-12345678-123" and "12345678"
     * both match.
     */
    private static final String TEL = "(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?";

    /** 手机号：1开头的11位数字 */
    public static boolean isPhone(String s) {
        return Utils.isMobile(s);
    }

    /** 2-120位中文字符、数字、括号 (半角或全角) */
    public static boolean isName(String s) {
        return s.matches("([\\u4e00-\\u9fa5]|[0-9]|\\(|\\)|\uFF08|\uFF09){2,120}");
    }

    /** 税号：1-20位字母或数字 */
    public static boolean isPayNumber(String s) {
        return s.matches("[A-Za-z0-9]{1,20}");
    }

    /** 银行账号：1-25位数字 */
    public static boolean isBankNum(String s) {
        return s.matches("[0-9]{1,25}");
    }

    /** 2-20位汉字 */
    public static boolean isAllChiness(String s) {
        return s.matches("[\\u4e00-\\u9fa5]{2,20}");
    }

    /** 传真：可带区号与分机号的座机号 */
    public static boolean isFaxes(String s) {
        return s.matches(TEL);
    }

    /** 邮编：6位数字 */
    public static boolean isZipCode(String s) {
        return s.matches("[0-9]{6}");
    }

    /** 手机号或座机号 */
    public static boolean isMobileOrTelPhone(String s) {
        return Utils.isMobile(s) || s.matches(TEL);
    }

    public static boolean isEmoji(String s) {
        return containsEmoji(s);
    }

    /** 含有表情符号：辅助平面字符 (surrogate pairs) 或常见符号表情区 */
    public static boolean containsEmoji(String s) {
        // The string is scanned one UTF-16 char at a time. Any surrogate half means the text has a
        // code point above U+FFFF, so every supplementary-plane character counts, not only emoji.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
                    || c == 0x3030 || c == 0x303D || c == 0xFE0F || c == 0x200D) {
                return true;
            }
        }
        return false;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 1.5 is 4.5 + 0.5 = 5.0, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 千分位并保留decimals位小数，如 1234567.5 -> 1,234,567.50 */
    public static String insertComma(String number, int decimals) {
        // With decimals 2 the pattern becomes "#,##0.00". With 0 it stays "#,##0", which prints no
        // decimal point.
        StringBuilder pattern = new StringBuilder("#,##0");
        for (int i = 0; i < decimals; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        DecimalFormat format = new DecimalFormat(pattern.toString());
        format.setRoundingMode(RoundingMode.HALF_UP);
        // The BigDecimal is parsed from the string, so no binary float rounding happens before
        // HALF_UP: "2.345" with 2 decimals gives "2.35". Text that is not a number throws
        // NumberFormatException.
        return format.format(new BigDecimal(number));
    }
}
