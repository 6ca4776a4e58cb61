/*
 * Holds a fixed set of worker threads, started at construction, each sleeping on its own monitor
 * until handed a task. getThread scans the workers in index order under the pool lock and gives
 * the work to the first idle one. In blocking mode it waits on the pool monitor, for at most 60
 * seconds in all, until a finishing worker notifies it.
 */
package com.lorralix.cap.api.threadpool;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.tracemanager.TraceManager;

/**
 * <p>
 * Title: ThreadPool
 * </p>
 */
public class ThreadPool
{
	/**
	 * A completion that lands 60 seconds or more after statistic_start_time logs the count and
	 * restarts it, so when work is sparse a logged count covers a longer span.
	 */
	private long statistic_period = 60 * 1000L;
	private long statistic_start_time = 0L;
	private long statistic_task_counter = 0L;

	// maximum wait time for one thread
	private long MAX_WAIT_TIME = 60 * 1000L;
	
	/**
	 * Stays null, with no worker started, when maxNum is zero or below.
	 */
	private WorkThread[] threads = null;
	
	public ThreadPool(String name, int maxNum)
	{
		if (maxNum > 0)
		{
			this.threads = new WorkThread[maxNum];
			
			for (int i = 0; i < maxNum; i++)
			{
				this.threads[i] = new WorkThread(name, i);
				this.threads[i].start();
			}
			
			this.statistic_start_time = System.currentTimeMillis();
			
			TraceManager.TrDebug(null, "ThreadPool:" + name + " " + maxNum
					+ " threads created.");
		}
	}

	private int getThread(Task task, TaskParameter parameter)
	{
		if (task == null) return -1;
		
		synchronized (this)
		{
			for (int i = 0; i < this.threads.length; i++)
			{
				if (this.threads[i].isIdle(task, parameter))
				{
					return i;
				}
			}
			
			return -1;
		}
	}
	
	/**
	 * Returns the chosen worker's index, or -1. The blocking mode rescans after each wake and
	 * waits only for what is left of the budget: for example, after 45 seconds it waits at most 15
	 * more. It gives up once the budget is spent or on interrupt.
	 */
	public int getThread(Task task, TaskParameter parameter, boolean blocked)
	{
		if (task == null) return -1;
		
		if (!blocked)
		{
			return getThread(task, parameter);
		}
		else
		{
			synchronized (this)
			{
				boolean over = false;
				long startTime = System.currentTimeMillis();
				long elapsedTime = 0;
				
				while (!over)
				{
					for (int i = 0; i < this.threads.length; i++)
					{
						if (this.threads[i].isIdle(task, parameter))
						{
							return i;
						}
					}
					
					try
					{
						elapsedTime = System.currentTimeMillis() - startTime;
						if (elapsedTime < MAX_WAIT_TIME)
						{
							TraceManager.TrDebug(null, Thread.currentThread()
									.getName()
									+ " to wait.");
							wait(MAX_WAIT_TIME - elapsedTime);
						}
						else
						{
							over = true;
							TraceManager.TrDebug(null, Thread.currentThread()
									.getName()
									+ " waiting too long and will give up waiting.");
						}
						
						TraceManager.TrDebug(null, Thread.currentThread()
								.getName()
								+ " waked up!");
					}
					catch (InterruptedException ex)
					{
						over = true;
						TraceManager.TrException(null, ex);
					}
				}

				return -1;
			}
		}
	}

	/**
	 * Workers call this only after clearing their slot, so the one dispatcher it wakes finds that
	 * worker idle. The count is logged outside the lock.
	 */
	private void workThreadDone()
	{
		long counters = 0;
		
		synchronized (this)
		{
			try
			{
				notify();
			}
			catch (Exception ex)
			{
				TraceManager.TrException(null, ex);
			}
			
			statistic_task_counter++;
			if ((System.currentTimeMillis() - statistic_start_time) >= statistic_period)
			{
				counters = statistic_task_counter;
				statistic_task_counter = 0;
				statistic_start_time = System.currentTimeMillis();
			}
		}
		
		if (counters > 0)
		{
			CAP.trDebug("Tasks counter in " + statistic_period + ":" + counters);
		}
	}

	private class WorkThread extends Thread
	{
		private Task task = null;
		private TaskParameter parameter = null;
		
		public WorkThread(String name, int index)
		{
			super("ThreadPool_" + name + "_" + index);
		}
		
		/**
		 * Runs the task without holding its own lock, so isIdle on a busy worker returns false at
		 * once. Exceptions are logged and the loop goes on.
		 */
		public void run()
		{
			TraceManager.TrDebug(null, Thread.currentThread().getName()
					+ " started!");
			
			while (true)
			{
				try
				{
					synchronized (this)
					{
						while (this.task == null)
						{
							wait();
						}
					}
					
					toWork();
					
					synchronized (this)
					{
						this.task = null;
						this.parameter = null;
					}

					workThreadDone();
				}
				catch (InterruptedException ex)
				{
					TraceManager.TrException(null, ex);
				}
				catch (Exception ex)
				{
					TraceManager.TrException(null, ex);
				}
			}
		}
		
		private void toWork()
		{
			TraceManager.TrDebug(null, Thread.currentThread().getName()
					+ ": to run user task.");
			// Throwable is caught so that a failing user task does not end the worker.
			try
			{
				this.task.run(this.parameter);
			}
			catch (Throwable ex)
			{
				TraceManager.TrException(null, ex);
			}
			
			TraceManager.TrDebug(null, Thread.currentThread().getName()
					+ ": user task done.");
		}
		
		/**
		 * Claims the worker atomically under its lock. The woken worker cannot resume until the
		 * lock is released, so notifying before assigning the work is harmless.
		 */
		private boolean isIdle(Task work, TaskParameter para)
		{
			synchronized (this)
			{
				if (this.task == null)
				{
					try
					{
						notify();
						this.task = work;
						this.parameter = para;
						return true;
					}
					catch (Exception ex)
					{
						TraceManager.TrException(null, ex);
						return false;
					}
				}
				else
				{
					return false;
				}
			}
		}
	}

	/**
	 * Manual test: every 10 ms it dispatches work that itself dispatches a one-second sleeper,
	 * filling the pool so that the blocked wait is exercised.
	 */
	public static void main(String[] args)
	{
		System.out.println("To create ThreadPool with 10");
		final ThreadPool pool = new ThreadPool("TEST", 10);
		
		final Task task = new Task()
		{
			public void run(TaskParameter parameter)
			{
				try
				{
					Thread.sleep(1000L);
				}
				catch (Exception ex)
				{}
			}
		};
		
		Task work = new Task()
		{
			public void run(TaskParameter parameter)
			{
				int index = pool.getThread(task, null, true);
				if (index < 0)
				{
					System.out.println("No more thread idle!");
				}
				
				try
				{
					Thread.sleep(10L);
				}
				catch (Exception ex)
				{}
			}
		};
		
		while (true)
		{
			int index = pool.getThread(work, null, true);
			if (index < 0)
			{
				System.out.println("No more thread idle!");
			}
			
			try
			{
				Thread.sleep(10L);
			}
			catch (Exception ex)
			{}
		}
	}
}
