package com.sdk.base.framework.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Delivers task results (what == 1) and progress updates (what == 2) on the main thread.
final class MainThreadHandler extends Handler {

	/**
	 * The main looper makes handleMessage always run on the UI thread, whatever thread posts.
	 */
	MainThreadHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg) {
		TaskMessage taskMessage = (TaskMessage) msg.obj;
		AsyncLoader loader = taskMessage.loader;
		// Other what codes are ignored.
		switch (msg.what) {
		case 1:
			// There is only one result
			loader.finish(taskMessage.results[0]);
			break;
		case 2:
			loader.onProgressUpdate(taskMessage.results);
			break;
		}
	}

}
