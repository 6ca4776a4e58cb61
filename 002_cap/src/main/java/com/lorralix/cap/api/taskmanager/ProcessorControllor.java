/*
 * A daemon thread that keeps taking the next dispatchable task from its TaskManager, blocking
 * until one is ready. It hands each task to its own pool of processorNum workers, which share one
 * ThreadPoolTask that calls the TaskProcessor. A null result from the manager is skipped, and the
 * controller retries whenever no worker frees up within the pool's wait.
 */
package com.lorralix.cap.api.taskmanager;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.threadpool.ThreadPool;

/**
 *
 * <p>Title:ProcessorControllor </p>
 */
public class ProcessorControllor extends Thread
{
	private TaskManager taskManager;
	private int processorNum;
	private TaskProcessor processor;
	
	private ThreadPool pool;
	private ThreadPoolTask threadPoolTask;
	
	public ProcessorControllor(String name, int processorNum, 
			TaskProcessor processor, TaskManager manager)
	{
		super(name);
		
		this.taskManager = manager;
		this.processorNum = processorNum;
		this.processor = processor;

		setDaemon(true);
		
		this.pool = new ThreadPool(name, this.processorNum);
		this.threadPoolTask = new ThreadPoolTask(this.processor);
	}
	
	public void run()
	{
		CAP.trDebug(getName() + " started.");
		
		Task task = null;
		while(true)
		{
			task = taskManager.processorControllorWait();
			if (task != null)
			{
				while (pool.getThread(this.threadPoolTask, task, true) == -1)
				{
					CAP.trDebug(getName() + " no free pool thread, waiting again.");
				}
			}
		}
	}
}
