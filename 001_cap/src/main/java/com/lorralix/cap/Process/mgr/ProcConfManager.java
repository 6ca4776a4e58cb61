/*
 * Keeps an in-memory cache of process configurations keyed by process name, shared by every static
 * method and guarded by synchronizing on the table object itself. On the master server the cache
 * is filled from the database through ProcConfDbManager; on any other server it is filled by
 * asking each address in ProcManager.localImIp_ through ProcMasterImCommand.getProcessConf. The
 * table starts empty, so initProcConfMgr or refresh must run before lookups find anything. Create,
 * update and delete change the cache on every server, but only the master also writes the database
 * and sends notifications through ProcNotifyMgr. Outcomes are integer status codes where a
 * negative value means failure.
 */
package com.lorralix.cap.Process.mgr;

import com.lorralix.cap.Process.ProcManager;
import com.lorralix.cap.Process.corba.ProcMasterImCommand;
import com.lorralix.cap.Process.corba.ProcNotifyMgr;
import com.lorralix.cap.Process.db.ProcConfDbManager;
import com.lorralix.cap.Process.util.IpAddress;
import com.lorralix.cap.Process.util.ProcessConf;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHolder;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ProcessManager process conf data management module.
 * MasterIm need load conf data from database when initialization, and
 * need deliver the conf data to all slave IMs.
 * SlaveIm's need retrieve the conf data from MasterIm when initialization.
 */
public class ProcConfManager
{
    // process conf data hashtable(procName, procConf).
    private static Hashtable procConfTable_ = null;

    /*
     * STATIC INITIALIZATION
     */
    static {
        // Load factor 500 with capacity 500 puts the rehash threshold at 250000 entries, so the
        // table effectively never grows its bucket array; the static block also guarantees the
        // lock object exists before any method can synchronize on it.
        procConfTable_ = new Hashtable(500, (float)500);
    }

    /**
     * Load process conf data (from database on the master IM, from the
     * master IM on a slave) and store it in the hashtable.
     * @return 0 success, else failed.
     */
    public static int initProcConfMgr()
    {
        CAP.trDebug("ProcConfManager::initProcConfMgr {");

        // The master role decides the data source: the database on the master, the IM addresses on
        // every other server.
        if (ProcManager.isMasterServer()) {
            CAP.trDebug("Master Process IM and Retrieve conf data from DB!");
            // Entries are put straight into the live table, and the table is not cleared first, so
            // calling this twice merges by name, with the newer entry replacing the older one.
            synchronized(procConfTable_) {
                // master server, retrieve from DB.
                ProcessConf[] procConfList = ProcConfDbManager.getProcessConfList(null);
                // A null list means the database read failed and -2998 is returned with the table
                // unchanged; an empty array is a success that loads nothing.
                if (procConfList == null) {
                    return -2998;
                }

                // construct the process conf table.
                for (int iter=0; iter<procConfList.length; iter++) {
                    // Entries sharing a processName collapse to one, the later one in the array
                    // winning.
                    procConfTable_.put(procConfList[iter].processName, procConfList[iter]);
                    CAP.trDebug("ProcessConf: "+procConfList[iter].toString());
                }
            }
        }
        else {
            CAP.trDebug("Slave Process IM and Retrieve conf data from Master IM!");
            synchronized(procConfTable_) {
                // slave server need retrieve process conf data from it's master IM.
                for (int iterIp=0; iterIp<ProcManager.localImIp_.length; iterIp++) {
                    ProcessConfigurationDataSequenceHolder holder =
                        new ProcessConfigurationDataSequenceHolder();
                    ProcMasterImCommand.getProcessConf(ProcManager.localImIp_[iterIp], holder);
                    ProcessConfigurationData[] confDataList = holder.value;
                    // The holder's value stays null when no data came back; the method returns
                    // -2998 at once, and entries already added from earlier addresses remain in
                    // the table.
                    if (confDataList == null) {
                        CAP.trDebug("Failed to retrieve processes from master IM.");
                        return -2998;
                    }

                    // construct process configuration table.
                    for (int iter=0; iter<confDataList.length; iter++) {
                        // the process id is a local value and invalid data.
                        ProcessConf procConf = new ProcessConf(iter,
                            confDataList[iter].processName,
                            confDataList[iter].hostIpAddress,
                            confDataList[iter].hostname,
                            confDataList[iter].processPolicy,
                            confDataList[iter].startUpOrder,
                            (short) 0,
                            confDataList[iter].commandLine,
                            confDataList[iter].processDesc,
                            confDataList[iter].confFileContents);
                        // The process id is the loop index, so ids restart at 0 for each address:
                        // the third entry from each address gets id 2 and does not match the
                        // database id.
                        procConfTable_.put(procConf.processName, procConf);
                        CAP.trDebug("ProcessConf: "+procConf.toString());
                    }
                }
            }
        }

        CAP.trDebug("ProcConfManager::initProcConfMgr }");

        return 0;
    }

