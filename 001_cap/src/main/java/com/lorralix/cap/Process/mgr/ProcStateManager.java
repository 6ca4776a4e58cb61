/*
 * Keeps a shared table of process states built from the process configuration, and starts and
 * stops those processes through two queues ordered by startupOrder. startProcess and stopProcess
 * put states on the queues and wake the operator thread. On each wake, launchOrStopThreads runs
 * checkProcessStarting and then checkProcessStoping. Starts go one at a time from the head of the
 * starting list, either by running the command line locally or through a remote starter thread.
 * Stops are taken from the tail and handed to a stopper thread, which kills the process and sets
 * state 1. Locks are always taken in the order table, starting list, stopping list, and a pending
 * flag on the instance monitor keeps a wake from being lost.
 */
package com.lorralix.cap.Process.mgr;

import com.lorralix.cap.Process.ProcManager;
import com.lorralix.cap.Process.corba.ProcSlaveImCommand;
import com.lorralix.cap.Process.db.ProcConfDbManager;
import com.lorralix.cap.Process.util.ProcessConf;
import com.lorralix.cap.Process.util.ProcessState;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.ProcessManagement.ProcessClientServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * The Process State Manager.
 */

public class ProcStateManager extends Thread {
  /**
   * Created and started by run; it periodically asks every state in the table to check its
   * heartbeat timeout.
   */
  private TimeOutThread timeOutThread = null;
  /**
   * Maps processName to its ProcessState. It is static, so every instance shares it, and its
   * monitor is the outermost lock in each method that also locks a queue.
   */
  private static Hashtable procStateTable_ = null;
  /**
   * States waiting to start, kept ascending by startupOrder by queneInStartingList; entries with
   * equal order stay in arrival order.
   */
  private static LinkedList startingProcessList_ = null;
  /**
   * States waiting to stop, ordered the same way; checkProcessStoping takes from the tail, so
   * higher startupOrder values stop first.
   */
  private static LinkedList stopingProcessList_ = null;
  /**
   * Head of the starting list that checkProcessStarting is working on; it stays in the list until
   * its state lets the queue move on.
   */
  private static ProcessState startingProc_ = null;
  /**
   * Stopping entry currently being handed off; checkProcessStoping clears it after each hand-off.
   */
  private static ProcessState stopingProc_ = null;
  /**
   * Set lazily by getInstance; stopProcess and ProcessStopper reach the operator thread's monitor
   * through it.
   */
  public static ProcStateManager inst_ = null;
  /**
   * Both helper threads exist only after run has created them, so startProcessInPool and
   * checkProcessStoping rely on run having started first.
   */
  private RemoteProcessStarter remoteStarter = null;
  private ProcessStopper stopper = null;
  // Set under this monitor whenever the operator thread is notified, so a notification sent while
  // it is not waiting is not lost.
  private boolean wakeUpPending = false;

  static {
    // With a load factor of 500 the table rehashes only after 500 × 500 = 250000 entries, so
    // buckets grow long instead of the table resizing.
    procStateTable_ = new Hashtable(500, 500.0f);
    startingProcessList_ = new LinkedList();
    stopingProcessList_ = new LinkedList();
  }

  /**
   * Returns the single operator instance, creating it on the first call; creating it does not
   * start the thread.
   */
  public static ProcStateManager getInstance() {
    if (inst_ == null)
      inst_ = new ProcStateManager();
    return inst_;
  }

  public ProcStateManager() {
    super("OPERATOR_THREAD");
    // Daemon, so the operator loop, which never ends on its own, does not keep the JVM running.
    setDaemon(true);
  }

  /**
   * Initialize ProcStateTable.
   *
   * @return int 0: successful
   */
  public static int initProcStateMgr() {
    // Fills the table with one state per configured process, each at state 6 with ProcManager's
    // heartbeat interval. A name already present is replaced by put, and the queues are left
    // untouched.
    CAP.trDebug("ProcStateManager::initProcStateMgr {");

    synchronized (procStateTable_) {
      ProcessConf[] procConfList = ProcConfManager.getProcConfList(null);
      if (procConfList == null) {
        // A null configuration list returns -2998 before anything is put, leaving the table as it
        // was.
        return -2998;
      }

      for (int iter = 0; iter < procConfList.length; iter++) {
        ProcessState processState = new ProcessState(procConfList[iter].
                                                     processName,
            (short) 6, procConfList[iter],
                                                     ProcManager.
                                                     heartBeatingInterval);
        procStateTable_.put(procConfList[iter].processName, processState);

        CAP.trDebug("ProcessConf: " + procConfList[iter].toString());
      }
    }

    CAP.trDebug("ProcConfManager::initProcStateMgr }");
    return 0;
  }

