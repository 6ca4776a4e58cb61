/*
 * Sends navigateFromServer calls to a NavigationClientServices object. For a remote target it
 * writes the call into a request, and for a target in the same process it calls the servant
 * directly. The call loops until it returns or throws: a remarshal request or an unavailable local
 * servant restarts the attempt. A user exception becomes UNKNOWN carrying its repository id.
 */
package com.lorralix.cap.idl.NavigationManagement;

import org.omg.CORBA.Any;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client-side stub for calling NavigationClientServices over CORBA.
 */
public class _NavigationClientServicesStub extends ObjectImpl implements
		NavigationClientServices {

	private static final String[] ids = { "IDL:NavigationManagement/NavigationClientServices:1.0" };

	@Override
	public String[] _ids() {
		return ids;
	}

	/**
	 * Operations interface passed to _servant_preinvoke, so the local servant can be cast to it.
	 */
	public static final Class _ob_opsClass = NavigationClientServicesOperations.class;

	public int navigateFromServer(String usmName,
			NavigationData[] parameters, Any fault) {
		while (true) {
			if (!_is_local()) {
				OutputStream _output = null;
				InputStream _input = null;

				try {
					_output = this._request("navigateFromServer", true);
					UsmNameHelper.write(_output, usmName);
					ParameterDataSequenceHelper.write(_output, parameters);
					_output.write_any(fault);
					_input = this._invoke(_output);

					int _result = ResultTypeHelper.read(_input);
					return _result;
				} catch (RemarshalException _exception) {
					continue;
				} catch (ApplicationException _exception) {

					String _id = _exception.getId();
					_input = _exception.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					// Runs on return and on exception to release the reply stream; after a user
					// exception this is the exception's own stream.
					this._releaseReply(_input);
				}
			} else {
				ServantObject _servantObject = _servant_preinvoke(
						"navigateFromServer", _ob_opsClass);
				if (_servantObject == null) {
					continue;
				}

				NavigationClientServicesOperations _self = (NavigationClientServicesOperations) _servantObject.servant;

				try {
					return _self.navigateFromServer(usmName, parameters, fault);
				} finally {
					_servant_postinvoke(_servantObject);
				}
			}
		}
	}
}
