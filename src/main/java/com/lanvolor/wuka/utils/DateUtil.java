/*
 * Each public method supplies one fixed pattern and passes it with the epoch milliseconds to the
 * private helper, so the four methods differ only in their pattern.
 */
package com.lanvolor.wuka.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds in the device time zone.
 */
public class DateUtil {

    /** 订单创建时间 */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** 公告、消息时间 */
    public static String formatAnnounceDate(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** 资金明细分组日期 */
    public static String formatDayRecord(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /** 资金明细每条记录的时间 */
    public static String formatDateRecord(long time) {
        return format("MM-dd HH:mm", time);
    }

    /**
     * A new SimpleDateFormat is built on every call, so no formatter instance is shared between
     * calls.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
