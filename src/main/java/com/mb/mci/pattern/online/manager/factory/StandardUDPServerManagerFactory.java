/*
 * Starts UDP server workers. It follows the same flow as the TCP factory but builds a
 * StandardUDPServerManager for each worker. Workers for all contexts share one pool, and shutdown
 * stops each recorded worker and then the pool.
 */
package com.mb.mci.pattern.online.manager.factory;

import com.mb.mci.pattern.online.context.ServerContext;
import com.mb.mci.pattern.online.manager.ServerManager;
import com.mb.mci.pattern.online.manager.StandardUDPServerManager;
import com.mb.mci.pattern.online.worker.ServerWorker;

import java.util.Iterator;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandardUDPServerManagerFactory extends ServerManagerFactory {

	private static Logger logger = LoggerFactory
			.getLogger(StandardUDPServerManagerFactory.class);

	@Override
	public void start() {
		// One thread per context, whatever workerCount is: 2 contexts with workerCount 3 give 6
		// tasks on 2 threads, so some tasks wait in the pool's queue.
		executorService = Executors.newFixedThreadPool(serverInfoSet.size());

		int seq = 1;

		for (Iterator<ServerContext> iterator = serverInfoSet.iterator(); iterator
				.hasNext();) {
			ServerContext context = iterator.next();

			for (int i = 0; i < workerCount; i++) {
				// Each worker of a context sets the same 1-based seq on the shared context object.
				context.setSeq(seq);
				logger.debug("[S.Factory UDP Starting] {}", context);				
				ServerWorker worker = serverWorkerFactory
						.createServerWorker();
				ServerManager manager = new StandardUDPServerManager(context);
				manager.setChannelPipelineFactory(pipelineFactory);
				if (options != null) {
					manager.setOptions(options);
				}
				
				worker.setManager(manager);
				// Only i == 0 yields a master, so each context has exactly one.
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
		// Throws NullPointerException if start was never called, because executorService is still
		// null.
		if (!executorService.isShutdown()) {
			executorService.shutdown();
		}
	}

}
