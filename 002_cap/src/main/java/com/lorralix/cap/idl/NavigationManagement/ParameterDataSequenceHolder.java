/*
 * Carries a NavigationData array for CORBA out and inout parameters, reading and writing it
 * through ParameterDataSequenceHelper.
 */
package com.lorralix.cap.idl.NavigationManagement;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ParameterDataSequenceHolder implements Streamable {
	/**
	 * The data contained by the holder instance
	 */
	public NavigationData value[];

	public ParameterDataSequenceHolder() {
	}

	public ParameterDataSequenceHolder(NavigationData value[]) {
		this.value = value;
	}

	public void _read(InputStream i) {
		// Replaces value with the newly read array; value stays null until a constructor or _read
		// sets it.
		value = ParameterDataSequenceHelper.read(i);
	}

	public void _write(OutputStream o) {
		ParameterDataSequenceHelper.write(o, value);
	}

	public TypeCode _type() {
		return ParameterDataSequenceHelper.type();
	}
}
