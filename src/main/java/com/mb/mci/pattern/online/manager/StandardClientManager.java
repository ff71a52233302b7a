/*
 * Opens and tears down one TCP client connection with Netty. connect() builds an NIO client
 * bootstrap, waits for the attempt and publishes the channel in the context. release() closes that
 * channel and frees the bootstrap. A context must come from the constructor or from
 * connect(ClientContext) before connect() runs.
 */
package com.mb.mci.pattern.online.manager;

import com.mb.mci.common.util.ClassNamingUtil;
import com.mb.mci.pattern.online.context.ClientContext;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandardClientManager extends ClientManager {

	private static Logger logger = LoggerFactory.getLogger(StandardClientManager.class);

	public StandardClientManager() {

	}

	public StandardClientManager(ClientContext context) {
		this.context = context;
	}

	@Override
	public boolean connect() {
		// Each call creates a new bootstrap with its own boss and worker cached pools, replacing
		// any earlier one in the field.
		bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
				Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));

		logger.debug("[C.bootstrap Create] {}", ClassNamingUtil.LastName(bootstrap));

		// Options reach the bootstrap only when a pipeline factory is also set.
		if (pipelineFactory != null) {
			bootstrap.setPipelineFactory(pipelineFactory);

			if (options != null) {
				bootstrap.setOptions(options);
			}
		}

		InetSocketAddress inet = new InetSocketAddress(context.getIp(), context.getPort());
		
		try {
			ChannelFuture cf = ((ClientBootstrap) bootstrap).connect(inet);

			// Waits without interruption for the attempt to finish, so isConnected below reflects
			// the final outcome.
			cf.awaitUninterruptibly();

			logger.debug("[C.Future Success is?] {}", cf.isSuccess());

			Channel channel = cf.getChannel();
			if (channel != null && channel.isConnected()) {
				logger.info("[Channel Connected ] {}", channel);
				context.setChannel(channel);
				return true;
			}

			logger.debug("[C.Release         ] {}", ClassNamingUtil.LastName(bootstrap));
			bootstrap.releaseExternalResources();
			logger.debug("[C.Release         ] {}", ClassNamingUtil.LastName(bootstrap) + " Success");
		}
		catch (Exception e) {
			logger.error("[connect Exception ] ", e);
		}

		// Every failed path, including exceptions, leaves the context without a channel.
		context.setChannel(null);
		return false;
	}

	@Override
	public void release() {
		logger.debug("[C.Release         ] {}", ClassNamingUtil.LastName(bootstrap));
		Channel channel = context.getChannel();
		// Only a still-connected channel is closed before the thread pools are released; the null
		// check on bootstrap lets release run even if connect never did.
		if (channel != null && channel.isConnected()) {
			logger.info("C.Channel Close , {}", channel);
			channel.close();
		}

		if (bootstrap != null) {
			bootstrap.releaseExternalResources();
		}
		logger.debug("[C.Release         ] {}", ClassNamingUtil.LastName(bootstrap) + " Success");
	}
}
