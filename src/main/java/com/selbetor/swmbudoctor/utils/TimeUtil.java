package com.selbetor.swmbudoctor.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** The time (millis) in the given SimpleDateFormat pattern. */
    public static String convertToTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Time left until endTime (millis), e.g. "1天2小时5分钟后结束"; "咨询已结束" once it has passed. */
    public static String intervalTime(long endTime) {
        long m = (endTime - System.currentTimeMillis()) / DateUtils.MINUTE_IN_MILLIS;
        if (m < 0) return "咨询已结束";
        return (m >= 1440 ? m / 1440 + "天" : "") + (m >= 60 ? m / 60 % 24 + "小时" : "") + m % 60 + "分钟后结束";
    }
}
