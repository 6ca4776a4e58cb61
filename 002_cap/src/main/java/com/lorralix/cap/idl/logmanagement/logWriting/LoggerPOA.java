/*
 * Server-side base for Logger servants: subclasses implement the four LoggerOperations methods,
 * and _invoke routes each incoming request to them. _invoke binary-searches the sorted operation
 * names. A private invoke method then unmarshals the arguments from the request stream, calls the
 * operation and writes the reply through the response handler. Only getClearPolicy returns out
 * parameters, written after the result code as two longlongs.
 */
package com.lorralix.cap.idl.logmanagement.logWriting;

import com.lorralix.cap.idl.logmanagement.ResultTypeHelper;

import org.omg.CORBA.LongHolder;

/**
 *	LoggerPOA component implemented interface
 */
public abstract class LoggerPOA extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, LoggerOperations
    
{
	/**
	 * Gets this servant's reference through the POA and narrows it to Logger.
	 */
	public Logger _this() {
		return LoggerHelper.narrow(
			super._this_object());
	}

	public Logger _this(org.omg.CORBA.ORB orb) {
		return LoggerHelper.narrow(
			super._this_object(orb));
	}

    /**
     * Repository ids reported by _all_interfaces; the single entry matches LoggerHelper.id().
     */
    static final String[] interfaceIds = new String[] {
        "IDL:com.lorralix.cap.idl/logmanagement/logWriting/Logger:1.0"
    };

    /**
     * _all_interfaces
     * @param poa POA
     * @param objectId byte[]
     * @return String[]
     */
	public String [] _all_interfaces(
		org.omg.PortableServer.POA poa,
		byte[] objectId)
	{
		return interfaceIds;
	}

	public org.omg.CORBA.portable.OutputStream _invoke(
			String opName,
			org.omg.CORBA.portable.InputStream in,
			org.omg.CORBA.portable.ResponseHandler resHandler)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		// sorted operation names, searched by binary search
		String[] opNames = {
		"deleteLog",
		"getClearPolicy",
		"log",
		"setClearPolicy"};

		// right is exclusive. For example, with opName "setClearPolicy", mid 2 gives "log", which
		// sorts before the name, so left becomes 3; then mid 3 matches and index is 3.
		int left = 0, right = opNames.length, res;
		// Stays -1 when the name is not found, which the switch turns into BAD_OPERATION.
		int index = -1;

		do {
			int mid = (left + right) / 2;
			res = opNames[mid].compareTo(opName);
			if (res == 0) {
				index = mid;
				break;
			}
			else {
				if (res > 0) {
					right = mid;
					continue;
				}
				if (res < 0) {
					left = mid + 1;
					continue;
				}
			}
		} while (left < right);

		// Case numbers are positions in opNames, so reordering or adding names requires
		// renumbering the cases to match.
		switch (index) {
		case 0: // deleteLog
			out = invokeDeleteLog(in, resHandler);
			break;
		case 1: // getClearPolicy
			out = invokeGetClearPolicy(in, resHandler);
			break;
		case 2: // log
			out = invokeLog(in, resHandler);
			break;
		case 3: // setClearPolicy
			out = invokeSetClearPolicy(in, resHandler);
			break;
		default:
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		return out;
	}
	
    private org.omg.CORBA.portable.OutputStream invokeDeleteLog(
            org.omg.CORBA.portable.InputStream in,
            org.omg.CORBA.portable.ResponseHandler resHandler)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        long[] recordId = RecordIdSequenceHelper.read(in);
        
        int ret = deleteLog(recordId);
        
        out = resHandler.createReply();
        ResultTypeHelper.write(out, ret);
        return out;
    }
    
    private org.omg.CORBA.portable.OutputStream invokeGetClearPolicy(
    		org.omg.CORBA.portable.InputStream in,
			org.omg.CORBA.portable.ResponseHandler resHandler)
    {
    	org.omg.CORBA.portable.OutputStream out = null;
        // The holders start empty, and the getClearPolicy implementation fills them before their
        // values are written.
        LongHolder __maxRecord = new LongHolder();
        LongHolder __maxDays = new LongHolder();
        
        int ret =getClearPolicy(__maxRecord, __maxDays);
        
       
        out = resHandler.createReply();
        // Reply order is the result code, then maxRecord, then maxDays; the client must read them
        // in the same order.
        ResultTypeHelper.write(out, ret);
        out.write_longlong(__maxRecord.value);
        out.write_longlong(__maxDays.value);
        return out;
    }
    
    private org.omg.CORBA.portable.OutputStream invokeLog(
    		org.omg.CORBA.portable.InputStream in,
			org.omg.CORBA.portable.ResponseHandler resHandler)
    {
    	org.omg.CORBA.portable.OutputStream out = null;
    	ProducerLogRecord pLogRecord = ProducerLogRecordHelper.read(in);
        
    	log(pLogRecord);
        
        // log returns no result, so the reply carries no body.
        out = resHandler.createReply();

        return out;
    }
    
    private org.omg.CORBA.portable.OutputStream invokeSetClearPolicy(
    		org.omg.CORBA.portable.InputStream in,
			org.omg.CORBA.portable.ResponseHandler resHandler)
    {
    	org.omg.CORBA.portable.OutputStream out = null;
    	// Arguments are read in declaration order, maxRecord before maxDays.
    	long __maxRecord = in.read_longlong();
    	long __maxDays = in.read_longlong();
        
        int ret = setClearPolicy(__maxRecord, __maxDays);
        
        out = resHandler.createReply();
        ResultTypeHelper.write(out, ret);
        return out;
    }
    
}
