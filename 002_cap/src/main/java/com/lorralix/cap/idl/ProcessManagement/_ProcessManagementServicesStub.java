/*
 * Client-side proxy for the ProcessManagement/ProcessManagementServices CORBA interface: each
 * operation either marshals its arguments into a request for a remote object or calls a servant in
 * the same process directly. Every method runs the same loop. When _is_local() is false it writes
 * the arguments with the sequence helpers, invokes, then reads an int result and any out value
 * from the reply. When it is true it obtains the servant through _servant_preinvoke and forwards
 * the call unchanged. All methods share the ORB delegate inherited from ObjectImpl, and
 * _ob_opsClass, which names the type a local servant must have.
 */
package com.lorralix.cap.idl.ProcessManagement;

public class _ProcessManagementServicesStub extends org.omg.CORBA.portable.ObjectImpl
        implements com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices {

    /**
     * Returns the repository IDs this reference claims to support, so the ORB can answer type
     * queries without contacting the server.
     */
    public String[] _ids ()
    {
        return __ids;
    }

    /**
     * A single repository ID; it has to match the one the server registers for the interface, or
     * the ORB's type checks against this stub will fail.
     */
    private static final String[] __ids = {
            "IDL:ProcessManagement/ProcessManagementServices:1.0"
    };

    /**
     * Handed to _servant_preinvoke so a co-located servant is only used when it implements the
     * operations interface; the later casts rely on this.
     */
    public static final java.lang.Class _ob_opsClass = com.lorralix.cap.idl.ProcessManagement.ProcessManagementServicesOperations.class;

    // Methods

    // implementation of getProcessState
    public int getProcessState(String[] processNames, String nodeName, ProcessStateDataSequenceHolder processStateData)
    {
        // The loop exists only for retries: every successful path returns, and RemarshalException
        // or a missing local servant sends control back to the top, where _is_local() is evaluated
        // again.
        while(true) {
            // Remote path: arguments are encoded into a request stream and the reply is decoded
            // from the returned stream.
            if (!_is_local()) {
                // Declared outside the try so the finally block can release whichever reply stream
                // was obtained, whether from a normal reply or from an ApplicationException.
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    // The true flag asks for a response, which is needed because the int result
                    // and the holder value come back in the reply.
                    org.omg.CORBA.portable.OutputStream _out = _request("getProcessState", true);
                    // Arguments must be written in the order the server reads them: the name
                    // sequence first, then the node name.
                    ProcessNameSequenceHelper.write(_out, processNames);
                    _out.write_string(nodeName);
                    _in = _invoke(_out);
                    // The reply holds the return value before the out parameter, so the ResultType
                    // is read before the state sequence; swapping these reads would decode the
                    // wrong bytes.
                    int _result = ResultTypeHelper.read(_in);
                    // The out parameter is passed back by replacing the caller's holder value;
                    // whatever the holder held before is overwritten.
                    processStateData.value = ProcessStateDataSequenceHelper.read(_in);
                    return _result;
                } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    // The operation declares no user exceptions, so any user exception id in the
                    // reply is unexpected. It is turned into the system exception UNKNOWN carrying
                    // that id, and the stream is kept so it can be released.
                    String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    // The ORB asks for the request to be sent again, for example after the target
                    // moved, so the whole marshalling step is repeated from scratch.
                    continue;
                } finally {
                    _releaseReply(_in);
                }
            } else {
                // Local path: asks the ORB for the co-located servant, checked against
                // _ob_opsClass.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getProcessState", _ob_opsClass);
                // A null means no local dispatch is possible right now, so the loop retries and
                // checks _is_local() again.
                if (_so == null) {
                    continue;
                }
                ProcessManagementServicesOperations _localServant = (ProcessManagementServicesOperations)_so.servant;

                try {
                    // The caller's holder is passed straight through, so the servant fills
                    // processStateData.value itself and no copying by this stub is involved.
                    return _localServant.getProcessState(processNames, nodeName, processStateData);
                } finally {
                    // Runs even if the servant throws, pairing every successful preinvoke with one
                    // postinvoke.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    // implementation of getProcessConfiguration
    public int getProcessConfiguration(String[] processNames, String nodeName, ProcessConfigurationDataSequenceHolder processConfigurationData)
    {
        // Same pattern as getProcessState: the names and node go out, and the result plus a
        // configuration sequence come back through the holder.
        while(true) {
         if (!_is_local()) {
             org.omg.CORBA.portable.InputStream _in = null;
             try {
                 org.omg.CORBA.portable.OutputStream _out = _request("getProcessConfiguration", true);
                 ProcessNameSequenceHelper.write(_out, processNames);
                 _out.write_string(nodeName);
                 _in = _invoke(_out);
                 // Result first, then the out sequence, matching the reply layout.
                 int _result = ResultTypeHelper.read(_in);
                 processConfigurationData.value = ProcessConfigurationDataSequenceHelper.read(_in);
                 return _result;
             } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                 String _id = _ex.getId();
                 _in = _ex.getInputStream();
                 throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
             } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                 continue;
             } finally {
                 _releaseReply(_in);
             }
         } else {
             org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getProcessConfiguration", _ob_opsClass);
             if (_so == null) {
                 continue;
             }
             ProcessManagementServicesOperations _localServant = (ProcessManagementServicesOperations)_so.servant;

             try {
                 return _localServant.getProcessConfiguration(processNames, nodeName, processConfigurationData);
             } finally {
                 _servant_postinvoke(_so);
             }
         }
     }
    }

    // implementation of createProcessConfiguration
    public int createProcessConfiguration(ProcessConfigurationData[] processConfigurationData)
    {
        // Only an in argument here, so the reply carries nothing but the ResultType value.
        while(true) {
         if (!_is_local()) {
             org.omg.CORBA.portable.InputStream _in = null;
             try {
                 org.omg.CORBA.portable.OutputStream _out = _request("createProcessConfiguration", true);
                 // The whole configuration array is encoded as one sequence, so an empty array
                 // still produces a valid request with a zero-length sequence.
                 ProcessConfigurationDataSequenceHelper.write(_out, processConfigurationData);
                 _in = _invoke(_out);
                 int _result = ResultTypeHelper.read(_in);
                 return _result;
             } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                 String _id = _ex.getId();
                 _in = _ex.getInputStream();
                 throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
             } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                 continue;
             } finally {
                 _releaseReply(_in);
             }
         } else {
             org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("createProcessConfiguration", _ob_opsClass);
             if (_so == null) {
                 continue;
             }
             ProcessManagementServicesOperations _localServant = (ProcessManagementServicesOperations)_so.servant;

             try {
                 return _localServant.createProcessConfiguration(processConfigurationData);
             } finally {
                 _servant_postinvoke(_so);
             }
         }
     }
    }

    // implementation of deleteProcessConfiguration
    public int deleteProcessConfiguration(String[] processNames)
    {
        // Deletion sends only the name sequence and returns the server's ResultType code.
        while(true) {
         if (!_is_local()) {
             org.omg.CORBA.portable.InputStream _in = null;
             try {
                 org.omg.CORBA.portable.OutputStream _out = _request("deleteProcessConfiguration", true);
                 ProcessNameSequenceHelper.write(_out, processNames);
                 _in = _invoke(_out);
                 int _result = ResultTypeHelper.read(_in);
                 return _result;
             } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                 String _id = _ex.getId();
                 _in = _ex.getInputStream();
                 throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
             } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                 continue;
             } finally {
                 _releaseReply(_in);
             }
         } else {
             org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("deleteProcessConfiguration", _ob_opsClass);
             if (_so == null) {
                 continue;
             }
             ProcessManagementServicesOperations _localServant = (ProcessManagementServicesOperations)_so.servant;

             try {
                 return _localServant.deleteProcessConfiguration(processNames);
             } finally {
                 _servant_postinvoke(_so);
             }
         }
     }
    }

    // implementation of updateProcessConfiguration
    public int updateProcessConfiguration(ProcessConfigurationData[] processConfigurationData)
    {
        // Same structure as createProcessConfiguration; only the operation name in the request
        // differs, and that name is what selects the server-side method.
        while(true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("updateProcessConfiguration", true);
                    ProcessConfigurationDataSequenceHelper.write(_out, processConfigurationData);
                    _in = _invoke(_out);
                    int _result = ResultTypeHelper.read(_in);
                    return _result;
                } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    continue;
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("updateProcessConfiguration", _ob_opsClass);
                if (_so == null) {
                    continue;
                }
                ProcessManagementServicesOperations _localServant = (ProcessManagementServicesOperations)_so.servant;

                try {
                    return _localServant.updateProcessConfiguration(processConfigurationData);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    // implementation of startProcess
    public int startProcess(String nodeName, String[] processNames)
    {
        // Parameter order here is node first, then names, the reverse of getProcessState; the
        // writes below follow this signature order.
        while(true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("startProcess", true);
                    // Node name is written before the sequence because the server unmarshals in
                    // declaration order.
                    _out.write_string(nodeName);
                    ProcessNameSequenceHelper.write(_out, processNames);
                    _in = _invoke(_out);
                    int _result = ResultTypeHelper.read(_in);
                    return _result;
                } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    continue;
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("startProcess", _ob_opsClass);
                if (_so == null) {
                    continue;
                }
                ProcessManagementServicesOperations _localServant = (ProcessManagementServicesOperations)_so.servant;

                try {
                    return _localServant.startProcess(nodeName, processNames);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    // implementation of stopProcess
    public int stopProcess(String nodeName, String[] processNames)
    {
        // Identical wire layout to startProcess: a string followed by a name sequence, with an int
        // result.
        while(true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("stopProcess", true);
                    _out.write_string(nodeName);
                    ProcessNameSequenceHelper.write(_out, processNames);
                    _in = _invoke(_out);
                    int _result = ResultTypeHelper.read(_in);
                    return _result;
                } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    continue;
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("stopProcess", _ob_opsClass);
                if (_so == null) {
                    continue;
                }
                ProcessManagementServicesOperations _localServant = (ProcessManagementServicesOperations)_so.servant;

                try {
                    return _localServant.stopProcess(nodeName, processNames);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    // implementation of reportProcessState
    public int reportProcessState(String nodeName, ProcessStateData[] processStateData)
    {
        // Sends the node name followed by a sequence of state records; nothing is returned except
        // the ResultType code.
        while(true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("reportProcessState", true);
                    _out.write_string(nodeName);
                    // The state records are marshalled as a single sequence by the helper, not
                    // element by element here.
                    ProcessStateDataSequenceHelper.write(_out, processStateData);
                    _in = _invoke(_out);
                    int _result = ResultTypeHelper.read(_in);
                    return _result;
                } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    continue;
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("reportProcessState", _ob_opsClass);
                if (_so == null) {
                    continue;
                }
                ProcessManagementServicesOperations _localServant = (ProcessManagementServicesOperations)_so.servant;

                try {
                    return _localServant.reportProcessState(nodeName, processStateData);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    // implementation of heartBeating
    public int heartBeating(String strProcessName, ProcessClientServices processClientServices)
    {
        // Besides the process name, this passes an object reference so the receiving side gets a
        // handle to the caller's client services.
        while(true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("heartBeating", true);
                    _out.write_string(strProcessName);
                    // The reference is marshalled by its helper, so the server receives a
                    // reference to the object rather than its contents.
                    ProcessClientServicesHelper.write(_out, processClientServices);
                    _in = _invoke(_out);
                    int _result = ResultTypeHelper.read(_in);
                    return _result;
                } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    continue;
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("heartBeating", _ob_opsClass);
                if (_so == null) {
                    continue;
                }
                ProcessManagementServicesOperations _localServant = (ProcessManagementServicesOperations)_so.servant;

                try {
                    return _localServant.heartBeating(strProcessName, processClientServices);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    // implementation of refresh
    public int refresh()
    {
        // Takes no arguments, so the request carries only the operation name.
        while(true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("refresh", true);
                    // With no arguments to write, the output stream is sent exactly as _request
                    // returned it.
                    _in = _invoke(_out);
                    int _result = ResultTypeHelper.read(_in);
                    return _result;
                } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    continue;
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("refresh", _ob_opsClass);
                if (_so == null) {
                    continue;
                }
                ProcessManagementServicesOperations _localServant = (ProcessManagementServicesOperations)_so.servant;

                try {
                    return _localServant.refresh();
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

} // class _ProcessManagementServicesStub
