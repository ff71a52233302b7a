/*
 * Plain bean for one IDG_CALENDAR row, filled by MyBatis and read by IdgCalendarSqlProvider.values
 * in column order.
 */
package com.mb.mci.common.db.oracle.table.model;

/**
 * One day of IDG_CALENDAR.
 */
public class IdgCalendar {
    /**
     * The key column; updateByPrimaryKeySelective matches on it and never changes it.
     */
    private String dateValue;

    /**
     * Short rather than short, so a NULL WEEK_OF_MONTH stays null, which lets selective inserts
     * and updates leave the column out.
     */
    private Short weekOfMonth;

    private String dayOfWeekCd;

    private String businessDay;

    private String dayName;

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public Short getWeekOfMonth() {
        return weekOfMonth;
    }

    public void setWeekOfMonth(Short weekOfMonth) {
        this.weekOfMonth = weekOfMonth;
    }

    public String getDayOfWeekCd() {
        return dayOfWeekCd;
    }

    public void setDayOfWeekCd(String dayOfWeekCd) {
        this.dayOfWeekCd = dayOfWeekCd;
    }

    public String getBusinessDay() {
        return businessDay;
    }

    public void setBusinessDay(String businessDay) {
        this.businessDay = businessDay;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }
}
