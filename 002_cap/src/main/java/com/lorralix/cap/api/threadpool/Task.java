/*
 * Work a pool thread runs with the parameter given at dispatch.
 */
package com.lorralix.cap.api.threadpool;

/**
 *
 * <p>Title: Task</p>
 */
public interface Task
{
	public void  run(TaskParameter parameter);
}