    /**
     * Refresh conf data table (from database on the master IM, from the
     * master IM on a slave).
     * @return 0 success, else failed.
     */
    public static int refresh()
    {
        CAP.trDebug("ProcConfManager::refresh {");

        if (ProcManager.isMasterServer()) {
            CAP.trDebug("Master Process IM and Retrieve conf data from DB!");
            synchronized(procConfTable_) {
                // The database is read before anything is cleared, so a failed read returns -2998
                // and keeps the previous contents.
                ProcessConf[] procConfList = ProcConfDbManager.getProcessConfList(null);
                if (procConfList == null) {
                    return -2998;
                }

                // Clearing first drops names that are no longer in the database; the lock keeps
                // readers from seeing the table while it is empty.
                procConfTable_.clear();

                // construct the process conf table.
                for (int iter=0; iter<procConfList.length; iter++) {
                    procConfTable_.put(procConfList[iter].processName, procConfList[iter]);
                    CAP.trDebug("ProcessConf: "+procConfList[iter].toString());
                }
            }
        }
        else {
            CAP.trDebug("Slave Process IM and Retrieve conf data from Master IM!");
            synchronized(procConfTable_) {
                // Answers are collected in a separate table and swapped in only after every
                // address succeeded, so a failure at any address leaves the old cache fully
                // intact.
                Hashtable newTable = new Hashtable(500, (float)500);
                // slave server need retrieve process conf data from it's master IM.
                for (int iterIp=0; iterIp<ProcManager.localImIp_.length; iterIp++) {
                    ProcessConfigurationDataSequenceHolder holder =
                        new ProcessConfigurationDataSequenceHolder();
                    ProcMasterImCommand.getProcessConf(ProcManager.localImIp_[iterIp], holder);
                    ProcessConfigurationData[] confDataList = holder.value;
                    if (confDataList == null) {
                        CAP.trDebug("Failed to retrieve processes from master IM.");
                        return -2998;
                    }

                    // construct process configuration table.
                    for (int iter=0; iter<confDataList.length; iter++) {
                        // the process id is a local value and invalid data.
                        ProcessConf procConf = new ProcessConf(iter,
                            confDataList[iter].processName,
                            confDataList[iter].hostIpAddress,
                            confDataList[iter].hostname,
                            confDataList[iter].processPolicy,
                            confDataList[iter].startUpOrder,
                            (short) 0,
                            confDataList[iter].commandLine,
                            confDataList[iter].processDesc,
                            confDataList[iter].confFileContents);
                        // As in initProcConfMgr, ids are per-address loop indexes, and a later
                        // address overwrites an earlier one for the same name.
                        newTable.put(procConf.processName, procConf);
                        CAP.trDebug("ProcessConf: "+procConf.toString());
                    }
                }
                // The clear and putAll run under the lock, so no reader observes the empty table
                // between them.
                procConfTable_.clear();
                procConfTable_.putAll(newTable);
            }
        }

        CAP.trDebug("ProcConfManager::refresh }");

        return 0;
    }