  /**
   * Rebuild ProcStateTable from the process configuration.
   *
   * @return int 0: successful
   */
  public static int refresh() {
    // Same construction as initProcStateMgr, but the table and both queues are reset under all
    // three locks, so the operator thread never sees a half-built table.
    CAP.trDebug("ProcStateManager::refresh {");

    synchronized (procStateTable_) {
      ProcessConf[] procConfList = ProcConfManager.getProcConfList(null);

      if (procConfList == null) {
        return -2998;
      } else {
        // The table is rebuilt and every state restarts at 6; queued starts carry over to the new
        // states by name, and the stopping list and current entries are cleared.
        procStateTable_.clear();
        // The queued states are copied before clearing because the rebuilt table holds new
        // ProcessState objects; the copy is matched to them by name below.
        LinkedList queuedStarts;
        synchronized (startingProcessList_) {
          synchronized (stopingProcessList_) {
            queuedStarts = new LinkedList(startingProcessList_);
            startingProcessList_.clear();
            stopingProcessList_.clear();
            startingProc_ = null;
            stopingProc_ = null;
          }
        }

        for (int iter = 0; iter < procConfList.length; iter++) {
          ProcessState processState = new ProcessState(procConfList[iter].
                                                       processName,
              (short) 6, procConfList[iter],
                                                       ProcManager.
                                                       heartBeatingInterval);
          procStateTable_.put(procConfList[iter].processName, processState);

          CAP.trDebug("ProcessConf: " + procConfList[iter].toString());
        }
        // A queued name that is no longer configured has no new state and drops out of the queue;
        // the others keep their old relative order rather than being sorted again.
        synchronized (startingProcessList_) {
          for (Iterator iter = queuedStarts.iterator(); iter.hasNext(); ) {
            Object renewed = procStateTable_.get(((ProcessState) iter.next()).processName);
            if (renewed != null) {
              startingProcessList_.addLast(renewed);
            }
          }
        }
      }
    }

    CAP.trDebug("ProcConfManager::refresh }");
    return 0;
  }

  /**
   * Check whether the process state is appropriate to remove the process or not.
   *
   * @param processName String the name of the process
   * @return boolean true -- removable , false -- not removable
   */
  public static boolean checkProcessStateRemovable(String processName) {
    CAP.trDebug("ProcStateManager::checkProcessStateRemovable {");

    // An unknown name counts as removable. States 2, 3 and 5 block removal, and every other state
    // allows it.
    boolean removable = false;

    synchronized (procStateTable_) {
      ProcessState procState = (ProcessState) procStateTable_.get(processName);
      if (procState == null) {
        CAP.trError(
            "ProcStateManager::checkProcessStateRemovable Process " +
            processName + " don't exist!");
        removable = true;
      }
      else if (procState.processState != 3
               && procState.processState != 2
               && procState.processState != 5) {
        removable = true;
      }
      else {
        CAP.trError(
            "ProcStateManager::checkProcessStateRemovable Process " +
            processName + " State "
            + ProcessState.stateString(procState.processState) +
            " Can't be removed!");
        removable = false;
      }
    }

    CAP.trDebug("ProcStateManager::checkProcessStateRemovable }");
    return removable;
  }

