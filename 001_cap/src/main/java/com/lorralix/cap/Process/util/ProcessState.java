package com.lorralix.cap.Process.util;

import com.lorralix.cap.Process.ProcManager;
import com.lorralix.cap.Process.corba.ProcNotifyMgr;
import com.lorralix.cap.Process.mgr.ProcStateManager;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.ProcessManagement.ProcessClientServices;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class holds the state of a managed process and handles
 * its heart beats, time outs and restarts.
 */
public class ProcessState extends Process
{

    /** Identifies the process. */
    public String processName;

    /** Process state. */
    public short processState;

    /** Holds the process configuration information about the process. */
    public ProcessConf processConf;

    /** Client services. */
    private ProcessClientServices clientServices = null;

    /** Maximum value of number of times, a process is allowed to miss the heartBeating*/
    public static int MAX_LOST_HEARTBEATING_TIMES = 5;

    /** Maximum value of number of times, A failed process may be relaunched*/
    public static int MAX_RELAUNCH_TIMES = 3;

    /** Holds the time of the last heart beat received by the process monitor. */
    private long lastHeartBeatingTime = 0;

    /** Holds the milliseconds time duration that can elapse between two heart beat calls. */
    public static long heartBeatingWaitTime = (CAP.getProcessHeartBeat()) * 1000;

    /**
     * Counts relaunches under policy RESTART. It is set back to 0 only when a STARTING process
     * sends a heart beat.
     */
    private int processFailedTimes = 0;

    /**
     * Constructor
     *
     * @param  processName_
     * @param  processState_
     * @param  processConf_
     * @param  heartBeatingInterval
     */
    public ProcessState(String processName_, short processState_,
                        ProcessConf processConf_, long heartBeatingInterval)
    {
        processName = processName_;
        processState = processState_;
        processConf = processConf_;
        // heartBeatingWaitTime is static, so every new instance resets the interval, in
        // milliseconds, for all processes. Its initial value is the CAP heart beat setting times
        // 1000.
        heartBeatingWaitTime = heartBeatingInterval;
        // restart the hear beating counter
        lastHeartBeatingTime = System.currentTimeMillis();
    }

    /**
     * The Process methods are stubs: streams are null, waitFor and exitValue return 0 at once, and
     * destroy does nothing. Liveness is tracked only through heart beats and processState.
     */
    public OutputStream getOutputStream()
    {
        CAP.trDebug("ProcessState::getOutputStream {");
        CAP.trDebug("ProcessState::getOutputStream }");
        return null;
    }


    public InputStream getInputStream()
    {
        CAP.trDebug("ProcessState::getInputStream {");
        CAP.trDebug("ProcessState::getInputStream }");
        return null;
    }


    public InputStream getErrorStream()
    {
        CAP.trDebug("ProcessState::getErrorStream {");
        CAP.trDebug("ProcessState::getErrorStream }");
        return null;
    }


    public int waitFor() throws InterruptedException
    {
        CAP.trDebug("ProcessState::waitFor {");
        CAP.trDebug("ProcessState::waitFor }");
        return 0;
    }


    public int exitValue()
    {
        CAP.trDebug("ProcessState::exitValue {");
        CAP.trDebug("ProcessState::exitValue }");
        return 0;
    }


    public void destroy()
    {
        CAP.trDebug("ProcessState::destroy {");
        CAP.trDebug("ProcessState::destroy }");
    }

    /**
     * Marks the process as STARTING. The command line
     * is not executed here.
     *
     * @param  commandLine Command line of the process.
     * @return Exception code.
     */
    public int startProcess(String commandLine)
    {
        // Only sets processState to 3 (STARTING). Unlike updateProcessState, it neither resets the
        // heart beat timer nor sends a state change notification.
        CAP.trDebug("ProcessState::startProcess {");

        // STARTING
        processState = 3;

        CAP.trDebug("ProcessState::startProcess }");
        return 0;
    }

    /**
     * Update the process state. If state is changed to
     * STARTING then the Heart Beat counter is reset.
     *
     * @param  newState state to be updated
     */
    public void updateProcessState(short newState)
    {

        CAP.trDebug("ProcState::updateProcessState " + processName + " from " + stateString(processState) + " to " + stateString(newState));
        // Resetting the timer on STARTING gives a launched process a full timeout window before
        // its first heart beat. The notification is sent even when the state does not change.
        processState = newState;

        // STARTING
        if (processState == 3)
        {
            // restart the hear beating counter
            lastHeartBeatingTime = System.currentTimeMillis();
        }
        ProcNotifyMgr.notifyProcStateChange(processName, newState);

    }

    /**
     * check each process and determine whether a process is timed out and needs restarting.
     *
     * @param mark
     */

