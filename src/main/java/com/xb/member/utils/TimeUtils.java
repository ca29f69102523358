/*
 * Formats durations and parses clock times. Formatting pins the zone to UTC, so a number of
 * milliseconds reads as time since midnight.
 */
package com.xb.member.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

//时间工具：millis2String 把一段时长（毫秒）按给定格式写出，一参形式为 HH:mm:ss，按 UTC 计算，与设备时区无关；
//string2Millis 按设备时区读取时间，交由 blankj TimeUtils 处理
public class TimeUtils {

    public static String millis2String(long millis) {
        return millis2String(millis, "HH:mm:ss");
    }

    /**
     * Example: 3,725,000 ms gives 01:02:05. HH wraps at a day, so 90,000,000 ms (25 hours) gives
     * 01:00:00.
     */
    public static String millis2String(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static long string2Millis(String time, String pattern) {
        return com.blankj.utilcode.util.TimeUtils.string2Millis(time, pattern);
    }
}
