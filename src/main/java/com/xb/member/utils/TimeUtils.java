package com.xb.member.utils;

//时间工具，交由 blankj TimeUtils 处理（默认格式 yyyy-MM-dd HH:mm:ss）
public class TimeUtils {

    public static String millis2String(long millis) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis);
    }

    public static String millis2String(long millis, String pattern) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, pattern);
    }

    public static long string2Millis(String time, String pattern) {
        return com.blankj.utilcode.util.TimeUtils.string2Millis(time, pattern);
    }
}
