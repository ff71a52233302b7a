/*
 * Starts TCP and UDP server factories from a single-context DummyContextLoader. It probes the port
 * until the server answers or receives, then shuts the factory down and waits until the port can
 * be bound again.
 */
package com.mb.mci.pattern.online.manager.factory;

import static org.junit.Assert.*;

import com.mb.mci.pattern.online.context.ServerContext;
import com.mb.mci.pattern.online.context.loader.DummyContextLoader;
import com.mb.mci.pattern.online.pipeline.factory.StandardChannelPipelineFactory;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.junit.Test;

/**
 * Server factories started from a DummyContextLoader: the port answers while running and is free
 * again after shutdown().
 */
public class ServerManagerFactoryTest {

	/**
	 * Opens and closes a socket of the kind under test on a port, and throws while the port is
	 * still taken.
	 */
	interface PortUse {
		void open(int port) throws Exception;
	}

	/**
	 * Builds a loader that holds one server context bound to the given port.
	 */
	static DummyContextLoader loader(int port) {
		ServerContext ctx = new ServerContext();
		ctx.setName("test server");
		ctx.setBindPort(port);
		DummyContextLoader loader = new DummyContextLoader();
		loader.setServerContext(Collections.singleton(ctx));
		return loader;
	}

	/** Waits up to 5 s for the port to be bindable again. */
	static boolean released(PortUse use, int port) throws InterruptedException {
		// 50 tries spaced 100 ms apart; a failed open is retried, and the first success returns
		// true.
		for (int i = 0; i < 50; i++) {
			try {
				use.open(port);
				return true;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		return false;
	}

	@Test(timeout = 20000)
	public void tcpServersAnswerUntilShutdown() throws Exception {
		int port;
		// A free port is taken and closed, and the factory binds it later.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		StandardServerManagerFactory factory = new StandardServerManagerFactory();
		factory.setContextLoader(loader(port));
		// a master that binds and a second worker that only waits
		factory.setWorkerCount(2);
		factory.start();

		boolean answered = false;
		// The factory binds in its own thread, so connection attempts are repeated up to 50 times,
		// 100 ms apart.
		for (int i = 0; i < 50 && !answered; i++) {
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress("127.0.0.1", port), 1000);
				answered = true;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		assertTrue(answered);

		factory.shutdown();
		// Once shutdown has run, the port becomes bindable again within the retry window.
		assertTrue(released(p -> new ServerSocket(p).close(), port));
		// All of the factory's worker threads end after shutdown.
		assertTrue(factory.executorService.awaitTermination(5, TimeUnit.SECONDS));
	}

	@Test(timeout = 20000)
	public void udpServersReceiveUntilShutdown() throws Exception {
		int port;
		try (DatagramSocket s = new DatagramSocket(0)) {
			port = s.getLocalPort();
		}
		CountDownLatch received = new CountDownLatch(1);
		StandardChannelPipelineFactory pf = new StandardChannelPipelineFactory();
		pf.setHandlerMap(Collections.singletonMap("count", new SimpleChannelUpstreamHandler() {
			@Override
			public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
				received.countDown();
			}
		}));
		StandardUDPServerManagerFactory factory = new StandardUDPServerManagerFactory();
		factory.setContextLoader(loader(port));
		factory.setPipelineFactory(pf);
		factory.start();

		// Datagrams sent before the bind are lost, so one is resent every 100 ms until the handler
		// counts one or 50 have gone out.
		try (DatagramSocket client = new DatagramSocket()) {
			byte[] b = "hello".getBytes();
			for (int i = 0; i < 50 && received.getCount() > 0; i++) {
				client.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), port));
				received.await(100, TimeUnit.MILLISECONDS);
			}
		}
		assertEquals(0, received.getCount());

		factory.shutdown();
		// After shutdown the UDP port can be bound again.
		assertTrue(released(p -> new DatagramSocket(p).close(), port));
	}
}
