package com.lorralix.cap.api.ClientProcess;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.ProcessManagement.ProcessClientServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessClientServicesHelper;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;

/**
 * This class is used by the server process or container process who's
 * want to provide CAP services. A background thread will be started and
 * its main function is to report to the process management server
 * continiously. If a heart beating fails, the client interface is notified.
 * When heart beating is stopped, this process will exit.
 */
public class  ClientHeartBeatingThread extends Thread
{
  private  String              processName;
  private  long                waitTime;
  private  ClientProcInterface      clientInterface;
  private  ProcessClientServices    clientService = null;
  private  boolean             toStop;
  private  long                memThreshold; 

  /**
   * Constructor, create server thread object.
   *
   * @param    name       the process name
   * @param    interval   the timeout interval to wait
   * @param    threshold  the memory threshold in percent
   * @param    clientInt  the client interface
   */
  public ClientHeartBeatingThread(String name, long interval, 
                             long threshold, ClientProcInterface  clientInt)
  {
    // Meaningful thread name 
    super("HEART_BEATING");

    // Set as daemon thread
    setDaemon(true);

    // Init
    processName      = name;
    waitTime         = interval;
    memThreshold     = threshold;
    clientInterface  = clientInt;
    // The callback reference is created once, so every beat sends the same one. It is null if
    // exporting or narrowing threw, since getSelf only traces the exception.
    clientService    = getSelf();
    toStop           = false;
  }

  /**
   * Get a client service reference
   * 
   * @return a ClientProcess reference
   */
  private ProcessClientServices getSelf()
  {
    ProcessClientServices client = null;
    
    try {
      // Create a callback object
      ClientProcImpl  clientImpl = new ClientProcImpl();

      // Create a transient obj ref for the callback impl obj
      org.omg.CORBA.Object obj = CAP.exportTransientObject(clientImpl);

      // Downcast to the ProcessClientServices IDL type
      client = ProcessClientServicesHelper.narrow(obj);
    } catch (Exception ex) {
      CAP.trException(ex);
    }

    return client;
  }
 
  /**
   * Send heart beating to notify the servers the process is alive.
   *
   * @return     0 if OK, error code < 0 if failed
   */
  public  int heartBeating( String processName )
  {
    CAP.trDebug ( "ClientHeartBeatingThead::heartBeating {" ) ;

    int  result = 0 ;

    try
    {
      ProcessManagementServices serverService 
        = CAP.getProcessMgtService() ;

      serverService.heartBeating ( processName, clientService ) ;

    }
    catch ( Exception e )
    {
      CAP.trException( e ) ;
      // Any failure, either looking up the management service or making the remote call, becomes
      // -2007. run treats every negative result as a failed beat.
      result = -2007 ;
    }

    CAP.trDebug ( "ClientHeartBeatingThead::heartBeating }" ) ;

    return  result ;
  }


  /**
   * Override Thread's run method. Send heart beatings to the
   * process management server, waiting between them.
   */
  public void run()
  {
    CAP.trDebug ( "ClientHeartBeatingThead::run {" ) ;

    int result;

    // The loop ends only after stopHeartBeating sets toStop. A failed beat notifies the client
    // interface, and beating then carries on.
    while (toStop == false) 
    {
      try 
      {
	    if ( isOutOfMemory() ) { stopHeartBeating(); break; }
        result = heartBeating ( this.processName ) ;
        
        if (  result < 0 )
        {
          CAP.trDebug ( "ERROR: ClientProcImpl::heartBeating failed. ");
          clientInterface.handleHeartBeatingFailed();
        }
        
        synchronized( this )
        {
          // Waiting on this monitor instead of sleeping lets stopHeartBeating's notify cut the
          // interval short. The interval is in milliseconds, and 0 waits until notified.
          this.wait(waitTime);
        }
      } 
      catch(Exception e) 
      {
        // Catching here keeps the loop running after any exception, including an interruption of
        // the wait.
        CAP.trException ( e ) ;
      } 
    }
    
    CAP.trDebug("Heratbeating stopped and  wait one second to exit!");

    try 
    {
       // After stopping, the whole JVM exits with status 0 after a one second pause, even though
       // this is a daemon thread.
       Thread.sleep(1000); 
    } 
    catch(Exception ex) {}
 
    // Exit process space
    System.exit(0); 
  }

  /**
   * Check the application's memory usage against the threshold.
   * 
   */
  private boolean isOutOfMemory()
  {
    boolean  isOutOf = false;
    //JVM
    long max  = Runtime.getRuntime().maxMemory();
    long total = Runtime.getRuntime().totalMemory();
    
    CAP.trError("Max memory(K):"+ max/1024L);
    CAP.trError("Current memory(K):"+ total/1024L );

    // Free memory is checked only once the heap has grown to its maximum, because before that the
    // heap can still expand.
    if (total == max)
    {
      long free = Runtime.getRuntime().freeMemory();
      CAP.trError(  "Free memory(K):"+ free/1024L );
      // The threshold is the percentage used, compared without division. With max 1000 MB and
      // threshold 80, the limit is reached when free is 200 MB or less.
      if( free * 100L <= max * (100L-memThreshold) ) 
      {
        // Collecting first means only memory still held after a collection counts toward the
        // threshold.
        Runtime.getRuntime().gc();  
        free = Runtime.getRuntime().freeMemory();
        CAP.trError(  "Free memory(K):"+ free/1024L );
        if( free * 100L <= max * (100L-memThreshold) ) 
        {
          CAP.trError("Memory is above the threshod:" + memThreshold ) ;
          isOutOf = true;
        }
      }
    }

    return isOutOf;
  }


  /**
   * Stop heart beating, and the thread.
   */
  public void stopHeartBeating()
  { 
    // notify runs under the same monitor that run waits on, so a waiting loop wakes at once and
    // sees toStop.
    synchronized( this )
    {
      toStop = true;   
      this.notify();
    }
  }

}
