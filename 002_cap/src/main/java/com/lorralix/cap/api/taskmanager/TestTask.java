/*
 * Test task keyed by its creation time in milliseconds.
 */
package com.lorralix.cap.api.taskmanager;

/**
 *
 * <p>Title: TestTask</p>
 */
class TestTask extends Task
{
	Long key;
	
	public TestTask()
	{
		this.key = new Long(System.currentTimeMillis());
	}

	public Object getPrimaryKey()
	{
		return this.key;
	}

}
