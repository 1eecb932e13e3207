package com.zentalix.zb.http.services;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The tasks waiting for the HttpServices worker, first in first out. get() waits for a task.
 */
public class Queues {
	private final LinkedBlockingQueue<ITask> tasks = new LinkedBlockingQueue<ITask>();

	public void put(ITask task) {
		tasks.add(task);
	}

	/** The next task, or null when the waiting thread is interrupted. */
	public ITask get() {
		try {
			return tasks.take();
		} catch (InterruptedException e) {
			return null;
		}
	}
}
