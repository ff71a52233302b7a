/*
 * Holds the shared setup for starting client managers: the client contexts taken from a
 * ContextLoader, the per-context worker count, the pipeline factory, the options and the worker
 * factory. Subclasses use these fields in start to build one manager and worker per context and
 * per worker slot. They record each worker in workerSet so that shutdown can stop them all.
 */
package com.mb.mci.pattern.online.manager.factory;

import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.context.loader.ContextLoader;
import com.mb.mci.pattern.online.worker.ClientWorker;
import com.mb.mci.pattern.online.worker.factory.ClientWorkerFactory;
import com.mb.mci.pattern.online.worker.factory.SimpleClientWorkerFactory;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.jboss.netty.channel.ChannelPipelineFactory;

public abstract class ClientManagerFactory {

	protected Set<ClientContext> clientContextSet;

	/**
	 * Filled by start; shutdown walks it to stop each worker.
	 */
	protected Set<ClientWorker> workerSet = new LinkedHashSet<ClientWorker>();

	protected ExecutorService executorService;

	/**
	 * Number of workers started for each context; start multiplies it by the context count to size
	 * the thread pool.
	 */
	protected int workerCount = 1;

	/**
	 * Default worker factory, used unless setClientWorkerFactory replaces it before start.
	 */
	protected ClientWorkerFactory clientWorkerFactory = new SimpleClientWorkerFactory();

	protected ChannelPipelineFactory pipelineFactory;

	protected Map<String, Object> options;

	public void setClientWorkerFactory(ClientWorkerFactory clientWorkerFactory) {
		this.clientWorkerFactory = clientWorkerFactory;
	}

	public void setOptions(Map<String, Object> options) {
		this.options = options;
	}

	/**
	 * Calls clientLoad right away, so start needs this to have been called first; a second call
	 * replaces the whole set.
	 */
	public void setContextLoader(ContextLoader contextLoader) {
		this.clientContextSet = contextLoader.clientLoad();
	}

	public void setWorkerCount(int workerCount) {
		this.workerCount = workerCount;
	}

	public void setPipelineFactory(ChannelPipelineFactory pipelineFactory) {
		this.pipelineFactory = pipelineFactory;
	}

	public abstract void start();

	public abstract void shutdown();

}
