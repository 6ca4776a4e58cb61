/*
 * Lazily built, process-wide holder for the console's remote service references: security
 * management, process management and log reading. All three are fetched once during construction.
 * Later, each getter checks its reference; when it is null, reports non-existent or throws, the
 * getter clears it and starts at most one background thread that retries the lookup every ten
 * seconds. Callers can therefore get null until a retry succeeds, and must call the getter again
 * to pick up the new reference. Construction also creates the process, security and log
 * notification handlers, and each one subscribes to events while it is being built.
 */
package com.lorralix.cap.console.communication;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServicesHelper;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesHelper;
import com.lorralix.cap.idl.logmanagement.logReading.LogReader;
import com.lorralix.cap.idl.logmanagement.logWriting.Logger;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class TCommHandler {
  /**
   * The single shared instance, created on the first getInstance() call under the class lock.
   */
  private static TCommHandler m_instance = null;
  private TNotifyHandler m_process_notify_handler = null;
  private TNotifyHandler m_security_notify_handler = null;
  private TNotifyHandler m_log_notify_handler = null;
  private static ORB orb = null;
  /**
   * These are volatile because retry threads write the references while caller threads read them.
   */
  private volatile SecurityManagementServices m_securityServices = null;
  private volatile ProcessManagementServices m_processServices = null;
  private volatile LogReader m_log_read_services = null;
  /**
   * One retry thread per service. While a thread is alive, a second one for the same service is
   * not started.
   */
  private Thread m_security_retry_thread = null;
  private Thread m_process_retry_thread = null;
  private Thread m_log_read_retry_thread = null;
  private Logger m_log_write_services=null;

  /**************************************************************
   *
   * Constructors
   *
   **************************************************************/

  public TCommHandler() throws Exception {
    initCorbaServices();
    // Each handler subscribes to notifications inside its own constructor, so events can start
    // arriving as soon as these lines run.
    m_process_notify_handler = new TProcessNotifyHandler();
    m_security_notify_handler = new TSecurityNotifyHandler();
    m_log_notify_handler = new TLogNotifyHandler();
  }

  /**
   * Synchronized so that concurrent first calls build only one instance. If construction throws,
   * the exception is traced and the JVM exits with status 0, so a caller never receives a null
   * instance.
   */
  public static synchronized TCommHandler getInstance() {
    if (m_instance == null) {
      try {
        m_instance = new TCommHandler();
      }catch ( Exception e ){
        CAP.trException( e );
        System.exit( 0 );
      }
    }
    return m_instance;
  }

  /**
   * Synchronized on the instance, so two callers cannot both find no live thread and each start a
   * retry thread.
   */
  private synchronized void resynchorizedSecurityService(){
        // Waits 10 seconds, then retries until the reference is non-null or the thread is
        // interrupted. The wait is on the runnable's own monitor, which nothing notifies, so it
        // acts as a timed sleep. A new thread is started only when none is running.
        if( m_security_retry_thread != null && m_security_retry_thread.isAlive() ){
          return;
        }
        final Runnable runnable = new Runnable(){
          public void run() {
                  while(true){
                    try {
                      synchronized (this){
                      wait(10000);
                     }
                    }catch ( InterruptedException ex ){
                             break;
                    }
                    // The thread sets the reference itself in the previous round. A successful
                    // lookup is therefore only noticed after the next ten-second wait, so the
                    // thread ends about ten seconds after it succeeds.
                    if( m_securityServices != null ){
                            break;
                    }
                      m_securityServices = retreiveSecurityManager( "SEC_SERVER" );
                  }
            }
        };

        Thread thread = new Thread( runnable );
        m_security_retry_thread = thread;
        thread.start();
     }

     private synchronized void resynchorizedProcessService(){
        // Follows the same scheme as the security retry: it returns if a retry thread is alive,
        // and otherwise starts one that waits ten seconds per round and stops on interrupt or once
        // the reference is set.
        if( m_process_retry_thread != null && m_process_retry_thread.isAlive() ){
          return;
        }
        final Runnable runnable = new Runnable(){
          public void run() {
                  while(true){
                    try {
                      synchronized (this){
                      wait(10000);
                     }
                    }catch ( InterruptedException ex ){
                             break;
                    }
                    if( m_processServices != null ){
                            break;
                    }
                    m_processServices = retreiveProcessManager( "PROC_SERVER" );
                }
            }
        };

        Thread thread = new Thread( runnable );
        m_process_retry_thread = thread;
        thread.start();
     }
     
     private synchronized void resynchorizedLogReaderService(){
        // Follows the same check-and-start scheme, here for the log reader reference.
        if( m_log_read_retry_thread != null && m_log_read_retry_thread.isAlive() ){
          return;
        }
        final Runnable runnable = new Runnable(){
          public void run() {
                  while(true){
                    try {
                      synchronized (this){
                      wait(10000);
                     }
                    }catch ( InterruptedException ex ){
                             break;
                    }
                    if( m_log_read_services != null ){
                            break;
                    }
                     m_log_read_services = retreiveLogReadmanager( "LogReader" );
                  }
            }
        };

        Thread thread = new Thread( runnable );
        m_log_read_retry_thread = thread;
        thread.start();
     }

  /**
   * Returns the cached reference after a liveness check. _non_existent() is a remote CORBA call
   * that reports whether the object is gone, and any exception from it is handled the same way. In
   * every failing case the reference is dropped and a retry is started; the method then returns
   * whatever the field holds, which may be null.
   */
  public SecurityManagementServices getSecuritymanagerService() {
          try {
            if( m_securityServices == null ){
                resynchorizedSecurityService();
            }
            else if(  m_securityServices._non_existent() ){
                   m_securityServices = null;
                    resynchorizedSecurityService();
            }
         } catch ( Exception e ) {
            CAP.trException( e );
            m_securityServices = null;
             resynchorizedSecurityService();
        }
    return m_securityServices;
  }

  /**
   * Unlike the security and log getters, every failing path returns null directly instead of
   * rereading the field. A retry that finishes in the meantime is only seen on the next call.
   */
  public ProcessManagementServices getProcessmanagerService() {
          try{
            if( m_processServices == null ){
                 resynchorizedProcessService();
                return null;
            }
            else if(  m_processServices._non_existent() ){
                  m_processServices = null;
                  resynchorizedProcessService();
                  return null;
            }
        }
        catch ( Exception e ) {
          CAP.trException( e );
          m_processServices = null;
          resynchorizedProcessService();
          return null;
        }
    return m_processServices;
  }
  
  /**
   * Uses the same check-and-retry scheme as the security getter, so it returns null while the log
   * reader is unavailable.
   */
  public LogReader getLogReadServices(){
    try{
      if( m_log_read_services == null ){
        resynchorizedLogReaderService();
      }
      else if(  m_log_read_services._non_existent() ){
        m_log_read_services = null;
        resynchorizedLogReaderService();
      }
    }
    catch ( Exception e ) {
      CAP.trException( e );
      m_log_read_services = null;
      resynchorizedLogReaderService();
    }
    return m_log_read_services;
  }
  
  /**
   * Returns the log writer field as it stands; no lookup or retry is done for it.
   */
  public Logger getLogRecordServices(){
    return m_log_write_services;
  }
  
  
  /**************************************************************
   *
   * Private Methods
   *
   **************************************************************/

  private void initCorbaServices() throws Exception{
     m_securityServices = retreiveSecurityManager( "SEC_SERVER" );
     m_processServices = retreiveProcessManager( "PROC_SERVER" );
     m_log_read_services = retreiveLogReadmanager( "LogReader" );
  }

  private static void initOrb( String[] args, String hostname ){
        try {
            orb = ORB.init( args, null );
            POA rootpoa =
                  POAHelper.narrow( orb.resolve_initial_references( "RootPOA" ) );
            rootpoa.the_POAManager().activate();
        }
        catch ( Exception e ) {
            CAP.trException( e );
        }
   }

  /**
   * Delegates to CAP; the object name argument plays no part in the lookup.
   */
  private SecurityManagementServices retreiveSecurityManager( String objName ) {
    return CAP.getSecurityService();
  }
  
  private LogReader retreiveLogReadmanager( String objName ){
    return CAP.getLogReader2();
  }
  
  private Logger retreiveLogWriter(){
    return CAP.getLogWriter();
  }

  private SecurityManagementServices retreiveSecurityManager_( String objName ) {
     SecurityManagementServices securityManager = null;
     try {
            org.omg.CORBA.Object objRef =
                 orb.resolve_initial_references( "NameService" );
            NamingContextExt ncRef =
                NamingContextExtHelper.narrow( objRef );
            securityManager = SecurityManagementServicesHelper.narrow( ncRef.resolve_str( objName ) );
            CAP.trDebug( "Obtained a handle on server object: " +securityManager );
        }catch ( Exception e ){
            CAP.trException( e );
         }
        return securityManager;
      }

   private ProcessManagementServices retreiveProcessManager_( String objName ) {
       ProcessManagementServices processManager = null;
       try{
            org.omg.CORBA.Object objRef =
            orb.resolve_initial_references( "NameService" );
            NamingContextExt ncRef =
            NamingContextExtHelper.narrow( objRef );
            processManager = ProcessManagementServicesHelper.narrow( ncRef.
            resolve_str( objName ) );
            CAP.trDebug( "Obtained a handle on server object: " +
            processManager );
            }catch ( Exception e ) {
              CAP.trException( e );

            }
         return processManager;
       }

   /**
    * Delegates to CAP in the same way as the security lookup; the name argument plays no part.
    */
   private ProcessManagementServices retreiveProcessManager( String obj ){
      return CAP.getProcessMgtService();
  }   


}
