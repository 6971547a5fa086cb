// Stand-in for the plug-in host SDK framework's task scheduler, not the real thing.
package com.solvimex.sdkkit.framework.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.solvimex.sdkkit.framework.network.NetworkTask;

/**
 * Runs each task on its own thread, then hands it to its callback on the main thread.
 */
public class TaskScheduler {

	private static final TaskScheduler INSTANCE = new TaskScheduler();

	public static TaskScheduler getInstance() {
		return INSTANCE;
	}

	public void addTask(final NetworkTask task) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				task.execute();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (task.getCallback() != null) {
							task.getCallback().onTaskCompleted(1, task);
						}
					}
				});
			}
		}, "TaskScheduler");
		thread.setDaemon(true);
		thread.start();
	}
}
