package com.lorralix.cap.api.taskmanager;

/**
 *
 * <p>Title: TaskProcessor</p>
 * <p>Description: Each processor used in TaskManager must implement this interface. </p>
 */
public interface TaskProcessor
{
	public void  process(Task task);
	/**
	 * Called instead of process() once the task's timeout has fired.
	 */
	public void  timeout(Task task);
}