    /**
     * Get the process conf items.
     * @param  processName  single process name or null.
     * @return  process conf list.
     */
    public static ProcessConf[] getProcConfList(String processName)
    {
        CAP.trDebug("ProcConfManager::getProcConfList {");

        ProcessConf[] result = null;
        synchronized(procConfTable_) {
            // A null name returns every cached entry; any other name returns at most one.
            if (processName == null) {
                int numOfProcConf = procConfTable_.size();
                result = new ProcessConf[numOfProcConf];
                ProcessConf[] dummy = new ProcessConf[numOfProcConf];

                Collection c = procConfTable_.values();
                // The array passed in has exactly the table's size, so toArray fills it in place;
                // element order follows Hashtable iteration, not load order.
                result = (ProcessConf[])(c.toArray(dummy));
                CAP.trDebug("Return Process Conf number "+numOfProcConf);
            }
            else {
                // An unknown name yields null rather than an empty array, so callers must test for
                // null, as execLocalProcess does.
                if (procConfTable_.containsKey(processName)) {
                    result = new ProcessConf[1];
                    result[0] = (ProcessConf)procConfTable_.get(processName);
                    CAP.trDebug("Return single Process Conf.");
                }
                else {
                    CAP.trError("ERROR:: ProcConfManager::getProcConfList "+
                        "return zero objects!");
                }
            }
        }

        // The array holds references to the same ProcessConf objects stored in the table, and it
        // is logged after the lock has been released.
        if (result != null) {
            for (int iter=0; iter<result.length; iter++) {
                CAP.trDebug(result[iter].toString());
            }
        }

        CAP.trDebug("ProcConfManager::getProcConfList }");
        return result;
    }

    /**
     * Delete the process conf items from the process conf table.
     * @param procNameList  process name list.
     * @return 0 success, else status code.
     */
    public static int deleteProcConf(String[] procNameList)
    {
        CAP.trDebug("ProcConfDbManager::deleteProcConf {");

        int result = 0;

        synchronized(procConfTable_) {

            // check whether this process conf is contained in the table.
            // and create a database executable list.
            Vector procNameDbVect = new Vector();
            // Each name is sorted into three outcomes: absent from the cache gives -2005, refused
            // by ProcStateManager.checkProcessStateRemovable gives -4000, otherwise it is queued
            // for deletion; result keeps the last failure seen, e.g. a missing name followed by a
            // busy one leaves -4000.
            for (int iterProc=0; iterProc<procNameList.length; iterProc++) {
                if (!procConfTable_.containsKey(procNameList[iterProc])) {
                    result = -2005;
                }
                else if (ProcStateManager.checkProcessStateRemovable(
                    procNameList[iterProc]) == false) {
                    result = -4000;
                }
                else {
                    procNameDbVect.add(procNameList[iterProc]);
                    continue;
                }
            }
            // toArray into an array of exactly the vector's size fills that array with the queued
            // names in their input order.
            String[] procNameListDb = new String [procNameDbVect.size()];
            procNameListDb = (String[])procNameDbVect.toArray(procNameListDb);

            // if procNameListDb is empty, not delete.
            int dbResult = 0;
            // The database is touched only on the master and only when something was queued;
            // elsewhere dbResult stays 0, so the local removal below still runs.
            if ((procNameListDb.length > 0) && ProcManager.isMasterServer()) {
                dbResult = (int)ProcConfDbManager.deleteProcConf(procNameListDb);
            }

            // A negative database result skips the local removal entirely, so the cache and the
            // state tables keep every queued name.
            if (dbResult < 0) {
                CAP.trError("ERROR:: delete process conf name list failed.");
            }
            else {
                CAP.trDebug("Delete process conf name list successful!");

                // remove each deleted process from the local tables.
                for (int iterDel=0; iterDel<procNameListDb.length; iterDel++) {
                    // The entry is read before removal because its hostIp is needed for the
                    // master-or-remote check below.
                    ProcessConf procConf = (ProcessConf)procConfTable_.get(procNameListDb[iterDel]);

                    procConfTable_.remove(procNameListDb[iterDel]);
                    // The process is dropped from ProcStateManager as well, so both tables lose
                    // the name together.
                    ProcStateManager.removeProcess(procNameListDb[iterDel]);

                    // Both branches only log; the real effect of a deletion on other servers comes
                    // from the notification below.
                    if (ProcManager.isMasterServer() && (procConf.hostIp.equals(ProcManager.masterImIp_) == false)) {
                        CAP.trDebug("Not MasterIm process and delete remotely!");
                    }
                    else {
                        CAP.trDebug("MasterIm process don't need to delete remotely!");
                    }

                    // Only the master broadcasts deletions, one notification per removed name.
                    if (ProcManager.isMasterServer()) {
                        // send out the deletion message to all IMs.
                        ProcNotifyMgr.notifyProcConfDeletion(procNameListDb[iterDel]);
                    }
                }
            }
            // With no per-name failure the database code becomes the result, and a database
            // failure always overrides; e.g. one missing name plus a database result of 3 returns
            // -2005 even though the other names were deleted.
            if ((result >= 0) || (dbResult < 0)) {
                result = dbResult;
            }
        }

        CAP.trDebug("ProcConfDbManager::deleteProcConf }");

        return result;
    }

