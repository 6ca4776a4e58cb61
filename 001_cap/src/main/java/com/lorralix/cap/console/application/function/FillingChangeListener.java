package com.lorralix.cap.console.application.function;

/**
 * Listener notified when the filling state of an input field changes.
 * 
 */

public interface FillingChangeListener {
	
	/**
	 * Called once per filling-state change. An exception thrown here is logged and does not stop
	 * other listeners.
	 */
	public void FillingChanged(FillingChangeEvent event);

}
