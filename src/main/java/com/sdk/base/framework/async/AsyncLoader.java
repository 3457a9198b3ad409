package com.sdk.base.framework.async;

import java.util.concurrent.atomic.AtomicBoolean;

// Work done on a background thread (ThreadPriorityTask) whose result and progress are delivered
// on the main thread (MainThreadHandler).
abstract class AsyncLoader {

	private static MainThreadHandler handler;

	// Set once the background work has started.
	final AtomicBoolean running = new AtomicBoolean();

	abstract Object doInBackground(Object[] params);

	// Called on the main thread with the result of doInBackground.
	abstract void finish(Object result);

	// Called on the main thread with progress values (message what == 2).
	abstract void onProgressUpdate(Object[] values);

	// Sends the result to the main thread (what == 1) and returns it.
	final Object postResult(Object result) {
		getHandler().obtainMessage(1, new TaskMessage(this, new Object[] {result})).sendToTarget();
		return result;
	}

	private static synchronized MainThreadHandler getHandler() {
		if (handler == null) {
			handler = new MainThreadHandler();
		}
		return handler;
	}

}
