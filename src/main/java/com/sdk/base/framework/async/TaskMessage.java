package com.sdk.base.framework.async;

// What MainThreadHandler receives: the loader to call back and the values to hand it.
final class TaskMessage {

	final AsyncLoader loader;

	final Object[] results;

	TaskMessage(AsyncLoader loader, Object[] results) {
		this.loader = loader;
		this.results = results;
	}

}
