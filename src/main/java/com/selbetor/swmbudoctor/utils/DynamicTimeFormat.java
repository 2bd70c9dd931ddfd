package com.selbetor.swmbudoctor.utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The refresh header's time: the date goes into the %s of the given format, as "HH:mm" when it is
 * today, "MM-dd HH:mm" earlier this year, else "yyyy-MM-dd". Formatting only; parse reads nothing.
 */
public class DynamicTimeFormat extends DateFormat {

    private final String format;

    public DynamicTimeFormat(String format) {
        this.format = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern = then.get(Calendar.YEAR) != now.get(Calendar.YEAR) ? "yyyy-MM-dd"
                : then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
        return toAppendTo.append(String.format(format, new SimpleDateFormat(pattern, Locale.CHINA).format(date)));
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        return null;
    }
}
