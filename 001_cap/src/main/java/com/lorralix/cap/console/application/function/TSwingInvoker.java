/*
 * Subclasses override finished(); start() queues that call to run later on the Swing event thread.
 */
package com.lorralix.cap.console.application.function;

import javax.swing.SwingUtilities;

public abstract class TSwingInvoker {

	public void finished(){
		
	}
	
	public void start(){
		Runnable doFinished = new Runnable() {
			@Override
			public void run() {
				finished();
			}
		};
		SwingUtilities.invokeLater(doFinished);
	}
}
