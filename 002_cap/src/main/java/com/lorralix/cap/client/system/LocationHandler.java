/*
 * Routes each call made on a dynamic proxy to a delegate that also implements Service. Before the
 * call, it relocates the delegate if the service check fails. After a CORBA SystemException, it
 * relocates and retries once. Exceptions are logged through CAP instead of being rethrown, and a
 * null result is replaced by a fallback chosen by return type.
 */
package com.lorralix.cap.client.system;

import com.lorralix.cap.api.CAP;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.omg.CORBA.SystemException;

public class LocationHandler implements InvocationHandler{	

	private Object delegate;	
	
	public LocationHandler(Object delegate) {
		this.delegate = delegate;
	}


	public Object invoke(Object proxy, Method method, Object[] args) 
		 throws Throwable {	
		Object result = null;
				
		try{
			// A null remote reference would make the first call fail, so the delegate fetches a
			// fresh reference before the attempt.
			if(!((Service)delegate).isServiceOK())
				((Service)delegate).relocate();
			try{
				result = method.invoke(delegate, args);
			}catch(InvocationTargetException itEx){
				// Unwrap the delegate's CORBA failure so the relocate-and-retry below runs.
				throw (itEx.getCause() instanceof SystemException) ? (Exception)itEx.getCause() : itEx;
			}
		}catch (SystemException sysEx) {	
			CAP.trException(sysEx);
			((Service)delegate).relocate();
			try{
				// This is the second and last attempt; a failure here is only logged, and the
				// fallback below supplies the result.
				result = method.invoke(delegate,args);
			}catch(Exception e){
				CAP.trException(e);
			}
		}catch (Exception ex) {				
			CAP.trException(ex);
		}		
		
		// Method.invoke yields null for void methods, and any failed attempt also leaves result
		// null, so both cases reach getRetValue.
		if(result == null){
			result = getRetValue(method);
		}
		return result;		
	}


	// Fallback value for a call that produced no result, chosen by return type
	private Object getRetValue(Method method) {
		// For example, an int method whose attempts all failed returns -4000, a boolean one
		// returns false, and a String one returns the empty string.
		Class clas = method.getReturnType();
		if(clas == int.class)
			return new Integer(-4000);
		else if(clas == boolean.class)
			return Boolean.FALSE;
		else if(clas == String.class)
			return "";	
		else if(clas == void.class)
			return new Object();
		else
			return new Object();
		
	}	
}
