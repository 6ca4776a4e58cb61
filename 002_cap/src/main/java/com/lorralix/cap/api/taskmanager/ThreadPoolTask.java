/*
 * Adapts a TaskProcessor to the thread pool. Each run casts its parameter to a manager Task and
 * calls timeout if the timer marked it, otherwise process, and logs any exception.
 */
package com.lorralix.cap.api.taskmanager;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.threadpool.TaskParameter;

/**
 *
 * <p>Title: ThreadPoolTask</p>
 */
class ThreadPoolTask implements com.lorralix.cap.api.threadpool.Task
{
	TaskProcessor processor;
	
	public ThreadPoolTask(TaskProcessor processor)
	{
		this.processor = processor;
	}

	public void run(TaskParameter parameter)
	{
		try
		{
			Task task = (Task)parameter;
			if (task.isTimeout())
			{
				this.processor.timeout(task);
			}
			else
			{
				this.processor.process(task);
			}
		}
		catch (Exception ex)
		{
			CAP.trException(ex);
		}
	}

}
