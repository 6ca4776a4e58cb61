package com.lorralix.cap.console.application.share;

/**
* This class is the argument of interface FillingChangeListener.
*/
public class FillingChangeEvent
{
	/**
	* Member field. This field is type of filling_type.
	*/
	private String fillingType_ = null;
	
	/**
	* Constructor. Initial member field.
	* @param fillingName the name of filling_type.
	*/
	public FillingChangeEvent(String fillingName)
	{
		// Stored as given, null included; IPAddressField passes one of its FILLING_EVENT_
		// constants here.
		fillingType_ = fillingName;
	}
	
	/**
	*	get fillingType_ value.
	*	@return String. field's value.
	*/
	public String getFillingType()
	{
		return fillingType_;
	}
}