  /**
   * Get the arraylist of process state list from ProcStateTable.
   * If processName == null, return all process state info, otherwise
   * return the corresponding process state info.
   *
   * @param processName String
   * @return ProcessState[]
   */
  public static ProcessState[] getProcStateList(String processName) {
    CAP.trDebug("ProcStateManager::getProcStateList {");

    ProcessState[] result = null;

    synchronized (procStateTable_) {
      // A null name returns every state in no defined order; a name not in the table returns null
      // rather than an empty array.
      if (processName == null) {
        int numOfProcState = procStateTable_.size();
        result = new ProcessState[numOfProcState];
        // The array is sized to the table under the same lock, so toArray fills it in place.
        result = (ProcessState[]) procStateTable_.values().toArray(result);

        CAP.trDebug("Return Process State number " + numOfProcState);
      }
      else {

        ProcessState proc = (ProcessState) procStateTable_.get(processName);

        if (proc != null) {
          result = new ProcessState[1];
          result[0] = (ProcessState) procStateTable_.get(processName);
        }
      }
    }

    // Logging runs after the lock is released; the array holds the same objects the table still
    // holds.
    if (result != null) {

      for (int iter = 0; iter < result.length; iter++) {
        CAP.trDebug(result[iter].toString());
      }
    }

    CAP.trDebug("ProcStateManager::getProcStateList }");
    return result;
  }

  /**
   * Stop list of processes.
   *
   * @param procNameList String[]
   * @return int ErrorCode: 0 Successful
   */
  public int stopProcess(String[] procNameList) {
    // Each name is handled on its own, and a failure does not stop later names. A state already in
    // either queue gives -2009, a state other than 2, 6 or 4 also gives -2009, and an unknown name
    // gives -2005. The returned code is that of the last failing name, or 0 if none failed.
    CAP.trDebug("ProcStateManager::stopProcess {");

    int result = 0;

    synchronized (procStateTable_) {
      ProcessState procState = null;

      for (int iterName = 0; iterName < procNameList.length; iterName++) {
        procState = (ProcessState) procStateTable_.get(procNameList[iterName]);

        if (procState != null) {
          // A state may sit in at most one queue at a time; this check and the one in startProcess
          // keep it that way.
          if (startingProcessList_.contains(procState) == false
              && stopingProcessList_.contains(procState) == false) {
            if (procState.processState == 2
                || procState.processState == 6
                || procState.processState == 4
                ) {
              //Queue it in the stopping list with sequence number
              //Update the stop and start state in db
              ProcConfDbManager.
                  updateProcessStartState(procState.processName,
                                          (short) 0);
              //Update the configuration
              procState.processConf.startOrNot = 0;

              // The state is queued before it changes to 5, so when updateProcessState wakes the
              // operator thread the entry is already in the stopping list.
              queneInStoppingList(procState);

              //Update state is last to occur
              getInstance().updateProcessState(procState, (short) 5);
            }
            else {
              CAP.trError("ERROR: ProcStateManager::stopProcess process " +
                          procNameList[iterName] + " is in " +
                          ProcessState.stateString(procState.processState) +
                          " but not RUNNING or UNKNOWN state!");

              result = -2009;
            }
          }
          else {
            CAP.trError("Process " + procState.processName +
                        " already exist in process starting list or stopping list");
            result = -2009;
          }
        }
        else {
          CAP.trError(
              "ERROR: ProcStateManager::stopProcess Process " +
              procNameList[iterName] + " don't exist!");
          result = -2005;
        }
      }
    }
    CAP.trDebug("ProcStateManager::stopProcess }");
    return result;
  }

  /**
   * Queue the procState in stoping process list
   * @param procState ProcessState
   */
  private void queneInStoppingList(ProcessState procState) {
    // Inserts before the first entry with a larger startupOrder. With orders 1, 3 and 5 queued, a
    // new 3 passes 1 and 3, stops at 5 and goes in at index 2. If no entry is larger, the loop
    // ends with indexStop equal to the old size and the state is appended.
    synchronized (stopingProcessList_) {
      int currentlySize = stopingProcessList_.size(),
      indexStop = 0;

      for (indexStop = 0; indexStop < currentlySize; indexStop++) {
        if (((ProcessState) (stopingProcessList_.get(indexStop))).processConf.
            startupOrder > procState.processConf.startupOrder) {
          CAP.trDebug("Stop process " + procState.processName + " index " +
                      indexStop);
          stopingProcessList_.add(indexStop, procState);
          break;
        }
      }

      if (indexStop == currentlySize) {
        CAP.trDebug("Stop process " + procState.processName + " index " +
                    indexStop);
        stopingProcessList_.addLast(procState);
      }
    }
  }