    /**
     * Add the process conf items to the process conf table.
     * @param processConfList The process conf item list.
     * @return >=0 process ID in DB, else error code.
     */
    public static int createProcConf(ProcessConfigurationData[] processConfList)
    {
        CAP.trDebug("ProcConfDbManager::createProcConf {");

        int result = 0;

        // This first pass only logs the input; validation is done separately by
        // checkProcessConfDataPara.
        for (int iter=0; iter<processConfList.length; iter++) {
            CAP.trDebug("ProcessConf: "+processConfList[iter].processName+" "+
                processConfList[iter].hostIpAddress+" "+processConfList[iter].hostname
                +" "+processConfList[iter].processPolicy+" "+processConfList[iter].startUpOrder+
                " "+processConfList[iter].commandLine+" "+processConfList[iter].confFileContents);
        }

        for (int iter=0; iter<processConfList.length; iter++) {
            CAP.trDebug("CreateProcessConf obj " + processConfList[iter].processName);
            String procConfName = processConfList[iter].processName;

            // The lock is taken per item, so other threads can change the table between two items
            // of the same list.
            synchronized(procConfTable_) {
                // An existing name is skipped with -2001 while the remaining items are still
                // processed; a name repeated inside the same list also fails the second time,
                // because the first copy has already been inserted.
                if (procConfTable_.containsKey(procConfName)) {
                    CAP.trError("ERROR: ProcConfDbManager::createProcConf failed - already exist!");
                    result = -2001;
                    continue;
                }

                // insert the process conf to database.
                int tempId = -1;
                ProcessConf procConf = new ProcessConf(
                    tempId, // the initial value.
                    processConfList[iter].processName,
                    processConfList[iter].hostIpAddress,
                    processConfList[iter].hostname,
                    processConfList[iter].processPolicy,
                    processConfList[iter].startUpOrder,
                    (short) 0,
                    processConfList[iter].commandLine,
                    processConfList[iter].processDesc,
                    processConfList[iter].confFileContents);

                int procResult = 0;
                // On a server that is not the master no insert happens, procResult stays 0 and the
                // cached entry gets id 0.
                if (ProcManager.isMasterServer()) {
                    procResult = (int)ProcConfDbManager.insertProcConf(procConf);
                }

                // A failed insert leaves both the cache and ProcStateManager untouched for this
                // item.
                if (procResult < 0) {
                    result = procResult;
                    CAP.trError("ERROR: ProcConfDbManager::createProcConf "+
                        procConfName+" failed.");
                }
                else {
                    CAP.trDebug("Update process conf ID from " +
                        procConf.processId + " to " + procResult);
                    // The placeholder id -1 is replaced by the value the database insert returned.
                    procConf.processId = procResult;
                    // After any failure the result stays negative; otherwise it tracks the newest
                    // id, e.g. inserts returning 7 and 8 give 8, while 7, a duplicate, then 9 give
                    // -2001.
                    if (result >= 0) {
                        result = procResult;
                    }
                    CAP.trDebug("Insert process conf "+procConfName+" to DB successful!");
                    procConfTable_.put(procConfName, procConf);
                    // ProcStateManager learns of the process only after the cache has been
                    // updated.
                    ProcStateManager.insertProcess(procConf);

                    if (ProcManager.isMasterServer() && (procConf.hostIp.equals(ProcManager.masterImIp_) == false)) {
                        CAP.trDebug("Not masterIm process and create in remote server!");
                    }
                    else {
                        CAP.trDebug("MasterIm process and create locally!");
                    }

                    if (ProcManager.isMasterServer()) {
                        // The notification carries the caller's IDL data, not the ProcessConf
                        // holding the new id.
                        ProcNotifyMgr.notifyProcConfCreation(processConfList[iter]);
                    }
                }
            }
        }

        CAP.trDebug("ProcConfDbManager::createProcConf }");

        return result;
    }

