package com.lorralix.cap.api.ClientProcess;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.ProcessManagement.ProcessClientServicesPOA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * This class is to implement ProcessClientServices interface which is used
 * for remote calling.
 */
public class ClientProcImpl
  extends  ProcessClientServicesPOA
{
  /*
   * Override _invoke function to print tracers.
   */
  public OutputStream _invoke ( String method, InputStream  _in, 
                                ResponseHandler handler )
  {
    CAP.trDebug(  ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" ) ;
    CAP.trDebug(  ">>>>>>>>>>     CORBA INTERFACE IN              >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" ) ;
    CAP.trDebug(  ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" ) ;
    // The tracing wraps the skeleton dispatch, and super._invoke routes the request to
    // stopClientProcess or ping.
    OutputStream _out = super._invoke ( method, _in, handler ) ;
    CAP.trDebug(  "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" ) ;
    CAP.trDebug(  "<<<<<<<<<<     CORBA INTERFACE OUT             <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" ) ;
    CAP.trDebug(  "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" ) ;
    return _out ;
  }


  /**
   * Stop the client process.
   *
   * @param 	processName 	string of processName
   *
   * @return 	0
   */
  public int stopClientProcess( String processName )
  {
    // Prepare return value
    int    result              = 0;

    CAP.trDebug ( "ClientProcImpl::stopServer {" ) ;

    try {
      // This uses the static interface set by ClientProcManager.init. Any exception, including one
      // from a null interface before init, is only traced, and the caller still gets 0.
      ClientProcManager.clientInterface.stopServer( processName );
    } catch(Exception e) {
      CAP.trException(e);
    } 

    CAP.trDebug ( "ClientProcImpl::stopServer }" ) ;

    return result ;
  }


  /**
   * Tell the client process that we are alive
   *
   * @param 	processName 	string of processName
   *
   * @return 	0
   */
  public int ping( String  processName)
  {
    // Prepare return value
    int    result              = 0;

    CAP.trDebug ( "ClientProcImpl::ping {" ) ;

    try {
      // As with stopClientProcess, failures are traced only and the remote caller always receives
      // 0.
      ClientProcManager.clientInterface.ping( processName ) ;
    } catch(Exception e) {
      CAP.trException(e);
    }

    CAP.trDebug ( "ClientProcImpl::ping }" ) ;

    return  result ;
  }
}
