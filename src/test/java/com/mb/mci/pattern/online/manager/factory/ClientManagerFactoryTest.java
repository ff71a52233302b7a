/*
 * Runs StandardClientManagerFactory and RouteClientManagerFactory against
 * StandardServerManagerFactory instances whose COLLECT handler queues each message and echoes it.
 * The first test feeds a client worker through an XML-loaded deque while its server starts late
 * and later restarts. The second shares one DummyContextLoader between server and route client, so
 * the route client sends its context's pre-filled deque to that server.
 */
package com.mb.mci.pattern.online.manager.factory;

import static org.junit.Assert.*;

import com.mb.mci.api.communicate.ICommunicatorHandler;
import com.mb.mci.api.communicate.ICommunicatorRequestTest;
import com.mb.mci.common.codec.MCIMessageEncoder;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.context.ServerContext;
import com.mb.mci.pattern.online.context.loader.ContextLoader;
import com.mb.mci.pattern.online.context.loader.DummyContextLoader;
import com.mb.mci.pattern.online.context.loader.XmlContextLoader;
import com.mb.mci.pattern.online.manager.RouteClientManagerFactory;
import com.mb.mci.pattern.online.pipeline.factory.StandardChannelPipelineFactory;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.junit.Test;

/**
 * StandardClientManagerFactory with contexts from a SETUP file: the client worker delivers what is
 * put on its outbound deque to the file's local server, connecting by retries while the server is
 * not yet up and again after the server went down and came back.
 */
public class ClientManagerFactoryTest {

	/**
	 * Every server started by startServer in a test adds to this queue; JUnit creates a new test
	 * instance per test, so the queue does not carry over.
	 */
	BlockingQueue<MCIMessage> received = new LinkedBlockingQueue<MCIMessage>();

	/**
	 * The server reads its contexts from the same loader as the client, so it binds where the
	 * client connects.
	 */
	StandardServerManagerFactory startServer(ContextLoader loader) {
		Map<String, Object> map = ICommunicatorRequestTest.codecMap();
		// collects each message and sends it back as the answer
		map.put("COLLECT", new SimpleChannelUpstreamHandler() {
			@Override
			public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
				received.offer((MCIMessage) e.getMessage());
				e.getChannel().write(e.getMessage());
			}
		});
		StandardChannelPipelineFactory pf = new StandardChannelPipelineFactory();
		pf.setHandlerMap(map);
		StandardServerManagerFactory server = new StandardServerManagerFactory();
		server.setContextLoader(loader);
		server.setPipelineFactory(pf);
		server.start();
		return server;
	}

	/**
	 * Builds a message with the given transaction code, mode A and a short payload, which the
	 * encoder can send.
	 */
	static MCIMessage message(String code) {
		MCIMessage msg = new MCIMessage();
		msg.setTran_code(code);
		msg.setTran_mode("A");
		msg.setData("out".getBytes());
		return msg;
	}

	@Test(timeout = 30000)
	public void clientWorkerDeliversOutboundDeque() throws Exception {
		BlockingDeque<Object> deque = new LinkedBlockingDeque<Object>();
		XmlContextLoader loader = new XmlContextLoader();
		// The deque is registered under the name default, which the loader uses when building
		// contexts from the file.
		loader.setBlockingDequeMap(Collections.singletonMap("default", deque));
		loader.setFilePath("com/mb/mci/pattern/online/manager/factory/client-setup.xml");

		StandardClientManagerFactory client = new StandardClientManagerFactory();
		client.setContextLoader(loader);
		StandardChannelPipelineFactory pf = new StandardChannelPipelineFactory();
		pf.setHandlerMap(Collections.singletonMap("MCI ENCODER", new MCIMessageEncoder()));
		client.setPipelineFactory(pf);
		// The context set is already filled before start(). This takes its first context, and
		// assertSame confirms it holds the deque registered above.
		ClientContext context = client.clientContextSet.iterator().next();
		assertSame(deque, context.getOutBoundDeque());

		// the client starts first and gets connected by a retry
		client.start();
		deque.put(message("FIRST"));
		// The pause lets the worker try to connect while no server is listening, so delivery
		// depends on a later retry.
		Thread.sleep(300);
		StandardServerManagerFactory server = startServer(loader);
		assertEquals("FIRST", received.poll(10, TimeUnit.SECONDS).getTran_code());
		// The first connection is kept to tell it apart from the one made after the restart.
		Channel first = context.getChannel();

		// the server goes down and comes back: the worker connects again
		server.shutdown();
		// Waiting for the server's executor to end lets the port be released before the new server
		// binds it.
		assertTrue(server.executorService.awaitTermination(5, TimeUnit.SECONDS));
		server = startServer(loader);
		// Polls for up to 10 seconds, in steps of 100 ms, until the context holds a connected
		// channel other than the first one.
		for (int i = 0; i < 100 && (context.getChannel() == first || context.getChannel() == null
				|| !context.getChannel().isConnected()); i++) {
			Thread.sleep(100);
		}
		deque.put(message("SECOND"));
		assertEquals("SECOND", received.poll(10, TimeUnit.SECONDS).getTran_code());

		client.shutdown();
		assertTrue(client.executorService.awaitTermination(5, TimeUnit.SECONDS));
		// Once the client executor has ended, the context's channel is closed.
		assertFalse(context.getChannel().isOpen());
		server.shutdown();
	}

	@Test(timeout = 30000)
	public void routeClientManagerFactoryWorkerSendsContextDeque() throws Exception {
		int port;
		// A free port is taken and closed, and the server binds it later.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		ServerContext serverContext = new ServerContext();
		serverContext.setBindPort(port);
		ClientContext context = new ClientContext();
		context.setName("ROUTE_CLIENT");
		context.setIp("127.0.0.1");
		context.setPort(port);
		// the server binds in its own worker thread: the client connects by a retry if it comes first
		context.setRetry(true);
		// Eight retries 1 second apart give the server about 8 seconds to bind.
		context.setRetryCnt(8);
		context.setRetryGapSec(1);
		context.setOutBoundDeque(new LinkedBlockingDeque<Object>());
		// The message is queued before the client starts, so the worker finds it as soon as it
		// connects.
		context.getOutBoundDeque().put(message("ROUTED"));
		DummyContextLoader loader = new DummyContextLoader();
		loader.setServerContext(Collections.singleton(serverContext));
		loader.setClientContext(Collections.singleton(context));
		StandardServerManagerFactory server = startServer(loader);

		BlockingQueue<MCIMessage> answers = new LinkedBlockingQueue<MCIMessage>();
		Map<String, Object> map = ICommunicatorRequestTest.codecMap();
		// The ANSWER handler queues whatever the server echoes back to the client.
		map.put("ANSWER", new ICommunicatorHandler(answers));
		StandardChannelPipelineFactory pf = new StandardChannelPipelineFactory();
		pf.setHandlerMap(map);
		RouteClientManagerFactory client = new RouteClientManagerFactory();
		client.setContextLoader(loader);
		client.setPipelineFactory(pf);
		client.start();

		assertEquals("ROUTED", received.poll(10, TimeUnit.SECONDS).getTran_code());
		// The echo travels back through the client's codec pipeline, so the same transaction code
		// returns.
		assertEquals("ROUTED", answers.poll(10, TimeUnit.SECONDS).getTran_code());
		client.shutdown();
		server.shutdown();
	}
}
