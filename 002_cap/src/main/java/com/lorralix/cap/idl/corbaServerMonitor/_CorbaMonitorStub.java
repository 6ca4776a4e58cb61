/*
 * Client proxy for rebindChannel. It sends the call through the ORB, or calls a servant in the
 * same process directly, and loops until one of these paths returns.
 */
package com.lorralix.cap.idl.corbaServerMonitor;

public class _CorbaMonitorStub extends org.omg.CORBA.portable.ObjectImpl implements com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor
{

  /**
   * Expected operations type passed to _servant_preinvoke for the local call.
   */
  public static final Class _ob_opsClass = com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitorOperations.class;

  public boolean rebindChannel (String channelServant)
  {
    while (true)
    {
      if (!_is_local ())
      {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                // Marshals the single string argument and reads one boolean from the reply.
                org.omg.CORBA.portable.OutputStream $out = _request ("rebindChannel", true);
                $out.write_string (channelServant);
                $in = _invoke ($out);
                boolean $result = $in.read_boolean ();
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                // The operation declares no user exceptions, so any application exception becomes
                // UNKNOWN, carrying its repository id.
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // The ORB asked for the request to be sent again, so the loop rebuilds it from the
                // start.
                continue;
            } finally {
                _releaseReply ($in);
            }
      }
      // colocated servant: call it directly
      org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("rebindChannel", _ob_opsClass);
      // A null servant object means the local call cannot go ahead; the loop starts over and
      // checks _is_local again.
      if ($so == null)
        continue;
      com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitorOperations $self = (com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitorOperations) $so.servant;
      try {
        return $self.rebindChannel (channelServant);
      } finally {
        // Runs even when the servant throws, so each preinvoke is paired with a postinvoke.
        _servant_postinvoke ($so);
      }
    }
  } // rebindChannel

  // Type-specific CORBA::Object operations
  private static String[] __ids = {
    "IDL:corbaServerMonitor/CorbaMonitor:1.0"};

  public String[] _ids ()
  {
    return __ids;
  }
} // class _CorbaMonitorStub
