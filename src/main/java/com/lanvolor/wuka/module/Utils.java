/*
 * Static helpers in three groups: readers of saved user fields from EasySP storage by fixed keys,
 * format and regex checks for user input, and small device and intent helpers. Nothing keeps state
 * between calls; each preference read builds EasySP from the passed context. cleanToken overwrites
 * the same "token" key that getToken reads, writing an empty string rather than removing the key.
 */
package com.lanvolor.wuka.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.white.easysp.EasySP;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 类说明:工具类
 */
public class Utils {

    /**
     * 获取token
     *
     * @param context 上下文
     * @return token
     */
    public static String getToken(Context context) {
        // Key names must match those used where the values are saved; a different spelling reads a
        // different entry.
        return EasySP.init(context).getString("token");
    }


    public static String getEmpId(Context context) {
        return EasySP.init(context).getString("empId");
    }

    public static String getNickName(Context context) {
        return EasySP.init(context).getString("nickName");
    }

    public static String getMemberName(Context context) {
        return EasySP.init(context).getString("memberName");
    }

    public static String getMobile(Context context) {
        return EasySP.init(context).getString("mobile");
    }

    public static String getEmail(Context context) {
        return EasySP.init(context).getString("email");
    }

    public static String getStatus(Context context) {
        return EasySP.init(context).getString("status");
    }

    /**
     * The key read here is "imgUrl", which is spelled differently from the method name.
     */
    public static String getImagUrl(Context context) {
        return EasySP.init(context).getString("imgUrl");
    }

    public static String getMemberId(Context context) {
        return EasySP.init(context).getString("memberId");
    }

    public static String getLoginName(Context context) {
        return EasySP.init(context).getString("loginName");
    }

    /**
     * 删除token
     *
     * @param context 上下文
     */
    public static void cleanToken(Context context) {
        EasySP.init(context).put("token", "");
    }

    /**
     * 获取deviceId
     *
     * @param context 上下文
     * @return deviceId
     */
    public static String getDeviceId(Context context) {
        // Needs the phone state permission at runtime; without it the id is empty.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 获取deviceName
     *
     * @return deviceName
     */
    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    /**
     * 数字格式化
     *
     * @param value 字符
     * @return 数字
     */
    public static String formatNum(String value) {
        // Null or empty input gives an empty string; non-numeric text makes Double.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        double num = Double.valueOf(value);
        // Formats to two decimals, then strips trailing zeros: "12.5" gives "12.50" and then
        // "12.5", and "3" gives "3.00", then "3.", then "3".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return subZeroAndDot(decimalFormat.format(num));
    }

    /*
     * 使用java正则表达式去掉多余的.与0
     * @param s 字符
     */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are trimmed, so "100" keeps its zeros.
        // The lazy 0+? anchored at the end still removes every trailing zero, and a dot left last
        // is then dropped: "10.0" gives "10." and then "10".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * 手机号校验
     *
     * @param mobiles 手机号
     * @return 手机号验证
     */
    public static boolean isMobile(String mobiles) {
        // Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more.
        return mobiles.matches("^1[3|4|5|6|7|8|9]\\d{9}$");
    }

    /**
     * 邮箱校验
     *
     * @return 邮箱
     */
    public static boolean isEmail(String email) {
        // Needs word characters before the @, optionally joined by -, + or ., and a domain with at
        // least one dot-separated ending; a null argument throws NullPointerException.
        return email.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    }

    /**
     * 密码校验
     *
     * @param password 密码
     * @return 密码
     */
    public static boolean isPassword(String password) {
        // Accepts 8 to 16 characters from letters, digits, underscore and ~!@#$%^&*?. The
        // lookahead rejects strings made only of digits, only of letters or only of those symbols:
        // "abcd1234" passes, "12345678" fails.
        return password.matches("(?!^(\\d+|[a-zA-Z]+|[~!@#$%^&*?]+)$)^[\\w~!@#$%\\^&*?]{8,16}$");
    }

    //公司名称校验
    public static boolean isCompanyName(String companyName) {
        // Accepts 4 to 50 characters, each a CJK ideograph in the basic range, an ASCII or
        // full-width parenthesis, or a digit; letters and spaces fail.
        return companyName.matches("^([\\u4e00-\\u9fa5]|\\(|\\)|\uFF08|\uFF09|[0-9]){4,50}$");
    }

    /**
     * 登录名校验
     *
     * @param name 登录名
     * @return 验证
     */
    public static boolean isLoginName(String name) {
        // Allows only lowercase letters, digits and underscore, 6 to 12 long; any uppercase letter
        // fails.
        return name.matches("^([a-z]|[0-9]|_){6,12}$");
    }

    /**
     * 纯数字
     *
     * @param number 数字
     * @return 验证
     */
    public static boolean isNumber(String number) {
        // The * lets an empty string match, so "" returns true.
        return number.matches("^[0-9]*$");
    }


    /**
     * 支付密码
     *
     * @param pay 支付密码
     * @return 验证
     */
    public static boolean isPay(String pay) {
        return pay.matches("^[0-9]{6}$");
    }

    /**
     * 纯字符
     *
     * @param string 字符
     * @return 验证
     */
    public static boolean isString(String string) {
        return string.matches("^[A-Za-z]+$");
    }

    /**
     * 四舍五入 double 值转Int值 只保留整型，不保留小数点
     */
    public static int getInt(double dd) {

        // new BigDecimal(double) keeps the double's exact binary value, and HALF_UP then rounds
        // away from zero at .5: 2.5 gives 3, -2.5 gives -3. NaN or infinity makes the constructor
        // throw NumberFormatException, as does a result outside int range when parseInt runs.
        BigDecimal bd = new BigDecimal(dd);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return Integer.parseInt(bd.toString());
    }


    /**
     * 拨打电话（打开拨号界面）
     *
     * @param context     上下文
     * @param phoneNumber 电话号码
     */
    public static void callPhone(Context context, String phoneNumber) {
        //用intent打开拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in and places no call itself.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    //判断字符串中是否包含空格
    public static boolean isSpacing(String number) {
        // Checks only the ordinary space character; tabs and other whitespace give false.
        for (int i = 0; i < number.length(); i++) {
            String b = String.valueOf(number.charAt(i));
            if (b.equals(" ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a fixed base string ending in a slash, so a relative image path can be appended
     * directly.
     */
    public static String getImagHost() {
        return "https://media-public.example/";
    }

}