    /**
     * Update the process conf items to the process conf table.
     * @param processConfList The process conf item list.
     * @return >=0 success, else error code.
     */
    public static long updateProcConf(ProcessConfigurationData[] processConfList)
    {
        CAP.trDebug("ProcConfDbManager::updateProcConf {");

        long result = 0;

        for (int iter=0; iter<processConfList.length; iter++) {
            CAP.trDebug("ProcessConf: "+processConfList[iter].processName+" "+
                processConfList[iter].hostIpAddress+" "+processConfList[iter].hostname
                +" "+processConfList[iter].processPolicy+" "+processConfList[iter].startUpOrder+
                " "+processConfList[iter].commandLine+" "+processConfList[iter].confFileContents);
        }

        for (int iter=0; iter<processConfList.length; iter++) {
            CAP.trDebug("UpdateProcConf obj " + processConfList[iter].processName);
            String procConfName = processConfList[iter].processName;

            synchronized(procConfTable_) {
                // A name not yet cached fails with -2002 and the loop goes on to the next item.
                if (procConfTable_.containsKey(procConfName) == false) {
                    CAP.trError("ERROR: ProcConfDbManager::createProcConf failed - don't exist!");
                    result = -2002;
                    continue;
                }

                ProcessConf oldProcConf = (ProcessConf)procConfTable_.get(procConfName);
                CAP.trDebug("OldProcConf Obj: "+oldProcConf.toString());

                // update the process conf in database.
                ProcessConf procConf = new ProcessConf(
                    oldProcConf.processId,  // keep the existing id.
                    processConfList[iter].processName,
                    processConfList[iter].hostIpAddress,
                    processConfList[iter].hostname,
                    processConfList[iter].processPolicy,
                    processConfList[iter].startUpOrder,
                    (short) 0,
                    processConfList[iter].commandLine,
                    processConfList[iter].processDesc,
                    processConfList[iter].confFileContents);
                CAP.trDebug("NewProcConf Obj: "+procConf.toString());

                long procResult = 0;
                if (ProcManager.isMasterServer()) {
                    // The database result is narrowed to int and then widened back to long before
                    // being stored in procResult.
                    procResult = (int)ProcConfDbManager.updateProcessConf(procConf);
                }

                // Unlike createProcConf, a database failure stops the loop, so items after the
                // failing one are not processed at all.
                if (procResult < 0) {
                    result = procResult;
                    CAP.trError("ERROR: ProcConfDbManager::updateProcConf "+
                        procConfName+" failed.");
                    break;
                }
                else {
                    // The table keeps the oldProcConf object under the same key;
                    // ProcessConf.updateOldConf receives both objects and procConf itself is never
                    // put into the table.
                    CAP.trDebug("Update process conf "+procConfName+" to DB successful!");
                    if (result >= 0) {
                        result = procResult;
                    }

                    // apply the new parameters to the cached conf data.
                    ProcessConf.updateOldConf(oldProcConf, procConf);

                    // Both branches only log; other servers learn of the change only through the
                    // master's notification below.
                    if (ProcManager.isMasterServer() && (processConfList[iter].hostIpAddress.equals(ProcManager.masterImIp_) == false)) {
                        CAP.trDebug("Update the remote process conf!");
                    }
                    else {
                        CAP.trDebug("Process managed by master IM and no remote update!");
                    }

                    if (ProcManager.isMasterServer()) {
                        ProcNotifyMgr.notifyProcConfModification(processConfList[iter]);
                    }
                }
            }
        }

        CAP.trDebug("ProcConfDbManager::updateProcConf }");

        return result;
    }

