package com.lorralix.cap.console.application.function;

/**
 * Event describing the filling state of an input field.
 * 
 */
public class FillingChangeEvent {

	// FillingChangeEvent variables
	private String fillingType_ = null;

	/**
	 * Fields raising this event pass one of the IPAddressField FILLING_EVENT_ strings.
	 */
	public FillingChangeEvent(String fillingName) {
		fillingType_ = fillingName;
	}

	public String getFillingType() {
		return fillingType_;
	}

}
