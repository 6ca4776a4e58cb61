package com.lorralix.cap.api.taskmanager;

import com.lorralix.cap.api.CAP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * Title: TaskManager
 * </p>
 * <p>
 * Description: This class will maintain one task queue, and process these tasks by
 * processors. One task executed once by only one processor
 * </p>
 */
public class TaskManager
{
	public static final int HIGH_PRIORITY = 0;
	public static final int LOW_PRIORITY = 1;
	
	public static final int OK = 0;
	public static final int ERROR_CAPACITY_EXCEEDED = 1;
	public static final int ERROR_INVALID_PARAMETER = 2;
	public static final int ERROR_KEY_DUPLICATED = 3;
	
	private int capacity;
	private long timeout;
	 
	/**
	 * Holds every live task by primary key, waiting or ready. The capacity limit counts these
	 * entries.
	 */
	private HashMap tasks;
	/**
	 * Containers of ready or timed-out tasks, in dispatch order. A container may remain here after
	 * its task has left tasks, or appear twice.
	 */
	private ArrayList readyTasks;
	private Timer timer;
		
	/**
	 * Create one TaskManager
	 * 
	 * @param capacity
	 *  			Maximum number of tasks which taskmanager will maintain. 0 means unlimited 
	 * @param timeout
	 * 				Timeout time for one task
	 * @param processor
	 * 				the user defined TaskProcessor interface implementer
	 * @param processorNum
	 * 				Processors number to execute different events. one event processed 
	 * 				once by one and only one TaskProcessor
	 * @return 
	 * 				Return one TaskManager, or null if error occurs.
	 * 
	 */
	public static TaskManager createTaskManager(int capacity, long timeout,
			TaskProcessor processor, int processorNum)
	{
		TaskManager mgt = null;
		if (capacity >= 0 && timeout >= 0 && processor != null && processorNum > 0)
		{
			mgt = new TaskManager(capacity, timeout);
			mgt.start("TaskManager", processor, processorNum);
		}
		
		return mgt;
	}
	
	public static TaskManager createTaskManager(String name, int capacity, long timeout,
			TaskProcessor processor, int processorNum)
	{
		TaskManager mgt = null;
		if (capacity >= 0 && timeout >= 0 && processor != null && processorNum > 0)
		{
			mgt = new TaskManager(capacity, timeout);
			mgt.start(name, processor, processorNum);
		}
		
		return mgt;
	}
	
	protected TaskManager(int capacity, long timeout)
	{
		this.capacity = capacity;
		this.timeout = timeout;
		
		this.tasks = new HashMap();
		this.readyTasks = new ArrayList();
		
		// Daemon timer thread that fires each task's timeout.
		this.timer = new Timer(true);
	}

	private void start(String name, TaskProcessor processor, int processorNum)
	{
		ProcessorControllor control = new ProcessorControllor(name, processorNum, processor, this);
		control.start();
	}
	
	/**
	 * Returns null for a null or unknown key. Clearing container.task makes a timer that is
	 * already firing skip the task.
	 */
	public Task removeTask(Object taskPrimaryKey)
	{
		Task task = null;
		if (taskPrimaryKey == null) return task;
		
		synchronized (this.tasks)
		{
			TaskContainer container = (TaskContainer)this.tasks.remove(taskPrimaryKey);
			if (container != null)
			{
				task = container.task;
				container.task = null;
				container.cancel();
			}
		}
		
		return task;
	}
	
	public int addTask(Task task, int priority, int taskStatus)
	{
		int rst = ERROR_INVALID_PARAMETER;
		if (task == null) return rst;
		
		Object taskKey = task.getPrimaryKey();
		if (taskKey == null) return rst;
		
		if (priority != HIGH_PRIORITY && priority != LOW_PRIORITY) return rst;
		
		int size;
		TaskContainer container;
		synchronized (this.tasks)
		{
			// The duplicate check and the insert share one lock, so two callers cannot both add
			// the same key.
			if (this.tasks.get(taskKey) != null)
			{
				CAP.trError("Queue key is duplicated.");
				return ERROR_KEY_DUPLICATED;
			}
			
			if (this.capacity > 0)
			{
				size = tasks.size();
				
				if (size >= capacity)
				{
					CAP.trError("Queue capacity exceeded and one task rejected!");
					return ERROR_CAPACITY_EXCEEDED;
				}
				
				CAP.trDebug("Total tasks:" + size + "/" + capacity);
			}
			
			container = new TaskContainer(task);
			this.tasks.put(taskKey, container);
			
			// The timeout counts from insertion, whether the task is waiting or ready. A timeout
			// of 0 fires at once.
			this.timer.schedule(container, this.timeout);
		}
		
		if (taskStatus == Task.STATUS_READY)
		{
			synchronized (this.readyTasks)
			{
				// High priority goes to the head, so the latest high task runs first. Low priority
				// goes to the tail.
				if (priority == HIGH_PRIORITY)
				{
					this.readyTasks.add(0, container);
				}
				else
				{
					this.readyTasks.add(container);
				}

				this.readyTasks.notifyAll();
			}
		}
		
		rst = OK;		
		return rst;
	}
	
	/**
	 * Blocks until a key is ready. The tasks lock is taken only after readyTasks is released, so
	 * the two locks never nest. A duplicate key later yields null.
	 */
	protected Task processorControllorWait()
	{
		Object key = null;
		
		synchronized (this.readyTasks)
		{
			while (this.readyTasks.size() == 0)
			{	
				try
				{
					this.readyTasks.wait();
				}
				catch (Exception ex)
				{
					CAP.trException(ex);
				}
			}

			key = this.readyTasks.remove(0);
		}
		
		synchronized (this.tasks)
		{
			// A task removed since it was queued has left its container, so it is not dispatched.
			Task queued = ((TaskContainer)key).task;
			return queued == null ? null : removeTask(queued.getPrimaryKey());
		}
	}
	
	private void taskTimeout(Task task)
	{
		if (task != null)
		{
			Object key = task.getPrimaryKey();
			if (key != null)
			{
				synchronized (this.readyTasks)
				{
					// Timed-out tasks join the tail whatever their priority, queued by their container.
					this.readyTasks.add(this.tasks.get(key));
					this.readyTasks.notifyAll();
				}
			}
		}
	}
	
	class TaskContainer extends TimerTask
	{
		Task task;
		
		public TaskContainer(Task task)
		{
			this.task = task;
		}
		
		public void run()
		{
			synchronized (tasks)
			{
				if (this.task != null)
				{
					this.task.setTimeout();
					taskTimeout(this.task);
					CAP.trError("One task timed out!");
				}
			}
		}
	}
}
