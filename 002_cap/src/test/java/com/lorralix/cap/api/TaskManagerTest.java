package com.lorralix.cap.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.taskmanager.Task;
import com.lorralix.cap.api.taskmanager.TaskManager;
import com.lorralix.cap.api.taskmanager.TaskProcessor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
		assertEquals(TaskManager.ERROR_INVALID_PARAMETER, tasks.addTask(new KeyTask("z"), 5, Task.STATUS_READY));
		assertSame(x, tasks.removeTask("x"));
		assertEquals(TaskManager.OK, tasks.addTask(x, TaskManager.HIGH_PRIORITY, Task.STATUS_READY));

		TestSupport.await(() -> done.size() == 2, 5000);
		assertEquals("process x ThreadPool_unit_", done.get(0).substring(0, 26));
		assertEquals("timeout w", done.get(1));
	}
}
