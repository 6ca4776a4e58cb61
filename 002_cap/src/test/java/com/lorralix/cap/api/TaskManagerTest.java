/*
 * Checks TaskManager's admission and dispatch rules through a TaskProcessor that records each
 * callback, with the pool thread's name, in a thread-safe list. The first test covers the return
 * codes of addTask, and shows that a ready task runs on a pool thread while a waiting one is
 * reported through timeout. The second test blocks the only pool thread with a latch, so that a
 * removed key's queued entry can be checked for not dispatching a later task under the same key.
 */
package com.lorralix.cap.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.taskmanager.Task;
import com.lorralix.cap.api.taskmanager.TaskManager;
import com.lorralix.cap.api.taskmanager.TaskProcessor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class TaskManagerTest {

	static class KeyTask extends Task {
		final String key;

		KeyTask(String key) {
			this.key = key;
		}

		public Object getPrimaryKey() {
			return key;
		}
	}

	@Test
	public void runsReadyTasksOnPoolThreadsAndTimedOutOnesAsTimeouts() throws Exception {
		List<String> done = new CopyOnWriteArrayList<>();
		// With two tasks already held, a third is refused with ERROR_CAPACITY_EXCEEDED, so one of
		// the two 2s here is the capacity.
		TaskManager tasks = TaskManager.createTaskManager("unit", 2, 1000L, new TaskProcessor() {
			public void process(Task task) {
				done.add("process " + task.getPrimaryKey() + " " + Thread.currentThread().getName());
			}

			public void timeout(Task task) {
				done.add("timeout " + task.getPrimaryKey());
			}
		}, 2);
		Task x = new KeyTask("x");
		assertEquals(TaskManager.OK, tasks.addTask(new KeyTask("w"), TaskManager.LOW_PRIORITY, Task.STATUS_WAITING));
		assertEquals(TaskManager.ERROR_KEY_DUPLICATED, tasks.addTask(new KeyTask("w"), TaskManager.LOW_PRIORITY, Task.STATUS_WAITING));
		assertEquals(TaskManager.OK, tasks.addTask(x, TaskManager.LOW_PRIORITY, Task.STATUS_WAITING));
		assertEquals(TaskManager.ERROR_CAPACITY_EXCEEDED, tasks.addTask(new KeyTask("y"), TaskManager.HIGH_PRIORITY, Task.STATUS_READY));
		// Priority 5 is outside the priorities that addTask accepts, so the result is
		// ERROR_INVALID_PARAMETER.
		assertEquals(TaskManager.ERROR_INVALID_PARAMETER, tasks.addTask(new KeyTask("z"), 5, Task.STATUS_READY));
		assertSame(x, tasks.removeTask("x"));
		// Removing x frees a slot, so x can come back as a ready task.
		assertEquals(TaskManager.OK, tasks.addTask(x, TaskManager.HIGH_PRIORITY, Task.STATUS_READY));

		TestSupport.await(() -> done.size() == 2, 5000);
		// "process x " has 10 characters and the pool thread prefix "ThreadPool_unit_" has 16,
		// which makes 26.
		assertEquals("process x ThreadPool_unit_", done.get(0).substring(0, 26));
		// w is reported last because it stays waiting until its 1000 ms timeout.
		assertEquals("timeout w", done.get(1));
	}

	@Test
	public void aKeyRemovedWhileQueuedDoesNotDispatchALaterWaitingTaskWithIt() throws Exception {
		List<Object> done = new CopyOnWriteArrayList<>();
		CountDownLatch busy = new CountDownLatch(1);
		// busy holds the single pool thread until the latch is counted down.
		TaskManager tasks = TaskManager.createTaskManager("stale", 0, 60000L, new TaskProcessor() {
			public void process(Task task) {
				done.add(task.getPrimaryKey());
				try {
					busy.await();
				} catch (InterruptedException e) {
				}
			}

			public void timeout(Task task) {
			}
		}, 1);
		tasks.addTask(new KeyTask("busy"), TaskManager.LOW_PRIORITY, Task.STATUS_READY);
		TestSupport.await(() -> done.size() == 1, 5000);
		// The controller takes "a" and waits for the only pool thread, so "k" stays queued.
		tasks.addTask(new KeyTask("a"), TaskManager.LOW_PRIORITY, Task.STATUS_READY);
		tasks.addTask(new KeyTask("k"), TaskManager.LOW_PRIORITY, Task.STATUS_READY);
		tasks.removeTask("k");
		Task k = new KeyTask("k");
		// The new k is added as waiting, so only the stale queued entry could dispatch it.
		assertEquals(TaskManager.OK, tasks.addTask(k, TaskManager.LOW_PRIORITY, Task.STATUS_WAITING));
		busy.countDown();
		TestSupport.await(() -> done.contains("a"), 5000);
		// The extra half second gives a stale dispatch of k time to show up in done.
		Thread.sleep(500);
		assertEquals(List.of("busy", "a"), done);
		assertSame(k, tasks.removeTask("k"));
	}
}
