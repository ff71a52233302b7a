/*
 * Hands out a fresh ServerWorker on every call, so no two callers ever share one instance.
 */
package com.mb.mci.pattern.online.worker.factory;

import com.mb.mci.pattern.online.worker.ServerWorker;

/**
 * Creates a plain ServerWorker.
 */
public class SimpleServerWorkerFactory implements ServerWorkerFactory {

	@Override
	public ServerWorker createServerWorker() {
		return new ServerWorker();
	}
}