    /**
     * Check the ProcessConfigurationData basic data parameter.
     * @return 0 success, else failed.
     */
    public static int checkProcessConfDataPara(ProcessConfigurationData confData)
    {
        CAP.trDebug("ProcConfManager::checkProcessConfDataPara {");

        int result = 0;

        // A null argument returns -2003 without checking any field.
        if (confData == null) {
            CAP.trError("ConfData Null!");
            // the para is null.
            result = -2003;
        }
        else {
            // check null values and lengths.
            if ((confData.processName == null) ||
                (confData.processName.length() == 0) ||
                (confData.processName.length() > 100)) {
                // Every check runs and none returns early, so the result is the code of the last
                // failing check in order: name -2010, desc -2014, command line -2012, conf file
                // -2013, host ip -2003 or the IpAddress code, hostname -2003; e.g. a bad name plus
                // a bad command line returns -2012.
                CAP.trError("Process Name "+confData.processName+" Invalid!");
                // invalid process name.
                result = -2010;
            }

            // The description may be empty but not null, with at most 100 characters.
            if ((confData.processDesc == null) ||
                (confData.processDesc.length() > 100)) {
                CAP.trError("Process Desc "+confData.processDesc+" Invalid!");
                // invalid process description.
                result = -2014;
            }

            // The command line must hold between 1 and 500 characters.
            if ((confData.commandLine == null) ||
                (confData.commandLine.length() == 0) ||
                (confData.commandLine.length() > 500)) {
                CAP.trError("Process CmdLine "+confData.commandLine+" Invalid!");
                // invalid process command line.
                result = -2012;
            }

            // The conf file contents may be empty but not null, with at most 1000 characters.
            if ((confData.confFileContents == null) ||
                (confData.confFileContents.length() > 1000)) {
                CAP.trError("Process ConfFile contents "+confData.confFileContents+" Invalid!");
                // invalid process conf file contents.
                result = -2013;
            }

            // Only an address of 1 to 20 characters goes on to the format check by
            // IpAddress.checkIpAddress.
            if ((confData.hostIpAddress == null) ||
                (confData.hostIpAddress.length() == 0) ||
                (confData.hostIpAddress.length() > 20)) {
                CAP.trError("Process hostIp "+confData.hostIpAddress+" Invalid!");
                // invalid host ip address.
                result = -2003;
            }
            else {
                // check the ip address.
                int ipCheck = IpAddress.checkIpAddress(confData.hostIpAddress);
                // Any negative code from IpAddress becomes the result unchanged.
                if (ipCheck < 0) {
                    CAP.trError("Process hostIp "+confData.hostIpAddress+" check failed!");
                    // invalid host ip address.
                    result = ipCheck;
                }
            }

            // The hostname may be empty but not null, with at most 100 characters; a failure here
            // returns -2003 and overrides any earlier code.
            if ((confData.hostname == null) ||
                (confData.hostname.length() > 100)) {
                CAP.trError("Process hostName "+confData.hostname+" Invalid!");
                // invalid host name.
                result = -2003;
            }
        }

        CAP.trDebug("ProcConfManager::checkProcessConfDataPara }");
        return result;
    }

    /**
     * Execute local processes by name.
     * @param processNames Process names to be executed.
     */
    public static void execLocalProcess(String[] processNames)
    {
        // A null array does nothing and skips even the refresh.
        if (processNames == null) {
            return;
        }

        // When this function called, we must retrieve the conf file again.
        if (refresh() < 0) {
            // When refresh fails, no process in the list is started, not even the names already
            // cached.
            CAP.trDebug("Failed to update process config from master IM!");
            return;
        }

        ProcessConf[] process = null;
        for (int i = 0; i < processNames.length; i ++) {
            // Each name is looked up separately; unknown names are logged and skipped without
            // stopping the rest.
            process = getProcConfList(processNames[i]);
            if (process != null && process.length > 0) {
                // Only the cached command line is used, and the boolean returned by the
                // single-command overload is ignored.
                execLocalProcess(process[0].commandLine);
            }
            else {
                CAP.trDebug(processNames[i] + " not found!");
            }
        }
    }

    /**
     * Execute a local process
     * @param cmdline Command line.
     * @return true when no exception thrown.
     */
    public static boolean execLocalProcess(String cmdline)
    {
        boolean ok = false;
        try {
            CAP.trDebug("Exec local process, CMD:: " + cmdline);
            // Runtime.exec(String) splits the command on whitespace without any shell, so quotes,
            // pipes and redirections are passed to the program as plain arguments.
            Process child = Runtime.getRuntime().exec(cmdline);
            // Closing the child's standard input gives it end-of-file at once, so a child that
            // reads its input does not wait for data.
            child.getOutputStream().close();
            // Both standard output and standard error are handed to ProcStateManager.drainStream;
            // a child whose output pipes are never read can block once the pipe buffer fills.
            ProcStateManager.drainStream(child.getInputStream());
            ProcStateManager.drainStream(child.getErrorStream());
            // Success only means the launch and the stream handoffs returned; the method neither
            // waits for the child nor checks its exit status.
            ok = true;
        }
        catch (Exception ex) {
            // Any exception, such as an IOException when the program cannot be found or a
            // NullPointerException on a null command, is logged and turns into a false result.
            CAP.trException(ex);
        }
        return ok;
    }
}
