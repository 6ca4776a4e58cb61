/*
 * Base for the tasks TaskManager handles. Each subclass supplies the primary key that indexes it,
 * and the manager's timer marks it timed out so that ThreadPoolTask calls timeout instead of
 * process.
 */
package com.lorralix.cap.api.taskmanager;

import com.lorralix.cap.api.threadpool.TaskParameter;

/**
 *
 * <p>Title: Task</p>
 * <p>Description: define a task parameter</p>
 */
public abstract class Task implements TaskParameter
{
	public static final int STATUS_READY = 0;
	public static final int STATUS_WAITING = 1;
	
	private int status = STATUS_WAITING;
	private boolean isTimeout = false;
	
	public Task()
	{
	}
	
	public abstract Object getPrimaryKey();
	
	protected void setTimeout()
	{
		this.isTimeout = true;
	}
	
	protected boolean isTimeout()
	{
		return this.isTimeout;
	}
}
