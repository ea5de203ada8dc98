// Stand-in for CalendarView (com.haibin.calendarview; no registry serves it): one day.
package com.haibin.calendarview;

/** A day: year, month (1-12) and day of the month. */
public class Calendar {

    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    boolean isSameDay(int y, int m, int d) {
        return year == y && month == m && day == d;
    }
}
