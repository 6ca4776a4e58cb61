/*
 * Typed CorbaMonitor reference, joining its operations with the CORBA object contract.
 */
package com.lorralix.cap.idl.corbaServerMonitor;

public interface CorbaMonitor extends CorbaMonitorOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity 
{
} // interface CorbaMonitor
