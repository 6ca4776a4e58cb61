package com.lorralix.cap.console.application.share;

import javax.swing.SwingUtilities;

/**
 * This class is used to run finished() later on the Swing event dispatch thread with invokeLater.
 */
public abstract class TSwingInvokerLater {

	/**
	 * Runs on the event dispatch thread after start; override it, since this default does nothing.
	 */
	public void finished()
	{
        // do nothing
	}
	
	/**
	 * Schedules finished() with SwingUtilities.invokeLater.
	 */
	public void start() 
	{	
		Runnable doFinished = new Runnable() 
		{
			public void run() 
			{
				finished();
			}
		};
		
		 // Returns at once; each start schedules one more call of finished.
		 SwingUtilities.invokeLater(doFinished);
	}	
	
}