  /**
   * Remove a process from the process state table.
   *
   * @param processName String
   * @return int
   */
  public static int removeProcess(String processName) {
    // Takes all three locks in the usual order, so the state leaves the table and both queues at
    // once. Clearing startingProc_ or stopingProc_ keeps the operator thread from acting on a
    // removed state on its next pass.
    CAP.trDebug("ProcStateManager::removeProcess {");

    int result = 0;

    synchronized (procStateTable_) {
      synchronized (startingProcessList_) {
        synchronized (stopingProcessList_) {
          ProcessState state = (ProcessState) procStateTable_.get(processName);
          if (state != null) {
            CAP.trDebug(
                "ProcStateManager::removeProcess " + processName +
                " successful!");
            procStateTable_.remove(processName);

            startingProcessList_.remove(state);
            stopingProcessList_.remove(state);

            if (startingProc_ != null && state.equals(startingProc_))
              startingProc_ = null;
            if (stopingProc_ != null && state.equals(stopingProc_))
              stopingProc_ = null;

          }
          else {

            CAP.trError("ERROR: ProcStateManager::removeProcess Process "
                        + processName + " don't exist!");

            // Returned when the name is not in the table.
            result = -2005;
          }
        }
      }
    }

    CAP.trDebug("ProcStateManager::removeProcess }");
    return result;
  }

  /**
   * Start list of processes.
   *
   * @param procNameList String[]
   * @return result int Errorcode: 0, Successful
   */
  public int startProcess(String[] procNameList, boolean fromUsm) {
    // States 1, 4 and 6 are accepted, and any other state gives -2008. The start flag is written
    // to the database and to the in-memory configuration before the state is queued.
    CAP.trDebug("ProcStateManager::startProcess {");

    int result = 0;
    synchronized (procStateTable_) {
      ProcessState procState = null;

      for (int iterName = 0; iterName < procNameList.length; iterName++) {
        procState = (ProcessState) procStateTable_.get(procNameList[iterName]);

        if (procState != null) {
          if (startingProcessList_.contains(procState) == false
              && stopingProcessList_.contains(procState) == false) {
            if (procState.processState == 1
                || procState.processState == 4
                || procState.processState == 6) {
              //Queue it to the starting list
              ProcConfDbManager.
                  updateProcessStartState(procState.processName,
                                          (short) 1);
              procState.processConf.startOrNot = 1;

              queneInStartingList(procState);
            }
            else {
              CAP.trError("ERROR: ProcStateManager::startProcess process " +
                          procNameList[iterName] + " is in " +
                          ProcessState.stateString(procState.processState) +
                          " but not TERMINATED or STOPED or UNKNOWN state!");

              result = -2008;
            }
          }
          else {
            CAP.trError("Process " + procState.processName +
                        " already exist in process starting list or stopping list");
          }
        }
      }
    }

    // One wake is sent after the whole batch is queued. The pending flag is set first so the wake
    // is not lost while the operator thread is busy inside a check.
    synchronized (this) {
      wakeUpPending = true;
      this.notifyAll();
    }
    CAP.trDebug("ProcStateManager::startProcess }");
    return result;
  }

  /**
   * Queue the procState in ordered starting list
   * @param procState ProcessState
   */
  private void queneInStartingList(ProcessState procState) {
    // Uses the same insertion rule as queneInStoppingList, so the starting list stays ascending
    // and checkProcessStarting launches the lowest startupOrder first.
    synchronized (startingProcessList_) {
      int currentlySize = startingProcessList_.size(),
      indexStart = 0;

      for (indexStart = 0; indexStart < currentlySize; indexStart++) {
        if (((ProcessState) (startingProcessList_.get(indexStart))).
            processConf.startupOrder > procState.processConf.startupOrder) {
          CAP.trDebug("Startup process " + procState.processName + " index " +
                      indexStart);
          startingProcessList_.add(indexStart, procState);
          break;
        }
      }

      if (indexStart == currentlySize) {
        CAP.trDebug("Startup process " + procState.processName + " index " +
                    indexStart);
        startingProcessList_.addLast(procState);
      }
    }
  }

