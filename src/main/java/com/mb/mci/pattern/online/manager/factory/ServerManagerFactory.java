/*
 * Holds the shared setup for starting server managers: the contexts from a ContextLoader, the
 * workers per context, the pipeline factory, the options and the worker factory. The fields are
 * package-private, so the factories in this package read them directly. Their start methods fill
 * wokerSet and executorService, and their shutdown methods drain them.
 */
package com.mb.mci.pattern.online.manager.factory;

import com.mb.mci.pattern.online.context.ServerContext;
import com.mb.mci.pattern.online.context.loader.ContextLoader;
import com.mb.mci.pattern.online.worker.ServerWorker;
import com.mb.mci.pattern.online.worker.factory.ServerWorkerFactory;
import com.mb.mci.pattern.online.worker.factory.SimpleServerWorkerFactory;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.jboss.netty.channel.ChannelPipelineFactory;

public abstract class ServerManagerFactory {

	Set<ServerContext> serverInfoSet;

	/**
	 * Every worker created by start lands here so shutdown can stop each one.
	 */
	Set<ServerWorker> wokerSet = new LinkedHashSet<ServerWorker>();

	/**
	 * Workers per context; each context's first worker is flagged master.
	 */
	int workerCount = 1;

	ExecutorService executorService;

	ChannelPipelineFactory pipelineFactory;

	Map<String, Object> options;
	
	ServerWorkerFactory serverWorkerFactory = new SimpleServerWorkerFactory();
	
	public void setWorkerCount(int workerCount) {
		this.workerCount = workerCount;
	}
	
	public void setServerWorkerFactory(ServerWorkerFactory serverWorkerFactory) {
		this.serverWorkerFactory = serverWorkerFactory;
	}

	public void setOptions(Map<String, Object> options) {
		this.options = options;
	}

	public void setContextLoader(ContextLoader contextLoader) {
		// serverLoad runs immediately, so the loader must be set before start, or serverInfoSet
		// stays null.
		this.serverInfoSet = contextLoader.serverLoad();
	}

	public void setPipelineFactory(ChannelPipelineFactory pipelineFactory) {
		this.pipelineFactory = pipelineFactory;
	}
	
	public abstract void start();

	public abstract void shutdown();

}
