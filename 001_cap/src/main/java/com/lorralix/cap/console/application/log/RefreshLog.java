/*
 * Runs a daemon thread that calls the log view's refreshLog(true) every interval minutes.
 * setInterval stores a new period and notifies the waiting thread. That ends the current wait at
 * once, refreshes immediately and then waits with the new value. If interval is 0 or less when run
 * starts, run returns at once and no refresh ever happens.
 */
package com.lorralix.cap.console.application.log;

import com.lorralix.cap.api.CAP;

public class RefreshLog extends Thread{
    private int interval=10;
    private VLogPanel log_view=null;

    /**
     *
     * @param log_view VLogPanel to refresh
     * @param interval int refresh interval in minutes
     */
    public RefreshLog(VLogPanel log_view,int interval)
    {
        super("AutoRefreshLogThread");
        // As a daemon, this thread does not keep the JVM running once other threads end.
        this.setDaemon(true);
        this.log_view=log_view;
        this.interval=interval;
    }

    /**
     * Set Interval
     * @param interval int
     */
    public void setInterval(int interval)
    {
        synchronized(this){
            this.interval=interval ;
            this.notify();
        }
    }

    /**
     * get interval
     * @return int
     */
    public int getInterval()
    {
        return this.interval;
    }

    public void run()
    {
        if(interval>0)
        {
            while (true) {
                    // The wait in milliseconds is interval*60*1000, so 10 minutes waits 600000 ms.
                    // interval is read again on each loop. Setting it to 0 while running makes
                    // wait(0), which blocks until the next notify.
                    try{synchronized(this){this.wait(interval*60*1000);
                    }}
                    catch(Exception e)
                    {
                    // An interrupted or failed wait is only traced; the refresh below still runs
                    // in that loop.
                    CAP.trException(e);
                    }
                {
                    CAP.trDebug("Auto Refresh Log start,Interval is " + interval +
                        " minutes");
                    log_view.refreshLog(true);
                }
            }
        }
    }

}
