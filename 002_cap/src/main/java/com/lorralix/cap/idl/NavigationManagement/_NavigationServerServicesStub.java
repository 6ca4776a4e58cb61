/*
 * Forwards the four NavigationServerServices operations to a target object, each method repeating
 * one pattern. For a remote target it opens a request that expects a reply and writes the
 * arguments in the order the server dispatcher reads them. It then invokes the request and reads
 * the int result. For a target in the same process it borrows the servant via _servant_preinvoke
 * and calls it directly. Both branches sit in an endless loop, so a RemarshalException or a null
 * servant simply retries.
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
 * Client-side stub for calling NavigationServerServices over CORBA.
 */
public class _NavigationServerServicesStub extends ObjectImpl implements
		NavigationServerServices {
	/**
	 * Repository id returned by _ids, naming the interface this reference supports.
	 */
	private static final String[] ids = { "IDL:NavigationManagement/NavigationServerServices:1.0" };

	@Override
	public String[] _ids() {
		return ids;
	}

	public static final Class _ob_opsClass = NavigationServerServicesOperations.class;

	public int registerUsm(String usmName,
			NavigationClientServices navigationInterface) {
		while (true) {
			// _is_local is checked again on each pass, so a retry can switch between the remote
			// and direct paths.
			if (!_is_local()) {
				OutputStream _output = null;
				InputStream _input = null;

				try {
					// The true argument asks for a reply, which _invoke then returns as the input
					// stream.
					_output = this._request("registerUsm", true);
					UsmNameHelper.write(_output, usmName);
					NavigationClientServicesHelper.write(_output,navigationInterface);
					_input = this._invoke(_output);
					int _result = ResultTypeHelper.read(_input);
					return _result;
				} catch (RemarshalException _exception) {
					// The request must be rebuilt, so the loop starts over and writes every
					// argument again.
					continue;
				} catch (ApplicationException _exception) {
					String _id = _exception.getId();
					// Keeping the exception's stream lets the finally block release it before
					// UNKNOWN propagates; this method declares no user exceptions, so any that
					// arrives is unexpected.
					_input = _exception.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					this._releaseReply(_input);
				}
			} else {
				ServantObject _servantObject = _servant_preinvoke("registerUsm", _ob_opsClass);
				if (_servantObject == null) {
					// A null result means the local servant cannot serve this call, so the loop
					// tries again, possibly through the remote path.
					continue;
				}

				NavigationServerServicesOperations _self = (NavigationServerServicesOperations) _servantObject.servant;

				try {
					return _self.registerUsm(usmName, navigationInterface);
				} finally {
					// Must follow each _servant_preinvoke that returned a servant, even when the
					// servant throws.
					_servant_postinvoke(_servantObject);
				}

			}
		}
	}

	public int unregisterUsm(String usmName) {
		while (true) {
			if (!_is_local()) {
				OutputStream _output = null;
				InputStream _input = null;

				try {
					_output = this._request("unregisterUsm", true);
					UsmNameHelper.write(_output, usmName);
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
					this._releaseReply(_input);
				}
			} else {
				ServantObject _servantObject = _servant_preinvoke("unregisterUsm", _ob_opsClass);
				if (_servantObject == null) {
					continue;
				}

				NavigationServerServicesOperations _self = (NavigationServerServicesOperations) _servantObject.servant;

				try {
					return _self.unregisterUsm(usmName);
				} finally {
					_servant_postinvoke(_servantObject);
				}
			}
		}
	}

	public int navigateToClient(String usmName,
			NavigationData[] parameters, boolean isFinal, Any fault) {
		while (true) {
			if (!_is_local()) {
				OutputStream _output = null;
				InputStream _input = null;

				try {
					// Write order must match _navigateToClient in the server dispatcher: name,
					// parameter sequence, boolean flag, then the Any.
					_output = this._request("navigateToClient", true);
					UsmNameHelper.write(_output, usmName);

					ParameterDataSequenceHelper.write(_output, parameters);

					_output.write_boolean(isFinal);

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
					this._releaseReply(_input);
				}
			} else {
				ServantObject _servantObject = _servant_preinvoke("navigateToClient",
								_ob_opsClass);
				if (_servantObject == null) {
					continue;
				}

				NavigationServerServicesOperations _self = (NavigationServerServicesOperations) _servantObject.servant;

				try {
					return _self.navigateToClient(usmName, parameters, isFinal,fault);
				} finally {
					_servant_postinvoke(_servantObject);
				}
			}
		}
	}

	public int exitClient() {
		while (true) {
			if (!_is_local()) {
				OutputStream _output = null;
				InputStream _input = null;

				try {
					// There are no arguments to write, so the request is invoked as soon as it is
					// created.
					_output = this._request("exitClient", true);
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
					this._releaseReply(_input);
				}
			} else {
				ServantObject _servantObject = _servant_preinvoke("exitClient", _ob_opsClass);
				if (_servantObject == null) {
					continue;
				}

				NavigationServerServicesOperations _self = (NavigationServerServicesOperations) _servantObject.servant;

				try {
					return _self.exitClient();
				} finally {
					_servant_postinvoke(_servantObject);
				}

			}
		}
	}
}
