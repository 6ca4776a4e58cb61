/*
 * Schedules the daily log purge. init reads the purge hour from configuration and falls back to 24
 * when it is 0, then registers a LogTimerTask on the single shared LogTimer at a fixed rate of one
 * day. The first run is at the next occurrence of that hour, which getFirstPurgeDate works out
 * from the current local calendar, and formatDate renders millisecond times for trace output. Each
 * firing only flags PurgeLogRecord, whose own thread does the deletion.
 */
package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;

public class LogTimer extends Timer	
{
    private static ConfigFileReader cfgFileReader_ = null;
    private static long purgePeriod_ = 0;
    private static long purgeTime_ = 0;

    /**
     * Created when the class loads, so the timer thread exists before init is called, and
     * getInstance always returns this one object.
     */
    private static LogTimer instance_ = new LogTimer();
    public static LogTimer getInstance(){
        return instance_;
    }

    private LogTimer() {
        CAP.trDebug (
            "LogTimer::LogTimer() -- Constructor");
    }

    /**
     * Each call schedules one more task on the shared timer, so calling it twice purges twice per
     * period; it always returns true.
     */
    public static boolean init(ConfigFileReader cfgFileReader)
    {
        boolean returnStatus = true;
        String prefix = "LogTimer::init(ConfigFileReader): --> ";
        CAP.trDebug (prefix + " Begin { ");
		purgeTime_ = cfgFileReader.getLongValueByName("PURGE_RUN_TIME");
		
		CAP.trDebug  (
            "After get from file,Purge run time is :" + purgeTime_);
		
                // purgePeriod_ starts at 0 and is not read from configuration, so the period
                // becomes 24 hours here.
                if (purgePeriod_ == 0)
                {
                        purgePeriod_ = 24; //hours
                }
                if (purgeTime_ == 0)
                {
                        purgeTime_ = 24;
                }
                //convert hours to mis_sec  
        long minuteInMisec = 60L*1000L;
        // With a 24 hour period this is 24 * 60 * 60,000 = 86,400,000 ms between runs.
        long periodInMisec = purgePeriod_ * 60L * minuteInMisec;
                // get the time when it should be started
                long curretntTimeInMisec =  System.currentTimeMillis();
                
                Date firstPurgeDate = getFirstPurgeDate(purgeTime_);
                LogTimerTask logTimerTask = new LogTimerTask();
                //start at the first purge date, repeating every purge period.
                instance_.scheduleAtFixedRate(logTimerTask, firstPurgeDate, periodInMisec);

                CAP.trDebug (
                        prefix + "} End ");
        return returnStatus;
    }

        //next occurrence of the given hour of day
        private static Date getFirstPurgeDate(long firstHour)
        {
                Date runDate = null;
                GregorianCalendar runCal =  null;
                int purgeTime_ = (int)firstHour;
                long currentTime = System.currentTimeMillis();
                String curTimeStr = formatDate(currentTime);
                CAP.trDebug ("Current Time is :" + curTimeStr);
                
                Calendar currentCal = Calendar.getInstance();
                currentCal.setTimeInMillis(currentTime);
                Date cDAte = currentCal.getTime();
                
                int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
                
                int currentDate = currentCal.get(Calendar.DAY_OF_MONTH);
                int currentMonth = currentCal.get(Calendar.MONTH);
                int currentYear = currentCal.get(Calendar.YEAR);
                int currentSec = 0;
                // The fifth argument is the minute. The calendar is lenient, so hour 24 (the
                // fallback) becomes 00:00 of the next day.
                GregorianCalendar tempC = new GregorianCalendar(currentYear, currentMonth, currentDate, purgeTime_, currentSec);
                Date tempDate = tempC.getTime();
                //// if the purge hour today is already past, purge at that hour the next day.
                if(tempDate.before(cDAte))
                {
                        // Day overflow rolls into the next month. Example: at 14:30 with purge
                        // hour 2, today's 02:00 has passed, so the first run is tomorrow at 02:00.
                        runCal = new GregorianCalendar(currentYear, currentMonth, currentDate+ 1, purgeTime_, currentSec);
                        runDate = runCal.getTime();
                }
                else
                {
                        runCal = tempC;
                        runDate = tempDate;
                }
                // Calendar.MONTH is zero-based, hence the +1, and minutes and seconds are written
                // as fixed zeros for the trace.
                String rD = runCal.get(Calendar.YEAR)+"-"+(runCal.get(Calendar.MONTH)+1)+"-"+ runCal.get(Calendar.DAY_OF_MONTH)+" "+runCal.get(Calendar.HOUR_OF_DAY)+":"+"00:00";
                CAP.trDebug ("First Run Time is :" + rD);
                return runDate;
                
        }
        public static String formatDate( long inputData )
        {
           SimpleDateFormat sDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           Calendar c = Calendar.getInstance();
           c.setTimeInMillis(inputData);
           String returnDate = sDF.format(c.getTime());
           return returnDate;
        }
}
