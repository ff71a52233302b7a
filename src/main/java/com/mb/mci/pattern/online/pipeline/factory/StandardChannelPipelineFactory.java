package com.mb.mci.pattern.online.pipeline.factory;

import com.mb.mci.common.codec.factory.ChannelHandlerFactory;

import java.util.Iterator;
import java.util.Map;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds each new pipeline from the handler map in its order: a ChannelHandlerFactory value gives a
 * new handler per pipeline, a ChannelHandler value is added as it is.
 */
public class StandardChannelPipelineFactory implements ChannelPipelineFactory {

	private static Logger logger = LoggerFactory.getLogger(StandardChannelPipelineFactory.class);

	Map<String, Object> handlerMap;

	public void setHandlerMap(Map handlerMap) {
		this.handlerMap = handlerMap;
	}

	@Override
	public ChannelPipeline getPipeline() throws Exception {
		ChannelPipeline pipeline = Channels.pipeline();
		for (Iterator<Map.Entry<String, Object>> iterator = handlerMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<String, Object> entry = iterator.next();
			Object value = entry.getValue();
			ChannelHandler handler = (value instanceof ChannelHandlerFactory)
					? ((ChannelHandlerFactory) value).createChannelHandler() : (ChannelHandler) value;
			logger.debug("[Pipeline Add] {} : {}", entry.getKey(), handler);
			pipeline.addLast(entry.getKey(), handler);
		}
		return pipeline;
	}
}
