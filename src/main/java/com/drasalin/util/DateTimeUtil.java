/*
 * Formats, parses and compares date strings with SimpleDateFormat in the Chinese locale, building
 * a new formatter on every call. Parse failures come back as null, 0 or Integer.MIN_VALUE. The
 * formatting helpers return the input text unchanged instead of throwing, and the day-group label
 * relies on daysFromToday for its relative names.
 */
package com.drasalin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具，默认格式 yyyy-MM-dd HH:mm:ss；不是日期的文字不抛异常
 */
public class DateTimeUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getNowDateTimeString(String pattern) {
        return dateToString(new Date(), pattern);
    }

    public static String timeToString(long millis) {
        return dateToString(new Date(millis), DEFAULT_PATTERN);
    }

    public static String dateToString(Date date, String pattern) {
        // A null date formats as an empty string.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 解析失败返回 null */
    public static Date stringToDate(String dateTime, String pattern) {
        if (dateTime == null) {
            return null;
        }
        try {
            // The formatter is lenient and parse reads only a leading match, so trailing text is
            // ignored and out-of-range fields roll over (month 13 becomes January of the next
            // year).
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 解析失败返回 0 */
    public static long stringToTime(String dateTime, String pattern) {
        Date date = stringToDate(dateTime, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static long stringToTime(String dateTime) {
        return stringToTime(dateTime, DEFAULT_PATTERN);
    }

    public static String formatDate(String dateTime, String toPattern) {
        return formatDate(dateTime, DEFAULT_PATTERN, toPattern);
    }

    /** 不是该格式的文字（如“长期”）原样返回 */
    public static String formatDate(String dateTime, String fromPattern, String toPattern) {
        Date date = stringToDate(dateTime, fromPattern);
        if (date == null) {
            // Unparseable text is returned as is; null becomes an empty string.
            return dateTime == null ? "" : dateTime;
        }
        return dateToString(date, toPattern);
    }

    /**
     * 两个时间的间隔，如“1天2小时5分”
     *
     * @param type 精确到：1 小时，2 分钟，3 秒
     */
    public static String getTimeInterval(Date start, Date end, int type) {
        if (start == null || end == null) {
            return "";
        }
        // Order of the two dates does not matter because the absolute difference is used, and
        // milliseconds are dropped to whole seconds.
        long seconds = Math.abs(end.getTime() - start.getTime()) / 1000;
        // Splits into days, hours, minutes and seconds: 93,900 s gives 1, 2, 5 and 0.
        long[] values = {seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60};
        String[] units = {"天", "小时", "分", "秒"};
        StringBuilder result = new StringBuilder();
        // Parts equal to zero are skipped, so 1 day, 0 hours and 5 minutes prints 1天5分 when
        // minutes are included.
        for (int i = 0; i <= Math.min(type + 1, 3); i++) {
            if (values[i] > 0) {
                result.append(values[i]).append(units[i]);
            }
        }
        // If every included part was zero, the last unit the loop covered is printed with 0.
        return result.length() > 0 ? result.toString() : "0" + units[Math.min(type + 1, 3)];
    }

    /**
     * 按天分组的标题：前天、昨天、今天、明天、后天，今年其他日子“M月d日”，其他年份“yyyy年M月d日”
     */
    public static String divideTheDate(String dateTime) {
        // Unparseable text is returned unchanged instead of a label.
        Date date = stringToDate(dateTime, DEFAULT_PATTERN);
        if (date == null) {
            return dateTime == null ? "" : dateTime;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // daysFromToday parses the same text with the same pattern, so here it returns a real day
        // count and never MIN_VALUE.
        switch (daysFromToday(dateTime)) {
            case -2:
                return "前天";
            case -1:
                return "昨天";
            case 0:
                return "今天";
            case 1:
                return "明天";
            case 2:
                return "后天";
            default:
                String day = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
                // Dates in the current year print as month and day only; other years get the year
                // as a prefix.
                if (calendar.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
                    return calendar.get(Calendar.YEAR) + "年" + day;
                }
                return day;
        }
    }

    /**
     * 与今天相差的天数：昨天 -1，今天 0，明天 1；解析失败返回 Integer.MIN_VALUE
     */
    public static int daysFromToday(String dateTime) {
        // Both instants are cut to local midnight before subtracting, so 23:59 yesterday and 00:01
        // today are one day apart, not zero.
        Date date = stringToDate(dateTime, DEFAULT_PATTERN);
        if (date == null) {
            return Integer.MIN_VALUE;
        }
        // 按日历日相减，四舍五入抵消夏令时的一小时
        return Math.round((startOfDay(date) - startOfDay(new Date())) / 86400000f);
    }

    /**
     * Local midnight of the given instant in the default time zone, in milliseconds.
     */
    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