  /**
   * Insert a process into process static table.
   *
   * @param processConf ProcessConf
   * @return int  0: successful
   */
  public static int insertProcess(ProcessConf processConf) {
    CAP.trDebug("ProcStateManager::insertProcess {");

    int result = 0;

    synchronized (procStateTable_) {
      // A name already in the table gives -2005 and leaves the existing state untouched; a new
      // state starts at 6 and is not queued for start.
      if (procStateTable_.containsKey(processConf.processName) == false) {
        ProcessState procState = new ProcessState(processConf.processName,
            (short) 6,
                                                  processConf,
                                                  ProcManager.
                                                  heartBeatingInterval);
        CAP.trDebug(
            "ProcStateManager::insertProcess " + processConf.processName +
            " successful!");

        procStateTable_.put(processConf.processName, procState);
      }
      else {
        CAP.trError("ERROR: ProcStateManager::insertProcess Process " +
                    processConf.processName + " already exist!");

        result = -2005;
      }
    }
    CAP.trDebug("ProcStateManager::insertProcess }");
    return result;
  }

  /**
   * Update process state.
   *
   * @param process ProcessState
   * @param newState short
   * @return long   ErrorCode: 0, Successful
   */
  public long updateProcessState(ProcessState process, short newState) {
    // Changes the state without taking the table lock, then wakes the operator thread so both
    // checks re-read the queues. A null process does nothing and sends no wake. The result is
    // always 0.
    CAP.trDebug("ProcStateManager::updateProcessState {");
    int result = 0;

    if (process != null) {
      process.updateProcessState(newState);

      synchronized (this) {
        wakeUpPending = true;
        // The wake reaches the waiting operator thread when this object is inst_, as it is for
        // every call made through getInstance.
        inst_.notify();
      }
    }

    CAP.trDebug("ProcStateManager::updateProcessState }");
    return result;
  }

  /**
   * Handle the heart-beating message from CAP process client.
   * @param processName String
   * @param clientServices ProcessClientServices
   * @return int  error code
   */
  public static int handleHeartBeating(String processName,
                                       ProcessClientServices clientServices) {
    // Runs under the table lock, so a heartbeat cannot interleave with a timeout scan or a queue
    // check. An unknown name gives -2005.
    int result = 0;

    synchronized (procStateTable_) {
      ProcessState procState = (ProcessState) procStateTable_.get(processName);

      if (procState != null) {
        procState.handleHeartBeatingMsg(clientServices);
      }
      else {
        CAP.trError("ERROR: ProcStateManager::handleHeartBeating Process " +
                    processName + " don't exist!");

        result = -2005;
      }
    }
    return result;
  }

  /**
   * Operator Thread entrance.
   */
  public void run() {
    CAP.trDebug("OperatorThead::run {");

    //Start timeout check
    timeOutThread = new TimeOutThread();
    // The helpers are started before the loop because the checks it runs hand work to
    // remoteStarter and stopper.
    timeOutThread.start();

    //Start the remotely launch process thread
    remoteStarter = new RemoteProcessStarter();
    remoteStarter.start();

    //Start the stopper thread
    stopper = new ProcessStopper();
    stopper.start();

    //Start to launch and stop process.
    launchOrStopThreads();

    CAP.trDebug("OperatorThead::run }");
  }

  /**
   * Go to wake up and do some tasks, sleep and wait.
   */
  private void launchOrStopThreads() {
    CAP.trDebug("OperatorThead::launchOrStopThreads {");

    while (true) {
      synchronized (this) {
        // A wake that arrived while the checks were running has already set the flag, so the loop
        // runs again at once instead of waiting. An exception from wait, such as an interrupt,
        // leaves the wait loop, and the checks run anyway.
        while (!wakeUpPending) {
          try {
            wait();
          }
          catch (Exception e) {
            CAP.trException(e);
            break;
          }
        }
        // The flag is cleared before the checks, so any wake sent during them causes another pass.
        wakeUpPending = false;
      }

      CAP.trDebug("OperatorThread::launchOrStopThreads Wake up!");

      // On every pass, starts are handled before stops.
      checkProcessStarting();

      checkProcessStoping();
    }
  }

