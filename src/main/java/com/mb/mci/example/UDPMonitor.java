/*
 * Binds a UDP server manager for port 1611 inside a JUnit test, then sends a datagram to that same
 * port on loopback once a second, without end. setUp builds a ServerContext and an anonymous
 * handler that logs connect events, close events and errors. It also builds an insertion-ordered
 * map holding a LoggingHandler followed by that handler, which goes to a
 * StandardChannelPipelineFactory and then to the manager. testConnect casts the bound channel to
 * DatagramChannel and drives the send loop.
 */
package com.mb.mci.example;

import com.mb.mci.pattern.online.context.ServerContext;
import com.mb.mci.pattern.online.manager.StandardUDPServerManager;
import com.mb.mci.pattern.online.pipeline.factory.StandardChannelPipelineFactory;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.socket.DatagramChannel;
import org.jboss.netty.handler.logging.LoggingHandler;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UDPMonitor {
	private static Logger logger = LoggerFactory
			.getLogger(UDPMonitor.class);

	StandardUDPServerManager cm;
	HashMap<String, Object> map = new LinkedHashMap<String, Object>();

	@Before
	public void setUp() throws Exception {
		ServerContext context = new ServerContext();
		context.setName("my Server");
		context.setBindPort(1611);
		context.setDesc("UDP Monitor");
		
		SimpleChannelHandler handler = new SimpleChannelHandler() {

			@Override
			public void channelConnected(ChannelHandlerContext ctx,
					ChannelStateEvent e) throws Exception {
				logger.debug("server channelConnected :  " +e.getChannel());
				super.channelConnected(ctx, e);
			}

			@Override
			public void channelClosed(ChannelHandlerContext ctx,
					ChannelStateEvent e) throws Exception {
				logger.debug("server channelClosed :  " +e.getChannel());
				super.channelClosed(ctx, e);
			}
			
			@Override
			public void messageReceived(ChannelHandlerContext ctx,MessageEvent e) throws Exception {
				ChannelBuffer cb = (ChannelBuffer) e.getMessage();
				// Passes the event on through super so handlers after this one still receive it.
				super.messageReceived(ctx, e);
			}
			@Override
			public void exceptionCaught(ChannelHandlerContext ctx,ExceptionEvent e) throws Exception {
				// Logs the cause and does not call super, so the exception goes no further up the
				// pipeline.
				logger.error("error" , e.getCause());
			}
		};
		

		//2)채널에서 발생한 이벤트를 처리할 handler 삽입 (추가 등록 가능)
		map.put("test" , new LoggingHandler(true));
		map.put("handler" , handler);
		StandardChannelPipelineFactory pipelineFactory = new StandardChannelPipelineFactory();
		pipelineFactory.setHandlerMap(map);
		
		cm = new StandardUDPServerManager(context);
		cm.setChannelPipelineFactory(pipelineFactory);
		
	}

	@Test
	public void testConnect() throws Exception {
		DatagramChannel chnn =(DatagramChannel)cm.bind();
		// The loop has no exit, so the test only ends when the thread or JVM is stopped.
		while(true){
			ChannelFuture future = chnn.write(ChannelBuffers.wrappedBuffer("hello".getBytes()) , new InetSocketAddress("127.0.0.1", 1611));
			// Waits for each write to finish, ignoring interrupts, so sends never pile up; the
			// 1000 ms sleep then spaces them one second apart.
			future.awaitUninterruptibly();
			Thread.sleep(1000);
		}
	}
}
