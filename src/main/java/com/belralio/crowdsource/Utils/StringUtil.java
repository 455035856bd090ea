/*
 * Blank-string checks and cutting of "yyyy-MM-dd HH:mm..." timestamps for display.
 */
package com.belralio.crowdsource.Utils;

public class StringUtil {
    // yyyy-MM-dd HH:mm 开头的时间，秒可有可无
    private static final String DATE_TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*";

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 列表里的取件时间：去掉年份和秒，"2026-12-16 10:30:00" 得到 "12-16 10:30"。
     * 其它格式原样返回，null 返回 ""。
     */
    public static String subDate(String time) {
        if (isEmpty(time)) {
            return "";
        }
        // Trimming first keeps leading spaces from shifting the fixed substring positions.
        time = time.trim();
        if (time.matches(DATE_TIME)) {
            // Indexes 5 to 16 take month through minute, the 11 characters "MM-dd HH:mm".
            return time.substring(5, 16);
        }
        return time;
    }

    /**
     * 新订单弹窗里的取件时间：只留时和分，"2026-12-16 10:30:00" 得到 "10:30"。
     * 其它格式原样返回，null 返回 ""。
     */
    public static String sublit(String time) {
        if (isEmpty(time)) {
            return "";
        }
        time = time.trim();
        if (time.matches(DATE_TIME)) {
            // Indexes 11 to 16 take only "HH:mm".
            return time.substring(11, 16);
        }
        return time;
    }
}