  /**
   * Start the process according to the stategy.
   *
   * @param procState ProcessState
   * @return int
   */
  private int startProcessInPool(ProcessState procState) {
    CAP.trDebug("ProcStateManager::startProcessInPool { ");
    // Setting state 3 first also wakes the operator thread, so its next pass sees the start in
    // progress and waits.
    int result = 0;

    //Handle the starting process
    updateProcessState(procState, (short) 3);

    // On a master server, a process whose hostIp differs from masterImIp_ is queued for its own
    // server and this call returns at once; otherwise the command runs on this host.
    if (ProcManager.isMasterServer() == true &&
        procState.processConf.hostIp.equals(ProcManager.masterImIp_) == false) {
      CAP.trDebug("Process " + procState.processName +
                  " Managed by remote Server " + procState.processConf.hostIp +
                  " !");
      //Launch the remote process

      remoteStarter.startRemoteProcess(procState);
    }
    else {
      CAP.trDebug("Process " + procState.processName +
                  " managed by local IM!");

      //Launch the process by local IM
      try {
        CAP.trDebug("CMD:: " + procState.processConf.commandLine);

        // exec with a single string splits the command line at whitespace, so an argument cannot
        // contain spaces, even inside quotes.
        Process child = Runtime.getRuntime().exec(procState.processConf.commandLine);
        // Closing stdin and draining stdout and stderr keeps the child from blocking on a full
        // pipe, since nothing here uses its output.
        child.getOutputStream().close();
        drainStream(child.getInputStream());
        drainStream(child.getErrorStream());
      }
      catch (Exception e) {
        CAP.trException(e);

        // A failed exec is logged and -2999 is returned to the caller.
        result = -2999;
      }
    }

    CAP.trDebug("ProcStateManager::startProcessInPool } ");

    return result;
  }

  /**
   * Read a child process stream to its end on a daemon thread, then close it.
   *
   * @param in InputStream
   */
  public static void drainStream(final InputStream in) {
    // Reads in 1024-byte chunks and discards the data; read errors are ignored and the stream is
    // closed in every case. The daemon flag keeps a drainer from holding the JVM open.
    Thread drainer = new Thread("PROCESS_OUTPUT_DRAINER") {
      public void run() {
        byte[] buf = new byte[1024];
        try {
          while (in.read(buf) != -1) {
          }
        }
        catch (Exception e) {
        }
        finally {
          try {
            in.close();
          }
          catch (Exception e) {
          }
        }
      }
    };
    drainer.setDaemon(true);
    drainer.start();
  }

  /**
   * Process which in the stopping state.
   */
  private void checkProcessStoping() {
    CAP.trDebug("ProcStateManager::checkProcessStoping {");

    // Empties the whole stopping list in one pass, taking the tail each time. With orders 1, 3 and
    // 5 queued, the state with 5 goes to the stopper first, then 3, then 1. States 1, 3 and 4 are
    // dropped without a stop, while 2, 5 and 6 go to the stopper thread, which does the kill
    // outside these locks.
    boolean continueStoping = true;

    synchronized (procStateTable_) {
      synchronized (stopingProcessList_) {
        while (continueStoping) {
          if (stopingProc_ != null) {
            CAP.trDebug("Process " + stopingProc_.processName + " State " +
                        ProcessState.stateString(stopingProc_.processState));

            switch (stopingProc_.processState) {
              case 1:
              case 3:
              case 4: {
                CAP.trDebug("Do nothing but remove it!");

                stopingProcessList_.remove(stopingProc_);

                stopingProc_ = null;
                continueStoping = true;
                break;
              }
              case 2:
              case 5:
              case 6: {
                CAP.trDebug("Stop process!");

                // toStopProcess only queues the state, so the stopping locks are held just for the
                // hand-off and never during the kill.
                stopper.toStopProcess(stopingProc_);
                stopingProcessList_.remove(stopingProc_);

                stopingProc_ = null;

                continueStoping = true;
                break;
              }
            }
          }
          else {
            if (stopingProcessList_.isEmpty()) {
              stopingProc_ = null;
            }
            else {
              // getLast picks the highest startupOrder because the list is kept ascending.
              stopingProc_ = (ProcessState) stopingProcessList_.getLast();
            }

            if (stopingProc_ != null) {
              CAP.trDebug("Process need to be stoped!");
              continueStoping = true;
            }
            else {
              CAP.trDebug(
                  "No process need to be stoped and list empty!");

              continueStoping = false;
            }
          }
        }
      }
    }

    CAP.trDebug("ProcStateManager::checkProcessStoping }");
  }

