package com.selbetor.swmbudoctor.activity.report.jchat.utils;

import android.os.Handler;
import android.os.SystemClock;

import java.util.Locale;

public class TimeUtils {

    /**
     * Sends the time left until endTime (wall-clock millis) to the handler at once and then every
     * second as what=0 with the text "剩余时间 HH:mm:ss"; at the end sends what=-1 with "咨询已结束"
     * and stops. The ticks run on the handler's looper and count on the monotonic clock.
     */
    public static void startCountDown(long endTime, Handler handler) {
        final long end = SystemClock.elapsedRealtime() + endTime - System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long s = (end - SystemClock.elapsedRealtime()) / 1000;
                if (s <= 0) {
                    handler.obtainMessage(-1, "咨询已结束").sendToTarget();
                    return;
                }
                handler.obtainMessage(0, String.format(Locale.CHINA, "剩余时间 %02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)).sendToTarget();
                handler.postDelayed(this, 1000);
            }
        });
    }
}