    public boolean checkTimeout(long mark)
    {
        // Returns true only when a timeout was found and handled.
        boolean ok = false;
        // a STOPED process is not checked unless its policy is ALWAYS RUNNING
        if ((processState == 1) && (processConf.processPolicy != 3))
        {
            CAP.trDebug("ProcStateManager::checkProcessTimeouts ignore process " + processName);
            return ok;
        }

        // A process times out after missing MAX_LOST_HEARTBEATING_TIMES intervals. With a 10000 ms
        // interval and 5 misses, a last beat at T times out for any mark after T + 50000; a mark
        // exactly at that limit does not.
        long maxCheckTime = lastHeartBeatingTime + (heartBeatingWaitTime * MAX_LOST_HEARTBEATING_TIMES);

        if (maxCheckTime < mark)
        {
            CAP.trError(processName + " heartBeating timeout!");
            handleHeartBeatingTimeOut();
            ok = true;
        }

        return ok;
    }

    /**
     * Handle a Heart Beating request. The method
     * resets the lastHeartBeat duration so that the
     * time outed heart beat can be avoided. If the
     * process was not RUNNING, its state is
     * set to RUNNING.
     *
     * @param  clientServices_
     * @return Exception code
     */
    public int handleHeartBeatingMsg(ProcessClientServices clientServices_)
    {

        // STOPPING
        if (processState == 5)
        {
            // The timer is not reset, so a STOPPING process reaches STOPED through the next
            // timeout in handleHeartBeatingTimeOut.
            CAP.trDebug("Process state is STOPPING,  nothing to do!");
            return 0;
        }

        // The previous beat time is kept to measure the gap. The timer and clientServices are
        // updated before the STOPED check below, so even an ignored beat refreshes them.
        long lastTime = lastHeartBeatingTime;
        // restart the hear beating counter
        lastHeartBeatingTime = System.currentTimeMillis();

        // save the call back process management object to be
        // able to stop the process.
        clientServices = clientServices_;

        // RUNNING
        if (processState == 2)
        {
            CAP.trDebug(processName + " heart beating successful!");
        }
        else
        {

            // STOPED
            if (processState == 1 && (lastHeartBeatingTime - lastTime) < heartBeatingWaitTime)
            {
                // A STOPED process stays STOPED when its beat arrives within one interval of the
                // previous beat or of a stop request. A later beat brings it back to RUNNING.
                CAP.trDebug("Process state is just to be STOPPED, and ignore this heart beating!");
                return 0;
            }

            CAP.trDebug("Set process " + processName + " state running!");

            // STARTING
            if (processState == 3)
            {
                CAP.trDebug("PROCESS " + processName + " LAUNCHING SUCCESSFULLY!");
                // Only a successful launch from STARTING clears the relaunch counter. A beat in
                // any other non-RUNNING state leaves it as it is.
                processFailedTimes = 0;
            }
            // set RUNNING
            ProcStateManager.getInstance().updateProcessState(this, (short) 2);
        }

        return 0;
    }

    /**
     * Handles a process time out. In function
     * of situation, a process can be stopped
     * or recovered return.
     *
     * @return Exception code
     */
    public int handleHeartBeatingTimeOut()
    {

        // STOPPING becomes STOPED. UNKNOWN with startOrNot 0 and a policy other than ALWAYS
        // RUNNING also becomes STOPED. Every other state, including a STOPED process with policy
        // ALWAYS RUNNING, becomes TERMINATED and its policy decides on a relaunch.
        CAP.trDebug("ProcessState::handleHeartBeatingTimeOut {");

        // STOPPING
        if (processState == 5)
        {
            CAP.trDebug("Set process " + processName + " stoped since stop by Usm!");
            // set STOPED
            ProcStateManager.getInstance().updateProcessState(this, (short) 1);
        }
        // UNKNOWN, not started and policy not ALWAYS RUNNING
        else if ((processState == 6) && (processConf.startOrNot == 0) && (processConf.processPolicy != 3))
        {
            CAP.trDebug("Set process " + processName + " STOPED before it's UNKNOWN !");
            // set STOPED
            ProcStateManager.getInstance().updateProcessState(this, (short) 1);
        }
        else
        {
            CAP.trDebug("Set process " + processName + " terminated!");
            // set TERMINATED
            ProcStateManager.getInstance().updateProcessState(this, (short) 4);
            // handle process termination
            handleProcessTerminated();
        }

        CAP.trDebug("ProcessState::handleHeartBeatingTimeOut }");

        return 0;
    }

