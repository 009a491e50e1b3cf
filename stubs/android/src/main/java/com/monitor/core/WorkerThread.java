/*
 * Stand-in for com.monitor.core.WorkerThread of the health monitor's device SDK (outside code that
 * no registry serves): a thread whose subclass loops over processBuffer() until quit(), waiting on
 * itself while paused.
 */
package com.monitor.core;

public abstract class WorkerThread extends Thread {
	protected volatile boolean stopped;
	protected volatile boolean paused;

	public abstract void processBuffer() throws Exception;

	public void quit() {
		stopped = true;
		resumeWork();
	}

	public void pauseWork() {
		paused = true;
	}

	public synchronized void resumeWork() {
		paused = false;
		notifyAll();
	}
}
