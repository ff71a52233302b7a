/*
 * Hands out a fresh ClientWorker on every call, so no two callers ever share one instance.
 */
package com.mb.mci.pattern.online.worker.factory;

import com.mb.mci.pattern.online.worker.ClientWorker;

/**
 * Creates a plain ClientWorker.
 */
public class SimpleClientWorkerFactory implements ClientWorkerFactory {

	@Override
	public ClientWorker createClientWorker() {
		return new ClientWorker();
	}
}
