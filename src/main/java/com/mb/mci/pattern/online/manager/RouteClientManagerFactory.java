/*
 * Builds one client manager per configured context and starts a fixed pool of workers that share
 * those managers round-robin. shutdown() stops each worker and then the pool. start() must run
 * before shutdown(), since it creates the executor.
 */
package com.mb.mci.pattern.online.manager;

import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.manager.factory.ClientManagerFactory;
import com.mb.mci.pattern.online.worker.ClientWorker;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouteClientManagerFactory extends ClientManagerFactory {
	private static Logger logger = LoggerFactory.getLogger(RouteClientManagerFactory.class);

	Map<String, ClientManager> clientManagerMap;

	/** One StandardClientManager per context, under its name; the workers take them in turn. */
	@Override
	public void start() {
		// Insertion order keeps the round-robin order equal to the context order; a later context
		// with the same name replaces the earlier manager.
		clientManagerMap = new LinkedHashMap<String, ClientManager>();
		for (ClientContext context : clientContextSet) {
			ClientManager manager = new StandardClientManager(context);
			manager.setChannelPipelineFactory(pipelineFactory);
			if (options != null) {
				manager.setOptions(options);
			}
			clientManagerMap.put(context.getName(), manager);
		}
		ClientManager[] managers = clientManagerMap.values().toArray(new ClientManager[0]);
		executorService = Executors.newFixedThreadPool(workerCount);
		for (int i = 0; i < workerCount; i++) {
			ClientWorker worker = clientWorkerFactory.createClientWorker();
			// Five workers over managers A and B get A, B, A, B, A; the context set must not be
			// empty when workerCount is positive, as the index is taken modulo its size.
			worker.setManager(managers[i % managers.length]);
			workerSet.add(worker);
			executorService.execute(worker);
		}
	}

	@Override
	public void shutdown() {
		Iterator<ClientWorker> iterator = workerSet.iterator();
		while (iterator.hasNext()) {
			iterator.next().shutdown();
		}

		// ExecutorService.shutdown refuses new tasks but lets running ones go on, so each worker
		// is told to stop first.
		if (!executorService.isShutdown()) {
			executorService.shutdown();
		}
	}
}
