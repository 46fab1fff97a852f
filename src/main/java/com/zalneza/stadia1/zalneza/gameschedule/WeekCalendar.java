package com.zalneza.stadia1.zalneza.gameschedule;

/**
 * One day of the schedule week in the two forms GameScheduleActivity builds: date as
 * "dd/EEE/MMMM/yyyy" and date1 as "yyyy-MM-dd".
 */
public class WeekCalendar {

    private String date;
    private String date1;

    public WeekCalendar(String date, String date1) {
        this.date = date;
        this.date1 = date1;
    }

    public String getDate() {
        return date;
    }

    public String getDate1() {
        return date1;
    }
}
