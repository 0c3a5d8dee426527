package com.quavidex.cshine.ble;

import java.util.Calendar;

/**
 * Splits a Calendar into the fields the device's time sync expects: full year, month 1-12, day,
 * hour, minute, second and the day of week as a DayOfWeek value (Monday 0 .. Sunday 6).
 */
public class TimeUtil {
    private final Calendar calendar;

    public TimeUtil(Calendar calendar) {
        this.calendar = calendar;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public int getDayofWeek() {
        // Calendar counts Sunday as 1 and Saturday as 7.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * The value is the bit index in the alarm week byte.
     */
    public enum DayOfWeek {
        MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

        public static DayOfWeek valueof(int value) {
            return values()[value];
        }

        public int getValue() {
            return ordinal();
        }
    }
}
