package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels for lists and comments.
 */
public class TimerUtils {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The time of a list's last refresh, as shown under the pull-to-refresh hint: month-day and
     * hour:minute, e.g. "05-03 14:07".
     */
    public static String formatFreshDateTime(long timeMillis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * A comment's age in words: "just now" under ten seconds, then seconds, minutes, hours and
     * days ago up to a week; older comments show their date ("MM-dd", with the year when it is
     * not this year).
     */
    public static String friendly_time_comment(Context context, long timeMillis) {
        long diff = System.currentTimeMillis() - timeMillis;
        if (diff < 10 * SECOND) {
            return context.getString(R.string.date_just);
        }
        if (diff < MINUTE) {
            return context.getString(R.string.date_seconds_ago, (int) (diff / SECOND));
        }
        if (diff < HOUR) {
            return context.getString(R.string.date_minutes_ago, (int) (diff / MINUTE));
        }
        if (diff < DAY) {
            return context.getString(R.string.date_hours_ago, (int) (diff / HOUR));
        }
        if (diff < 7 * DAY) {
            return context.getString(R.string.date_days_ago, (int) (diff / DAY));
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        String pattern = then.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
    }

    /**
     * A report's time as "yyyy-MM-dd HH:mm". The server sends either a date text
     * ("yyyy-MM-dd HH:mm:ss" or without seconds) or Unix seconds; anything else is shown as sent.
     */
    public static String friendly_time_broke(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = null;
        if (TextUtils.isDigitsOnly(time)) {
            date = new Date(Long.parseLong(time) * SECOND);
        } else {
            String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
            for (String pattern : patterns) {
                try {
                    date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
                    break;
                } catch (ParseException e) {
                    // Not this pattern; the next one is tried.
                }
            }
        }
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
