/*
 * Base for client-side connection holders: a subclass's connect() builds a Netty bootstrap from
 * the shared pipeline factory and options, opens a channel to the context's endpoint, and
 * release() tears it down. Fields are package-private so subclasses in this package set them
 * directly.
 */
package com.mb.mci.pattern.online.manager;

import com.mb.mci.pattern.online.context.ClientContext;

import java.util.Map;

import org.jboss.netty.bootstrap.Bootstrap;
import org.jboss.netty.channel.ChannelPipelineFactory;

public abstract class ClientManager {
	ClientContext context;

	Bootstrap bootstrap;

	ChannelPipelineFactory pipelineFactory;

	Map<String, Object> options;

	public ClientContext getContext() {
		return context;
	}

	public void setContext(ClientContext context) {
		this.context = context;
	}

	/**
	 * Stores the given context first, so the abstract connect() reads this one.
	 */
	public boolean connect(ClientContext context) {
		this.context = context;

		return connect();
	}

	public abstract boolean connect();

	public ChannelPipelineFactory setChannelPipelineFactory(ChannelPipelineFactory pipelineFactory) {
		return this.pipelineFactory = pipelineFactory;
	}

	public ChannelPipelineFactory getPipelineFactory() {
		return pipelineFactory;
	}

	public void setOptions(Map<String, Object> options) {
		this.options = options;
	}

	public abstract void release();
}
