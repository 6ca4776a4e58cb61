/*
 * Receives NavigationServerServices requests on the server side and routes each one to the
 * abstract operations that a subclass implements. _invoke finds the operation name by binary
 * search, then a private handler reads the arguments from the request stream and calls the
 * operation. The handler then writes the int result into a reply created by the response handler.
 * _this and _all_interfaces expose the typed reference and the single repository id this servant
 * supports.
 */
package com.lorralix.cap.idl.NavigationManagement;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Server-side skeleton that dispatches incoming NavigationServerServices
 * requests to the operations implementation.
 */
public abstract class NavigationServerServicesPOA extends Servant implements
		InvokeHandler, NavigationServerServicesOperations {

	/**
	 * Single repository id returned for any POA and object id, since _all_interfaces ignores both
	 * arguments.
	 */
	static final String[] _ob_ids_ = { "IDL:NavigationManagement/NavigationServerServices:1.0" };

	public NavigationServerServices _this() {
		// Narrows the servant's object reference to the typed interface through the helper; the
		// ORB overload below does the same through a given ORB.
		return NavigationServerServicesHelper.narrow(super._this_object());
	}

	public NavigationServerServices _this(ORB orb) {
		return NavigationServerServicesHelper.narrow(super._this_object(orb));
	}

	@Override
	public String[] _all_interfaces(POA poa, byte[] objectID) {
		return _ob_ids_;
	}

	public OutputStream _invoke(String method, InputStream _input,
			ResponseHandler handler) {
		// Operation names must stay sorted for the binary search below
		String[] _methods = { "exitClient", "navigateToClient",
				"registerUsm", "unregisterUsm" };

		int _upper = _methods.length;
		int _lower = 0;
		int _index = -1;

		while (_upper > _lower) {
			// Addition binds tighter than >>>, so this is (upper + lower) / 2; for
			// "navigateToClient" the first probe is 2, "registerUsm" compares greater, upper
			// becomes 2, and probe 1 then matches.
			int _probe = _upper + _lower >>> 1;
			int _result = _methods[_probe].compareTo(method);

			if (_result == 0) {
				_index = _probe;
				break;
			} else if (_result > 0) {
				_upper = _probe;
			} else {
				_lower = _probe + 1;
			}
		}

		// Case numbers are positions in _methods; an unknown name leaves _index at -1 and raises
		// BAD_OPERATION.
		switch (_index) {
		case 0:
			return _exitClient(_input, handler);
		case 1:
			return _navigateToClient(_input, handler);
		case 2:
			return _registerUsm(_input, handler);
		case 3:
			return _unregisterUsm(_input, handler);
		default:
			throw new BAD_OPERATION();
		}
	}

	private OutputStream _exitClient(InputStream _input, ResponseHandler handler) {
		OutputStream output = null;
		int _result;

		// The operation takes no arguments, so the input stream is not read.
		_result = exitClient();
		output = handler.createReply();
		ResultTypeHelper.write(output, _result);
		return output;
	}

	private OutputStream _navigateToClient(InputStream _input,
			ResponseHandler handler) {
		OutputStream output = null;
		String _usmName;
		NavigationData[] _parameters;
		boolean _isFinal;
		Any _fault;
		int _result;

		// Arguments are read in the order the stub writes them: name, parameter sequence, final
		// flag, then the Any; a change must be made on both sides.
		_usmName = UsmNameHelper.read(_input);
		_parameters = ParameterDataSequenceHelper.read(_input);
		_isFinal = _input.read_boolean();
		_fault = _input.read_any();	
		_result = navigateToClient(_usmName, _parameters, _isFinal, _fault);
		output = handler.createReply();
		ResultTypeHelper.write(output, _result);
		return output;
	}

	private OutputStream _registerUsm(InputStream _input,
			ResponseHandler handler) {
		OutputStream output = null;
		String _usmName;
		NavigationClientServices _navigationInterface;
		int _result;

		_usmName = UsmNameHelper.read(_input);
		_navigationInterface = NavigationClientServicesHelper.read(_input);
		_result = registerUsm(_usmName, _navigationInterface);
		output = handler.createReply();
		ResultTypeHelper.write(output, _result);
		return output;
	}

	private OutputStream _unregisterUsm(InputStream _input,
			ResponseHandler handler) {
		OutputStream output = null;
		String _usmName;
		int _result;

		_usmName = UsmNameHelper.read(_input);
		_result = unregisterUsm(_usmName);
		output = handler.createReply();
		ResultTypeHelper.write(output, _result);
		return output;
	}
}
