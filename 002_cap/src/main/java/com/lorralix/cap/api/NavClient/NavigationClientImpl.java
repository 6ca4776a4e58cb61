/*
 * Acts as the CORBA servant that NavigationClient exports, receiving navigation requests from the
 * navigation server. Each incoming call is traced before and after dispatch. navigateFromServer
 * hands the request on to the callback stored by initNavClient.
 */
package com.lorralix.cap.api.NavClient;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.NavigationManagement.NavigationClientServicesPOA;
import com.lorralix.cap.idl.NavigationManagement.NavigationData;

import org.omg.CORBA.Any;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public class NavigationClientImpl extends NavigationClientServicesPOA {
// Logs the entry and exit of every incoming CORBA call
@Override
public OutputStream _invoke( String method, InputStream _in,
ResponseHandler handler ) {
	CAP.trDebug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	CAP.trDebug(">>>>>>>>>>     CORBA INTERFACE IN              >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	CAP.trDebug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	// Dispatch to the inherited skeleton sits between the two banners, so the trace brackets the
	// whole call.
	OutputStream result = super._invoke( method, _in, handler );
	CAP.trDebug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
	CAP.trDebug("<<<<<<<<<<     CORBA INTERFACE OUT             <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
	CAP.trDebug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
	return result;
}


  public int navigateFromServer(String toUsmName, NavigationData[] dataList, Any other) {
	  CAP.trDebug("NavigationClientImpl::navigateFromServer {");
	    // Relies on initNavClient having stored a callback first. The value that displayUsm
	    // returns is dropped, and 0 is always sent back.
	    NavigationClient.getClientInterface().displayUsm(toUsmName, dataList, other);
	    CAP.trDebug("NavigationClientImpl::navigateFromServer }");
	    return 0;
  }
}
