/*
 * CORBA servant whose rebindChannel call forwards to the CorbaServerMonitor singleton, returning
 * false when no monitor has been constructed yet, and logs each call with its result.
 */
package com.lorralix.cap.corbaServerMonitor;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitorPOA;

public class CorbaMonitorImpl extends CorbaMonitorPOA {

	@Override
	public boolean rebindChannel(String procChannel) {
		boolean ret = false;
		CorbaServerMonitor monitor = CorbaServerMonitor.getInstance();
		if (null != monitor) {
			ret = monitor.rebindChannel(procChannel);
		}
		CAP.trDebug("call rebindChannel Channel " + procChannel + ",return:" + ret);
		return ret;
	}

}
