package com.sdk.base.framework.async;

import java.util.concurrent.Callable;

// A background job that holds the parameters it works on.
abstract class AbstractTask implements Callable<Object> {

	// The parameters handed to the loader's doInBackground.
	Object[] params;

}