  /**
   * Start the process to launch.
   */
  private void checkProcessStarting() {
    CAP.trDebug("ProcStateManager::checkProcessStarting {");

    // Only the head of the starting list is handled, and a pass ends as soon as it must wait for a
    // state change. State 1 launches it and waits, 3 and 6 wait, 2 removes it and moves on, and 5
    // drops it. State 4 removes it, launches it again and waits with the next head already set. So
    // a later process launches only after the current head leaves states 1, 3 and 6.
    ProcessState terminatedState = null;
    boolean continueStarting = true;

    synchronized (procStateTable_) {
      synchronized (startingProcessList_) {
        while (continueStarting) {
          if (startingProc_ != null) {
            CAP.trDebug("Process " + startingProc_.processName + " State " +
                        ProcessState.stateString(startingProc_.processState));

            switch (startingProc_.processState) {
              case 1: {
                CAP.trDebug("Stoped status and launch it !");

                // The head stays in the list while it starts; a later pass removes it once it
                // reaches 2, 4 or 5.
                startProcessInPool(startingProc_);

                continueStarting = false;
                break;
              }
              case 2: {
                CAP.trDebug("Remove it and launch next process!");

                startingProcessList_.remove(startingProc_);

                if (startingProcessList_.isEmpty()) {
                  startingProc_ = null;
                }
                else {
                  startingProc_ = (ProcessState) startingProcessList_.
                      getFirst();
                }

                continueStarting = true;

                break;
              }
              case 3: {
                CAP.trDebug("Do noting but wait!");

                continueStarting = false;
                break;
              }
              case 4: {
                CAP.trDebug("Terminated check the process policy!");

                // Kept in a local because startingProc_ is moved to the next head before this pass
                // ends; the relaunched state is no longer in the starting list.
                terminatedState = startingProc_;

                startingProcessList_.remove(startingProc_);

                startProcessInPool(terminatedState);

                if (startingProcessList_.isEmpty()) {
                  startingProc_ = null;
                }
                else {
                  startingProc_ = (ProcessState) startingProcessList_.
                      getFirst();
                }

                continueStarting = false;
                break;
              }
              case 5: {
                CAP.trDebug("Not possible process state!");

                startingProcessList_.remove(startingProc_);

                if (startingProcessList_.isEmpty()) {
                  startingProc_ = null;
                }
                else {
                  startingProc_ = (ProcessState) startingProcessList_.
                      getFirst();
                }

                continueStarting = true;
                break;
              }
              case 6: {
                CAP.trDebug("Do nothing but wait!");

                continueStarting = false;
                break;
              }
            }
          }
          else {
            if (startingProcessList_.isEmpty()) {
              CAP.trDebug(
                  "No process need to be launched and list empty!");
              continueStarting = false;
            }
            else {
              //Get the first starting process and start it
              startingProc_ = (ProcessState) startingProcessList_.getFirst();

              // Loading the head only sets startingProc_; the loop then runs the switch on it in
              // the same pass.
              CAP.trDebug("Process need to be launched!");
              continueStarting = true;
            }
          }
        }
      }
    }

    CAP.trDebug("ProcStateManager::checkProcessStarting }");
  }

