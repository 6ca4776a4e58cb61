package com.lorralix.cap.api.ClientProcess;

import com.lorralix.cap.api.CAP;

/**
 * This is the client wrapper class for interworking with each operation
 * in the related process & session management server
 */
public class  ClientProcManager 
{
  // Some internal reference for communication
  protected  static  ClientProcInterface          clientInterface   = null;
  protected  static  ClientHeartBeatingThread     heart             = null;

	/**
  	* Initialize a client.
	*
	* @param	processName 	the process name which should be unique.
	* @param	clientInt	the client service interface
	* @param	interval 	heart beating interval
	* @param	mem_threshold  percentage of heap used
	*
	* @return 	0
	*/
  public static int  init( String  processName,
                           ClientProcInterface  clientInt,
                           long  interval, long mem_threshold )
  {
 
    CAP.trDebug ( "ClientProcManager::init {" ) ;

    // Prepare return value 
    int    result          = 0 ;

    // Set proper value to options
    clientInterface = clientInt;

    // Create a heart beating thread for background service
    CAP.trDebug( "Create HB thread! ");
    // Each call starts a new heartbeat thread and replaces heart and clientInterface.
    // stopHeartBeating reaches only the most recent thread.
    heart = new ClientHeartBeatingThread( processName, interval, 
                                          mem_threshold, clientInt );
    // begin heart beating
    heart.start();

    CAP.trDebug("Process Client "+processName + " ready and waiting ..." );
    CAP.trDebug ( "ClientProcManager::init }" ) ;
    
    return result;
  }

  /**
   * Stop to send heart beating to the process management server
   */
  public static  void  stopHeartBeating()
  {
    // Before init there is nothing to stop. After init, stopping ends the process, since the
    // heartbeat thread calls System.exit once its loop exits.
    if ( heart != null )
      heart.stopHeartBeating();
  }

}
