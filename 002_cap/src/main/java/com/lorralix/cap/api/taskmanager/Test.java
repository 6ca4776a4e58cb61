/*
 * Drives a TaskManager by adding a waiting task, removing it a second later and re-adding it as
 * ready.
 */
package com.lorralix.cap.api.taskmanager;

/**
 *
 * <p>Title: Test</p>
 */
public class Test
{
	public static void main(String[] args)
	{
		TaskManager taskmgr = TaskManager.createTaskManager(10, 1000L, new TestTaskProcessor(), 2);
		
		Task task = null;
		int rst = -1;
		
		Object key;
		while (true)
		{
			task = new TestTask();
			key = task.getPrimaryKey();
			rst = taskmgr.addTask(task, TaskManager.LOW_PRIORITY, Task.STATUS_WAITING);
			System.out.println(rst);
			
			try {Thread.sleep(1000L);} catch (Exception ex){}
			
			// If the task timed out and was already dispatched, this returns null, and the re-add
			// then prints 2.
			task = taskmgr.removeTask(key);
			
			rst = taskmgr.addTask(task, TaskManager.LOW_PRIORITY, Task.STATUS_READY);
			System.out.println(rst);
		}
	}
}
