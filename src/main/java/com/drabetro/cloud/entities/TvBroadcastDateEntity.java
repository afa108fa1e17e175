package com.drabetro.cloud.entities;

import android.content.Context;
import android.text.format.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of a channel's program list: its span in seconds since the epoch (the first and the last
 * second of the day, for the program request), how it is shown (day and weekday in the device's
 * language) and whether it is the selected day.
 */
public class TvBroadcastDateEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private long starttime;
    private long endtime;
    private String day;
    private String week;
    private boolean selected;

    /**
     * Takes the day of calendar as it is now; later changes to calendar do not reach this entity.
     */
    public TvBroadcastDateEntity(Context context, Calendar calendar) {
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar next = (Calendar) start.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        this.starttime = start.getTimeInMillis() / 1000;
        this.endtime = next.getTimeInMillis() / 1000 - 1;
        long millis = calendar.getTimeInMillis();
        this.day = DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
        this.week = DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
    }

    public long getStarttime() {
        return starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getDay() {
        return day;
    }

    public String getWeek() {
        return week;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
