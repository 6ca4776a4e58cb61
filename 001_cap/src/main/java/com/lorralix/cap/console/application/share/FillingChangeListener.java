package com.lorralix.cap.console.application.share;

/**
* The class that implements this interface will response to the event of changed filling.
*/
public interface FillingChangeListener
{
	/**
	* this method should be called by the filling change event.
	* @param event Filling change event
	*/
	public void FillingChanged(FillingChangeEvent event);

}
