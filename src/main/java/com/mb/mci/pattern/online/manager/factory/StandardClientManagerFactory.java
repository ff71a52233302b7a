/*
 * Starts client workers: for each loaded context it builds workerCount StandardClientManager
 * instances and wraps each in a worker from the worker factory. All of them run on one fixed
 * thread pool. shutdown stops every recorded worker and then the pool, so it must follow start.
 */
package com.mb.mci.pattern.online.manager.factory;

import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.manager.ClientManager;
import com.mb.mci.pattern.online.manager.StandardClientManager;
import com.mb.mci.pattern.online.worker.ClientWorker;

import java.util.Iterator;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandardClientManagerFactory extends ClientManagerFactory {

	private static Logger logger = LoggerFactory
			.getLogger(StandardClientManagerFactory.class);

	@Override
	public void start() {
		logger.debug("[ClientContextCount] {}", clientContextSet.size());

		// One thread per worker: 3 contexts with workerCount 2 give 6 threads. An empty context
		// set gives a size of 0, which newFixedThreadPool rejects with IllegalArgumentException.
		executorService = Executors
				.newFixedThreadPool(clientContextSet.size() * workerCount);

		int seq = 1;
		for (Iterator<ClientContext> iterator = clientContextSet.iterator(); iterator
				.hasNext();) {
			ClientContext context = iterator.next();
			logger.debug("[C.Factory Starting] {}", context);
			for (int i = 0; i < workerCount; i++) {

				// Every worker of a context shares one context object and gets the same seq: the
				// context's 1-based position in iteration order.
				context.setSeq(seq);
				ClientManager manager = new StandardClientManager(context);
				manager.setChannelPipelineFactory(pipelineFactory);
				if (options != null) {
					manager.setOptions(options);
				}
				
				ClientWorker worker = clientWorkerFactory.createClientWorker();
				worker.setManager(manager);
				// Only the first worker of each context is marked master.
				if (i == 0) {
					worker.setMaster(true);
				}
				workerSet.add(worker);
				executorService.execute(worker);
			}
			seq += 1;
		}
	}

	@Override
	public void shutdown() {
		for (Iterator<ClientWorker> iterator = workerSet.iterator(); iterator
				.hasNext();) {
			ClientWorker worker = iterator.next();
			worker.shutdown();
		}
		// Guards against a second shutdown call; a null pool here means start never ran.
		if (!executorService.isShutdown()) {
			executorService.shutdown();
		}
	}
}
