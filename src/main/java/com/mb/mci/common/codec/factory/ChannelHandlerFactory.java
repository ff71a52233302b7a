/*
 * Produces a ChannelHandler each time it is called.
 */
package com.mb.mci.common.codec.factory;

import org.jboss.netty.channel.ChannelHandler;

public interface ChannelHandlerFactory {
	public ChannelHandler createChannelHandler();
}
