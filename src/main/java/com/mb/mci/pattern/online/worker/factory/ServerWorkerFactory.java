package com.mb.mci.pattern.online.worker.factory;

import com.mb.mci.pattern.online.worker.ServerWorker;

/**
 * Creates the server workers that a manager factory runs.
 */
public interface ServerWorkerFactory {
	ServerWorker createServerWorker();
}
