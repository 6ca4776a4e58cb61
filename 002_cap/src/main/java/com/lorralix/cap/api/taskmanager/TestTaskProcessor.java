/*
 * Test processor that prints the key of each task it processes or reports as timed out.
 */
package com.lorralix.cap.api.taskmanager;

/**
 *
 * <p>Title: TestTaskProcessor</p>
 */
class TestTaskProcessor implements TaskProcessor
{

	public void process(Task task)
	{
		System.out.println("process task:" + task.getPrimaryKey());
	}

	public void  timeout(Task task)
	{
		System.out.println("timeout task:" + task.getPrimaryKey());
	}

}
