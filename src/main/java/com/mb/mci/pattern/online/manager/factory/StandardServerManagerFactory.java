/*
 * Starts TCP server workers: for each loaded context it builds workerCount StandardServerManager
 * instances and hands each to a worker from serverWorkerFactory. The workers run on one shared
 * pool. shutdown first asks every recorded worker to stop and then shuts the pool down, so start
 * must run before it.
 */
package com.mb.mci.pattern.online.manager.factory;

import com.mb.mci.pattern.online.context.ServerContext;
import com.mb.mci.pattern.online.manager.ServerManager;
import com.mb.mci.pattern.online.manager.StandardServerManager;
import com.mb.mci.pattern.online.worker.ServerWorker;

import java.util.Iterator;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandardServerManagerFactory extends ServerManagerFactory {

	private static Logger logger = LoggerFactory
			.getLogger(StandardServerManagerFactory.class);

	@Override
	public void start() {
		// one pool for all contexts, so that shutdown() stops every worker thread
		executorService = Executors.newFixedThreadPool(serverInfoSet.size()
				* workerCount);

		// seq numbers contexts from 1 in set iteration order; with three contexts they get 1, 2
		// and 3.
		int seq = 1;
		for (Iterator<ServerContext> iterator = serverInfoSet.iterator(); iterator
				.hasNext();) {
			ServerContext context = iterator.next();

			for (int i = 0; i < workerCount; i++) {
				// All workers of one context share its ServerContext object, so each of them sets
				// the same seq value.
				context.setSeq(seq);
				logger.debug("[S.Factory Starting] {}", context);
				ServerWorker worker = serverWorkerFactory
						.createServerWorker();
				ServerManager manager = new StandardServerManager(context);
				manager.setChannelPipelineFactory(pipelineFactory);
				if (options != null) {
					manager.setOptions(options);
				}
				worker.setManager(manager);
				// The first worker created for each context is the master; any others are not
				// flagged.
				if (i == 0) {
					worker.setMaster(true);
				}
				wokerSet.add(worker);
				executorService.execute(worker);
			}
			seq += 1;
		}
	}

	@Override
	public void shutdown() {
		for (Iterator<ServerWorker> iterator = wokerSet.iterator(); iterator
				.hasNext();) {
			ServerWorker serverWorker = iterator.next();
			serverWorker.shutdown();

		}
		// Worker shutdown comes first so running tasks can end before the pool stops accepting
		// work.
		if (!executorService.isShutdown()) {
			executorService.shutdown();
		}
	}

}
