package com.lorralix.cap.idl.corbaServerMonitor;

/**
 * Operation signatures shared by the client stub and the servant side.
 */
public interface CorbaMonitorOperations 
{

  //  server side operations
  boolean rebindChannel (String channelServant);
} // interface CorbaMonitorOperations