  /**
   * The class to handle the start of remote process.
   */
  private class RemoteProcessStarter
      extends Thread {
    //Queue of processes to be started by their remote servers
    Vector processes = null;

    public RemoteProcessStarter() {
      setName("RemoteProcessStarter");
      setDaemon(true);
      processes = new Vector();
    }

    /**
     * Takes queued states in FIFO order. The remote call runs outside the queue lock, so
     * startRemoteProcess never waits on a slow server.
     */
    public void run() {
      CAP.trDebug("RemoteProcessStarter started...");

      ProcessState process = null;

      while (true) {
        synchronized (processes) {
          while (processes.size() == 0) {
            try {
              processes.wait();
            }
            catch (Exception e) {
            }
          }

          // remove(0) takes the oldest entry, so remote starts go out in the order the operator
          // thread queued them.
          process = (ProcessState) processes.remove(0);
        }

        if (process != null) {
          launchRemoteProcess(process);
        }
      }
    }

    /**
     * Queue a process to be started by its remote server.
     *
     * @param process ProcessState
     */
    public void startRemoteProcess(ProcessState process) {
      synchronized (processes) {
        // notifyAll wakes the run loop, which waits on this same Vector whenever it is empty.
        processes.add(process);
        processes.notifyAll();
      }
    }

    /**
     * Ask the slave server hosting the process to start it.
     *
     * @param procState ProcessState
     */
    private void launchRemoteProcess(ProcessState procState) {
      try {
        // Finds the slave server by hostIp and asks it to start this one name. Any failure,
        // including a failed lookup, is only logged, and startProcessInPool's state change stays
        // in place.
        ProcessManagementServices slaveIm = ProcSlaveImCommand.
                                    getSlaveServer(procState.processConf.hostIp);

        String[] slaveProcessList = new String[1];
        slaveProcessList[0] = procState.processName;

        CAP.trDebug("Try to ask for remote server to start process " +
                    procState.processName);
        //Do the remote start
        slaveIm.startProcess(procState.processConf.hostIp, slaveProcessList);
      }
      catch (Exception e) {
        CAP.trException(e);
        CAP.trDebug(
            "Failed to connect with Slave IM to start process.");
      }
    }
  }

  /**
   * ProcessStopper.
   */
  private class ProcessStopper
      extends Thread {
    Vector processes = null;

    public ProcessStopper() {
      super("ProcessStopper");
      setDaemon(true);
      processes = new Vector();
    }

    /**
     * Takes queued states in FIFO order and kills each one outside the queue lock. The state 1
     * update that follows wakes the operator thread, so both queues are checked again.
     */
    public void run() {
      CAP.trDebug("ProcessStopper started...");

      ProcessState process = null;
      while (true) {
        synchronized (processes) {
          while (processes.size() == 0) {
            try {
              processes.wait();
            }
            catch (Exception e) {}
          } //end while
          process = (ProcessState) (processes.remove(0));
        } //end sync
        if (process != null) {
          //kill the process first
          process.stopProcess();
          //then update its state
          ProcStateManager.getInstance().updateProcessState(process,
              (short) 1);
        }
      }
    }

    public void toStopProcess(ProcessState process) {
      synchronized (processes) {
        // Called by checkProcessStoping while it holds the table and stopping-list locks; only the
        // Vector's own monitor is taken here.
        processes.add(process);
        processes.notifyAll();
      }
    }
  }

  /**
   * TimeOutChecker.
   */
  private class TimeOutThread
      extends Thread {
    public TimeOutThread() {
      // Unlike the other helper threads, this one is not marked daemon.
      super.setName("TIMEOUT_CHECKER");
    }

    public void run() {
      CAP.trDebug("TimeOutThread::run {");
      // Never returns. It sleeps for heartBeatingWaitTime, then checks every state against one
      // shared timestamp while holding the table lock, which holds off heartbeats and queue checks
      // until the scan ends.
      checkProcessTimeouts();
      CAP.trDebug("TimeOutThread::run }");
    }

    private void checkProcessTimeouts() {
      CAP.trDebug("TimeOutThread::checkProcessTimeouts {");

      long curTime = -1;

      while (true) {
        try {
          sleep(ProcessState.heartBeatingWaitTime);
        }
        catch (Exception e) {
          // An interrupted sleep is logged, and the scan then runs early.
          CAP.trException(e);
        }

        synchronized (procStateTable_) {
          // One timestamp per scan means every state is judged against the same instant, however
          // long the scan takes.
          curTime = System.currentTimeMillis();
          CAP.trDebug("Timeout Check at " + curTime);

          // Iterating the key set is consistent here because each method in this class that
          // changes the table holds the same lock.
          Iterator iter = procStateTable_.keySet().iterator();

          while (iter.hasNext()) {
            String processName = (String) iter.next();
            ProcessState procState = (ProcessState) procStateTable_.get(
                processName);

            procState.checkTimeout(curTime);
          }
        }
      }
    }
  } // end TimeOutThread
}
