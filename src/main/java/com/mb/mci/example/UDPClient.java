/*
 * Sets up a UDP client manager for a JUnit run and keeps it alive so its handlers can be watched.
 * setUp fills a ClientContext with name, port, host and description. It then builds an anonymous
 * handler that sends a small payload on connect and logs replies in hex, and puts a LoggingHandler
 * and that handler into an insertion-ordered map for a StandardChannelPipelineFactory. The manager
 * takes the context and the factory, and testConnect calls connect and then blocks the test
 * thread.
 */
package com.mb.mci.example;

import com.mb.mci.common.util.HexViewer;
import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.manager.StandardUDPClientManager;
import com.mb.mci.pattern.online.pipeline.factory.StandardChannelPipelineFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.handler.logging.LoggingHandler;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UDPClient {
	private static Logger logger = LoggerFactory
			.getLogger(UDPClient.class);

	StandardUDPClientManager cm;
	/**
	 * LinkedHashMap keeps insertion order, so anything iterating it sees the "test" logger before
	 * "handler".
	 */
	HashMap<String, Object> map = new LinkedHashMap<String, Object>();

	@Before
	public void setUp() throws Exception {
		ClientContext context = new ClientContext();
		context.setName("my Client");
		context.setPort(1611);
		context.setIp("10.1.3.133");
		context.setDesc("UDP Monitor");
		
		SimpleChannelHandler handler = new SimpleChannelHandler() {

			@Override
			public void channelConnected(ChannelHandlerContext ctx,
					ChannelStateEvent e) throws Exception {
				logger.debug("client channelConnected :  " +e.getChannel());
				super.channelConnected(ctx, e);
				
				// Once connected, sends the four ASCII bytes of "test" to the channel's remote
				// peer.
				e.getChannel().write(ChannelBuffers.wrappedBuffer("test".getBytes()) , ctx.getChannel().getRemoteAddress());
			}

			@Override
			public void channelClosed(ChannelHandlerContext ctx,
					ChannelStateEvent e) throws Exception {
				logger.debug("client channelClosed :  " +e.getChannel());
				super.channelClosed(ctx, e);
			}
			
			@Override
			public void messageReceived(ChannelHandlerContext ctx,
					MessageEvent e) throws Exception {
				logger.debug("messageReceived :  " +e.getChannel());
				super.messageReceived(ctx, e);
				ChannelBuffer cb = (ChannelBuffer) e.getMessage();
				logger.info(HexViewer.view(cb.array()));
			}
			// Does not call super, so the exception stops here and does not travel further up the
			// pipeline.
			@Override
			public void exceptionCaught(ChannelHandlerContext ctx,
					ExceptionEvent e) throws Exception {
				logger.error("error" , e.getCause());
			}
		};
		

		//2)채널에서 발생한 이벤트를 처리할 handler 삽입 (추가 등록 가능)
		map.put("test" , new LoggingHandler(true));
		map.put("handler" , handler);
		StandardChannelPipelineFactory pipelineFactory = new StandardChannelPipelineFactory();
		pipelineFactory.setHandlerMap(map);
		
		cm = new StandardUDPClientManager(context);
		cm.setChannelPipelineFactory(pipelineFactory);
		
	}

	@Test
	public void testConnect() throws Exception {
		System.out.println(cm.connect());
		// Sleeps 100,000,000 ms, about 27.8 hours, so the JVM stays up while Netty threads deliver
		// events.
		Thread.sleep(100000000);
	}
}
