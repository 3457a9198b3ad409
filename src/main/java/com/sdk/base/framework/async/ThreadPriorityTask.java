/*
 * Runs the owner loader's background work. It marks the loader running, drops to background thread
 * priority, then posts the result.
 */
package com.sdk.base.framework.async;

final class ThreadPriorityTask extends AbstractTask {

	private AsyncLoader owner;

	ThreadPriorityTask(AsyncLoader owner) {
		this.owner = owner;
	}

	@Override
	public final Object call() {
		owner.running.set(true);

		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		return owner.postResult(owner.doInBackground(params));
	}

}