    /**
     * Handles a process terminaton depending
     * on its policy.
     *
     * @return Exception code.
     */
    public int handleProcessTerminated()
    {

        CAP.trDebug("ProcessState::handleProcessTerminated {");

        // With MAX_RELAUNCH_TIMES at 3, RESTART relaunches after each of the first three
        // terminations. After that it only logs, until a heart beat from STARTING resets the
        // counter. ALWAYS RUNNING relaunches without limit, and KEEP or an unknown policy leaves
        // the process TERMINATED.
        switch (processConf.processPolicy)
        {
            // RESTART
            case 1:
                CAP.trDebug("Process " + processName + " failed " + processFailedTimes + " times policy is RESTART!");

                if (processFailedTimes >= MAX_RELAUNCH_TIMES)
                {
                    CAP.trDebug("Process failed over " + MAX_RELAUNCH_TIMES + " times! NO ACTION!");
                }
                else
                {
                    CAP.trDebug("Process failed time not reach MAX and relaunch process!");

                    // The counter is raised before the relaunch, so the check above allows exactly
                    // MAX_RELAUNCH_TIMES relaunches.
                    processFailedTimes++;

                    // restart the process
                    String[] processNameList = new String[1];
                    processNameList[0] = processName;
                    ProcStateManager.getInstance().startProcess(processNameList, false);
                    // log restart
                    logProcessReStart(processName);
                }

                break;
            // KEEP
            case 2:
                CAP.trDebug("Process " + processName + " policy is KEEP and NO ACTION!");
                break;
            // ALWAYS RUNNING
            case 3:
                CAP.trDebug("Process " + processName + " policy is ALWAYS RUNNING!");
                CAP.trDebug("Process never failed and relaunch process!");

                // restart the process
                String[] processToNameList = new String[1];
                processToNameList[0] = processName;
                ProcStateManager.getInstance().startProcess(processToNameList, false);
                // log restart
                logProcessReStart(processName);
                break;
            default:
                CAP.trError("Process Policy Invalided!");
                break;
        }

        CAP.trDebug("ProcessState::handleProcessTerminated }");

        return 0;
    }

    /**
     * This local method uses the ProcessClientServices obtained during the handleHeartBeatingMsg
     * and uses it to invoke the stop process method of the client process.
     *
     * @return Exception code.
     */
    public int stopProcess()
    {

        CAP.trDebug("ProcessState::stopProcess {");
        int result = 0;

        try
        {

            // clientServices is only set by a heart beat, so a process that never sent one returns
            // -2009. An exception from the remote call returns -699.
            if (clientServices == null)
            {
                CAP.trError("ProcessState::stopProcess error clientService null!");
                result = -2009;
            }
            else
            {
                // invoke remotely the stop method
                clientServices.stopClientProcess(processName);
            }
        }
        catch (Exception e)
        {
            CAP.trException(e);
            result = -699;
        }

        // The timer is reset whatever the outcome. This gives the process a full timeout window
        // from the stop request and lets a STOPED process ignore a beat within one interval after
        // it.
        lastHeartBeatingTime = System.currentTimeMillis();

        CAP.trDebug("ProcessState::stopProcess }");
        return result;
    }

    /**
     * Maps the state codes compared throughout this class to their names; any other value gives
     * "ERROR_STATE".
     */
    public static String stateString(short procState)
    {
        String procStateStr = null;
        switch (procState)
        {
            case 1:
                procStateStr = "STOPED";
                break;
            case 2:
                procStateStr = "RUNNING";
                break;
            case 3:
                procStateStr = "STARTING";
                break;
            case 4:
                procStateStr = "TERMINATED";
                break;
            case 5:
                procStateStr = "STOPPING";
                break;
            case 6:
                procStateStr = "UNKNOWN";
                break;
            default:
                procStateStr = "ERROR_STATE";
                break;
        }

        return procStateStr;
    }

    /**
     * Equality rests on processName alone; state and configuration are ignored.
     */
    public boolean equals(Object state)
    {
        if (state == null)
            return false;
        if (state instanceof ProcessState)
            return equals((ProcessState)state);
        else
            return false;
    }

    public boolean equals(ProcessState state)
    {
        if (state == null)
            return false;
        if (processName.equals(state.processName))
            return true;
        else
            return false;
    }

    public String toString()
    {
        return ProcImTools.NEW_LINE + toString(0);
    }

    public String toString(int n)
    {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("ProcessConf{");
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tProcessName:        " + processName);
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tProcessState:       " + processState);
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        // The nested configuration is indented one level deeper, and processConf must not be null
        // here.
        stringBuffer.append("\tProcessConf:        " + processConf.toString(n + 1));
        stringBuffer.append(ProcImTools.NEW_LINE);

        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("}");
        stringBuffer.append(ProcImTools.NEW_LINE);
        return stringBuffer.toString();
    }

    /**
     * The texts come from ProcManager.resources under Log.Component, Log.User and Log.Launch.Auto.
     * The process name is appended to the content with no separator.
     */
    private void logProcessReStart(String processName)
    {
        // Get log information (internationalization)
        String component = ProcManager.resources.getString("Log.Component");
        String user = ProcManager.resources.getString("Log.User");
        String content = ProcManager.resources.getString("Log.Launch.Auto");

        // Log start process
        CAP.log(component, user, (short) 1, content + processName);
    }
}
