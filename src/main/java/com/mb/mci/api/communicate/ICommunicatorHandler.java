/*
 * Netty upstream handler that hands decoded MCIMessage objects to a BlockingQueue given at
 * construction, ignores every other message type, and forwards each event upstream either way.
 */
package com.mb.mci.api.communicate;

import com.mb.mci.common.message.MCIMessage;

import java.util.concurrent.BlockingQueue;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Offers each MCIMessage received on the channel to the queue of the waiting request.
 */
public class ICommunicatorHandler extends SimpleChannelUpstreamHandler {

	private static Logger logger = LoggerFactory.getLogger(ICommunicatorHandler.class);

	BlockingQueue<MCIMessage> queue;

	public ICommunicatorHandler(BlockingQueue<MCIMessage> queue) {
		this.queue = queue;
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
		if (e.getMessage() instanceof MCIMessage) {
			logger.debug("[Response Received ] {}", e.getMessage());
			// offer never blocks: if a bounded queue is full it returns false and this response is
			// dropped without notice.
			queue.offer((MCIMessage) e.getMessage());
		}
		super.messageReceived(ctx, e);
	}
}
