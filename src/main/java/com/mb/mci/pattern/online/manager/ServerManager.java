/*
 * Base for server-side listeners: bind() builds a Netty bootstrap from the shared pipeline factory
 * and options and returns the channel bound to the context's port, and shutdown() releases it.
 */
package com.mb.mci.pattern.online.manager;

import com.mb.mci.pattern.online.context.ServerContext;

import java.util.Map;

import org.jboss.netty.bootstrap.Bootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelPipelineFactory;

public abstract class ServerManager {
	Bootstrap bootstrap;

	ChannelPipelineFactory pipelineFactory;

	ServerContext context;

	Map<String, Object> options;

	public ServerContext getContext() {
		return context;
	}

	/**
	 * Stores the context first so the abstract bind() reads its bind port.
	 */
	public Channel bind(ServerContext context) {
		this.context = context;
		return bind();
	}

	public abstract Channel bind();

	public ChannelPipelineFactory setChannelPipelineFactory(ChannelPipelineFactory pipelineFactory) {
		return this.pipelineFactory = pipelineFactory;
	}

	public void setOptions(Map<String, Object> options) {
		this.options = options;
	}

	public abstract void shutdown();
}
