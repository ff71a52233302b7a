/*
 * Connects and releases the TCP and UDP online managers against real loopback sockets. It checks
 * that release closes the channel and that the peer sees the close. It also checks that a failed
 * connect clears any channel left on the context, and that a UDP server handler receives a client
 * datagram.
 */
package com.mb.mci.pattern.online.manager;

import static org.junit.Assert.*;

import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.context.ServerContext;
import com.mb.mci.pattern.online.pipeline.factory.StandardChannelPipelineFactory;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.util.CharsetUtil;
import org.junit.Test;

public class OnlineManagerTest {

	/**
	 * Builds a client context aimed at the given loopback port.
	 */
	static ClientContext context(int port) {
		ClientContext ctx = new ClientContext();
		ctx.setIp("127.0.0.1");
		ctx.setPort(port);
		return ctx;
	}

	@Test(timeout = 20000)
	public void tcpClientManagersConnectAndRelease() throws Exception {
		// release() before any connect() has nothing to free
		new StandardClientManager(context(1)).release();

		Channel channel = null;
		// Port 0 asks for a free port, and the OS backlog holds each connection until accept() is
		// called.
		try (ServerSocket server = new ServerSocket(0)) {
			// Both manager types go through the same connect, accept and release steps.
			ClientManager[] managers = { new DefaultClientManager(context(server.getLocalPort())),
					new StandardClientManager(context(server.getLocalPort())) };
			for (ClientManager manager : managers) {
				assertTrue(manager.connect());
				channel = manager.getContext().getChannel();
				assertTrue(channel.isConnected());
				try (Socket accepted = server.accept()) {
					manager.release();
					assertFalse(channel.isOpen());
					// A read of -1 on the accepted socket shows that release closed the connection
					// from the client side.
					assertEquals(-1, accepted.getInputStream().read());
				}
			}
		}

		int closedPort;
		// The port is closed again before use, so connecting to it is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		// a failed connect leaves no earlier channel on the context
		ClientContext failing = context(closedPort);
		// The channel left from the loop is put on the context to check that the failed connect
		// clears it.
		failing.setChannel(channel);
		StandardClientManager manager = new StandardClientManager();
		assertFalse(manager.connect(failing));
		assertNull(failing.getChannel());
		// release() after a failed connect has no channel to free.
		manager.release();
	}

	@Test(timeout = 20000)
	public void udpDatagramReachesServerHandler() throws Exception {
		int port;
		// A free UDP port is taken and closed, then reused for the server bind.
		try (DatagramSocket s = new DatagramSocket(0)) {
			port = s.getLocalPort();
		}
		BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		StandardChannelPipelineFactory serverPf = new StandardChannelPipelineFactory();
		// The single handler turns each datagram's buffer into ASCII text and queues it for the
		// test.
		serverPf.setHandlerMap(Collections.singletonMap("handler", new SimpleChannelUpstreamHandler() {
			@Override
			public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
				received.offer(((ChannelBuffer) e.getMessage()).toString(CharsetUtil.US_ASCII));
			}
		}));
		ServerContext serverContext = new ServerContext();
		serverContext.setBindPort(port);
		StandardUDPServerManager server = new StandardUDPServerManager(serverContext);
		server.setChannelPipelineFactory(serverPf);
		Channel bound = server.bind();
		assertTrue(bound.isBound());

		StandardUDPClientManager client = new StandardUDPClientManager();
		client.getContext().setIp("127.0.0.1");
		client.getContext().setPort(port);
		assertTrue(client.connect());
		// Waiting on the write future lets the datagram go out before the 5-second poll starts.
		client.getContext().getChannel().write(ChannelBuffers.wrappedBuffer("datagram".getBytes()))
				.awaitUninterruptibly();
		assertEquals("datagram", received.poll(5, TimeUnit.SECONDS));

		client.release();
		// a failed connect (to port 0) reports false and leaves no earlier channel on the context
		client.getContext().setPort(0);
		assertFalse(client.connect());
		assertNull(client.getContext().getChannel());
		client.release();
		server.shutdown();
	}
}
