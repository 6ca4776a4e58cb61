package com.lorralix.cap.api.login.commom;

/**
 * When IPAddressFields are being filled,
 * there are several status indicators to verify if
 * individual field or the whole set of fields have
 * been filled completely or not. The representation
 * of this status change is done by using
 * FillingChangeEvents.
 *
 * @see IPAddressField#FILLING_EVENT_FULFILLED
 * @see IPAddressField#FILLING_EVENT_EMPTY
 * @see IPAddressField#FILLING_EVENT_HALF_EMPTY
 *
 */
public class FillingChangeEvent
{
	/**
	 * Holds the type string exactly as given. Nothing checks that it is one of the IPAddressField
	 * FILLING_EVENT_* values.
	 */
	private String fillingType_ = null;

	/**
	 * Constructor
	 */
	public FillingChangeEvent( String fillingName )
	{
		fillingType_ = fillingName;
	}

	/**
	 * Returns the type of this filling change event
	 *
	 * @see IPAddressField#FILLING_EVENT_FULFILLED
	 * @see IPAddressField#FILLING_EVENT_EMPTY
	 * @see IPAddressField#FILLING_EVENT_HALF_EMPTY
	 *
	 */
	public String getFillingType() { return fillingType_; }
}
