/*
 * Holds fixed, shared executors: three-thread pools for requests and uploads, and single-thread
 * pools for serial, background and low-priority work. Each ManagedExecutor creates its
 * ThreadPoolExecutor on first use and again after a shutdown. Callers hand it work through execute
 * or submit.
 */
package net.alvorix.welfare.manager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	private static ManagedExecutor requestPool = new ManagedExecutor(3,3,5000);
	private static ManagedExecutor uploadPool = new ManagedExecutor(3,3,5000);
	public static ManagedExecutor serialPool = new ManagedExecutor(1,1,500);
	public static ManagedExecutor backgroundPool = new ManagedExecutor(1,1,500);
	public static ManagedExecutor lowPriorityPool = new ManagedExecutor(1,1,500);

	public static ManagedExecutor getRequestPool() {
		return requestPool;
	}

	public static ManagedExecutor getUploadPool() {
		return uploadPool;
	}

	public static class ManagedExecutor {
		private final int corePoolSize;

		private final int maxPoolSize;

		/**
		 * In milliseconds, the unit the executor is built with.
		 */
		private final long keepAliveTime;

		private ThreadPoolExecutor executor;

		public ManagedExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime) {
			this.corePoolSize = corePoolSize;
			this.maxPoolSize = maxPoolSize;
			this.keepAliveTime = keepAliveTime;
		}

		// Creates the executor lazily, and again after it was shut down.
		private void ensureExecutor() {
			if (null == executor || executor.isShutdown()) {
				TimeUnit unit = TimeUnit.MILLISECONDS;
				// The queue has no bound, so ThreadPoolExecutor never starts threads past the core
				// size; extra tasks wait in the queue instead.
				BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
				ThreadFactory threadFactory = Executors.defaultThreadFactory();
				// Rejected tasks are dropped without an exception. With an unbounded queue this
				// happens only once the executor is shutting down.
				RejectedExecutionHandler handler = new java.util.concurrent.ThreadPoolExecutor.DiscardPolicy();
				executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
			}
		}

		public void execute(Runnable runnable) {
			ensureExecutor();
			executor.execute(runnable);
		}

		public Future<?> submit(Runnable runnable) {
			ensureExecutor();
			return executor.submit(runnable);
		}

		public void cancel(Runnable runnable) {
			if (null != executor && !executor.isShutdown()) {
				// Removes the task only while it still waits in the queue; a task already running
				// is not stopped.
				executor.getQueue().remove(runnable);
			}
		}
	}
}
