/*
 * Timer task that, on each firing of LogTimer's schedule, only raises PurgeLogRecord's flag, and
 * the deletion runs on that thread.
 */
package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;

import java.util.TimerTask;

class LogTimerTask extends TimerTask
{
    
    public LogTimerTask()
    {
    }
    
    public void run() //The actual task to be run
 {
        CAP.trDebug (
            "LogTimerTask::Run() --> Begin {");
        PurgeLogRecord.getInstance().purgeTimeArrive();

        CAP.trDebug (
            "LogTimerTask::Run() --> End }");
    }
}
