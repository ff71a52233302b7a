package com.mb.mci.pattern.online.worker.factory;

import com.mb.mci.pattern.online.worker.ClientWorker;

/**
 * Creates the client workers that a manager factory runs.
 */
public interface ClientWorkerFactory {
	ClientWorker createClientWorker();
}
