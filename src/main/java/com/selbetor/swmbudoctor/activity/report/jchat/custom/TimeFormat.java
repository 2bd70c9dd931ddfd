/*
 * Builds the time header of a chat row: getDetailTime compares the stored millis with the start of
 * today on the device clock and picks a shorter pattern the closer the time is to now.
 */
package com.selbetor.swmbudoctor.activity.report.jchat.custom;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The time header of a chat row. */
public class TimeFormat {

    private final long mTime;

    public TimeFormat(Context context, long time) {
        mTime = time;
    }

    /** Today "HH:mm", yesterday "昨天 HH:mm", earlier this year "MM-dd HH:mm", else "yyyy-MM-dd HH:mm". */
    public String getDetailTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Moves the calendar back to 00:00:00.000 of the current day, so "today" means since local
        // midnight rather than within the last 24 hours.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        c.setTimeInMillis(mTime);
        // Example: at 10:00 on day D, a message sent at 23:30 on D-1 is before today but not
        // before today minus a day, so it shows "昨天 23:30". Two days back in the same year it
        // shows "MM-dd HH:mm".
        String pattern = mTime >= today ? "HH:mm" : mTime >= today - DateUtils.DAY_IN_MILLIS ? "昨天 HH:mm"
                : c.get(Calendar.YEAR) == year ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(mTime));
    }
}
