package com.lorralix.cap.api.login.commom;

/**
 *
 * Components which need to listen for FillingChangeEvents
 * must implement this interface.
 *
 *
 * @see FillingChangeEvent
 *
 *
 */
public interface FillingChangeListener
{
	/**
	 * Invoked when an event is fired.
	 */
	public void FillingChanged( FillingChangeEvent fillingChangeEvent );
}
