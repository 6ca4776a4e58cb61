/*
 * Holds log-export choices: the date range and schedule parts as strings, a periodicity, and flags
 * for missing dates or times.
 */
package com.lorralix.cap.console.application.log;

public class ExportSettingData {
    boolean selectLogs;
    String startDay,
            startMonth,
            startYear,
            endDay,
            endMonth,
            endYear,
            day,
            month,
            hour,
            minute,
            periodiciy;
    /**
     * noToTime and noScheduleTime copy noToDate and noScheduleDate only once, at construction,
     * when both are still false; they do not follow later changes.
     */
    boolean noFromDate,
            noToDate,
            noScheduleDate,
            noToTime = noToDate,
            noScheduleTime = noScheduleDate,
            periodic,
            schedule;

}
