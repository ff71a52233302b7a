/*
 * Binds a TCP server with Netty. bind() creates an NIO server bootstrap, applies the pipeline
 * factory and options when present, and listens on the context's bind port. shutdown() releases
 * the bootstrap's thread pools.
 */
package com.mb.mci.pattern.online.manager;

import com.mb.mci.common.util.ClassNamingUtil;
import com.mb.mci.pattern.online.context.ServerContext;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandardServerManager extends ServerManager {
	private static Logger logger = LoggerFactory.getLogger(StandardServerManager.class);

	public StandardServerManager() {
	}

	public StandardServerManager(ServerContext context) {
		this.context = context;
	}

	@Override
	public Channel bind() {
		// The boss executor has one thread and the worker executor a fixed ten; a new pair is made
		// on every bind().
		bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
				Executors.newFixedThreadPool(1), Executors.newFixedThreadPool(10)));

		logger.debug("[S.bootstrap Create] " + ClassNamingUtil.LastName(bootstrap));

		if (pipelineFactory != null) {
			bootstrap.setPipelineFactory(pipelineFactory);

			if (options != null) {
				bootstrap.setOptions(options);
			}
		}

		try {
			// Only a port is given, so the server listens on the wildcard address; any exception
			// from bind is logged and null is returned instead.
			return ((ServerBootstrap) bootstrap).bind(new InetSocketAddress(
					context.getBindPort()));
		}
		catch (Exception e) {
			logger.error("[bind Exception ] ", e);
			return null;
		}
	}

	@Override
	public void shutdown() {
		logger.debug("[Server shutdown   ] " + ClassNamingUtil.LastName(bootstrap));
		// Expects bind() to have run, since that is where the bootstrap is created.
		bootstrap.releaseExternalResources();
		logger.debug("[Server shutdown   ] " + ClassNamingUtil.LastName(bootstrap) + " => Success");
	}
}
