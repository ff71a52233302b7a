/*
 * Binds two Netty servers on free loopback ports in setUp and sends real requests to them through
 * ICommunicator. Both servers share one ehcache cache. The seq-key server's messenger answers a
 * sync request by putting the reply into syncQueue, which SyncChannelWrittenSeqService reads
 * together with that cache. The route server's messenger writes the reply straight to the Channel
 * cached under the message's tran_channel. Both messengers also record each message they get in
 * `transported`, and the tests poll it to see what reached the server side. setUp starts the sync
 * service before either bind, and tearDown closes each bound channel before shutting its manager.
 */
package com.mb.mci.api.communicate;

import static org.junit.Assert.*;

import com.mb.mci.common.codec.MCIMessageDecoder;
import com.mb.mci.common.codec.MCIMessageEncoder;
import com.mb.mci.common.codec.factory.LengthFieldBasedFrameDecoderFactory;
import com.mb.mci.common.exception.ConnectionFailException;
import com.mb.mci.common.exception.TimeOutException;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.messenger.Messenger;
import com.mb.mci.common.queuing.SyncChannelWrittenSeqService;
import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.context.ServerContext;
import com.mb.mci.pattern.online.manager.StandardServerManager;
import com.mb.mci.pattern.online.pipeline.factory.StandardChannelPipelineFactory;
import com.mb.mci.pattern.route.handler.SingleRouteHandler;
import com.mb.mci.pattern.route.handler.SingleRouteSeqKeyHandler;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ICommunicator against in-process servers on loopback: one routing by SingleRouteSeqKeyHandler
 * (replies through SyncChannelWrittenSeqService), one by SingleRouteHandler.
 */
public class ICommunicatorRequestTest {

	static CacheManager cacheManager;
	/**
	 * The seq-key handler, the route handler and syncService all use this one cache. SYNC01 with
	 * seq 77 is found under "SYNC0177", and the route handler's entry is found under tran_channel.
	 */
	static Cache syncCache;
	static BlockingQueue<MCIMessage> syncQueue = new LinkedBlockingQueue<MCIMessage>();
	static SyncChannelWrittenSeqService syncService = new SyncChannelWrittenSeqService();
	/**
	 * Static and shared by every test, so each test clears it before its request. A poll then
	 * returns only that test's message.
	 */
	static BlockingQueue<MCIMessage> transported = new LinkedBlockingQueue<MCIMessage>();
	static StandardServerManager seqKeyServer;
	static StandardServerManager routeServer;
	static Channel seqKeyChannel;
	static Channel routeChannel;
	static int seqKeyPort;
	static int routePort;

	/** Answers a sync message through the sync queue; "NOREPLY" is never answered. */
	static Messenger queueMessenger = msg -> {
		transported.offer(msg);
		// Async requests are never answered here, yet asyncRequestIsAcknowledged still expects a
		// "Transport Success" reply. A sync request coded NOREPLY gets no reply at all, and that
		// is what drives the timeout case.
		if (msg.getTran_mode().equals("S") && !msg.getTran_code().equals("NOREPLY")) {
			syncQueue.offer(answer(msg));
		}
	};

	/** Answers through the channel SingleRouteHandler cached under the message's tran_channel. */
	static Messenger channelMessenger = msg -> {
		// The cast expects the route handler to have stored the Channel object itself as the
		// element value under this key.
		transported.offer(msg);
		((Channel) syncCache.get(msg.getTran_channel()).getObjectValue()).write(answer(msg));
	};

	static MCIMessage answer(MCIMessage msg) {
		// The copy keeps the request's code, seq and tran_channel in the reply, which later tests
		// compare against. The data "ping" comes back as "re:ping".
		MCIMessage ans = msg.copiedMsg();
		ans.setTran_resp("0000");
		ans.setTran_resp_msg("ANSWERED");
		ans.setData(("re:" + new String(msg.getData())).getBytes());
		return ans;
	}

	static int freePort() throws Exception {
		// Binding port 0 lets the OS pick a free port. The number is read and the socket closed so
		// a server can bind it next.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static LengthFieldBasedFrameDecoderFactory framing() {
		LengthFieldBasedFrameDecoderFactory f = new LengthFieldBasedFrameDecoderFactory();
		f.setMaxFrameLength(8192);
		f.setLengthFieldOffset(20);
		f.setLengthFieldLength(8);
		// The length field counts the whole frame. Subtracting the 20 bytes before it and its own
		// 8 leaves the bytes still to read.
		f.setLengthAdjustment(-28);
		f.setCharacterLength(true);
		return f;
	}

	/** The MCI framing, decoder and encoder, in pipeline order. */
	public static Map<String, Object> codecMap() {
		// The map keeps insertion order, which the pipeline factory receives as handler order, so
		// framing must be put in first.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("FRONT DECODER", framing());
		map.put("MCI DECODER", new MCIMessageDecoder());
		map.put("MCI ENCODER", new MCIMessageEncoder());
		return map;
	}

	static StandardServerManager server(int port, ChannelHandler routeHandler) {
		Map<String, Object> map = codecMap();
		// ROUTE goes in after the codec entries, so it receives decoded MCIMessages. Each call
		// builds fresh codec handlers, so the two servers share none.
		map.put("ROUTE", routeHandler);
		StandardChannelPipelineFactory pf = new StandardChannelPipelineFactory();
		pf.setHandlerMap(map);
		ServerContext ctx = new ServerContext();
		ctx.setBindPort(port);
		StandardServerManager sm = new StandardServerManager(ctx);
		sm.setChannelPipelineFactory(pf);
		return sm;
	}

	@BeforeClass
	public static void setUp() throws Exception {
		cacheManager = CacheManager.create();
		// The arguments give at most 1000 entries in memory, no disk overflow, and expiry after 60
		// seconds to live or 60 seconds idle.
		syncCache = new Cache("ICommunicatorRequestTest", 1000, false, false, 60, 60);
		cacheManager.addCache(syncCache);
		syncService.setSyncCache(syncCache);
		syncService.setSyncQueue(syncQueue);
		// The service runs before either server binds, so replies queued by the first request
		// already have a reader.
		syncService.start();

		SingleRouteSeqKeyHandler seqKeyHandler = new SingleRouteSeqKeyHandler();
		seqKeyHandler.setMessenger(queueMessenger);
		seqKeyHandler.setSyncCache(syncCache);
		seqKeyPort = freePort();
		seqKeyServer = server(seqKeyPort, seqKeyHandler);
		// The bound channel is kept only so tearDown can close it and wait.
		seqKeyChannel = seqKeyServer.bind();

		SingleRouteHandler routeHandler = new SingleRouteHandler();
		routeHandler.setMessenger(channelMessenger);
		routeHandler.setSyncCache(syncCache);
		routePort = freePort();
		routeServer = server(routePort, routeHandler);
		routeChannel = routeServer.bind();
	}

	@AfterClass
	public static void tearDown() {
		seqKeyChannel.close().awaitUninterruptibly();
		seqKeyServer.shutdown();
		routeChannel.close().awaitUninterruptibly();
		routeServer.shutdown();
		syncService.stop();
		cacheManager.shutdown();
	}

	static MCIMessage message(String code, String seq, String mode, String channel) {
		MCIMessage msg = new MCIMessage();
		msg.setTran_code(code);
		msg.setTran_seq(seq);
		msg.setTran_mode(mode);
		msg.setTran_channel(channel);
		msg.setTran_source("API");
		msg.setTran_dest("TEST_AD");
		msg.setData("ping".getBytes());
		return msg;
	}

	@Test(timeout = 20000)
	public void syncRequestIsAnsweredThroughSeqKeyCacheAndSyncService() throws Exception {
		transported.clear();
		// Mode "S" with an empty channel makes this a sync request routed by code and seq. The
		// timeout is in milliseconds.
		MCIMessage ret = new ICommunicator("127.0.0.1", seqKeyPort).request(message("SYNC01", "77", "S", ""), 5000);

		MCIMessage seen = transported.poll(1, TimeUnit.SECONDS);
		assertEquals("SYNC01", seen.getTran_code());
		assertEquals("ping", new String(seen.getData()));
		// The seq-key handler caches under tran_code followed by tran_seq.
		assertNotNull(syncCache.get("SYNC0177"));
		assertEquals("0000", ret.getTran_resp());
		assertEquals("ANSWERED", ret.getTran_resp_msg());
		assertEquals("re:ping", new String(ret.getData()));
	}

	@Test(timeout = 20000)
	public void syncRequestIsAnsweredThroughChannelCachedUnderTranChannel() throws Exception {
		transported.clear();
		// no tran_channel given: the handler keys the channel by its id
		MCIMessage ret = new ICommunicator("127.0.0.1", routePort).request(message("SYNC02", "1", "S", ""), 5000);

		// The key is read from the copy the server received, because the request itself carried an
		// empty channel.
		String key = transported.poll(1, TimeUnit.SECONDS).getTran_channel();
		assertFalse(key.isEmpty());
		assertNotNull(syncCache.get(key));
		// answer() copied tran_channel, so the reply names the same cache key.
		assertEquals(key, ret.getTran_channel());
		assertEquals("re:ping", new String(ret.getData()));
	}

	@Test(timeout = 20000)
	public void asyncRequestIsAcknowledged() throws Exception {
		transported.clear();
		// Mode "A" is async: the reply is an acknowledgement with empty data, not the messenger's
		// answer.
		MCIMessage ret = new ICommunicator("127.0.0.1", seqKeyPort).request(message("ASYNC01", "2", "A", "X"), 5000);

		assertEquals("ASYNC01", transported.poll(1, TimeUnit.SECONDS).getTran_code());
		assertEquals("0000", ret.getTran_resp());
		assertEquals("Transport Success", ret.getTran_resp_msg());
		assertEquals(0, ret.getData().length);
	}

	@Test(timeout = 20000)
	public void noServerAndNoAnswerFail() throws Exception {
		try {
			// This port came from freePort and nothing listens on it, so the connect fails.
			new ICommunicator("127.0.0.1", freePort()).request(message("SYNC03", "3", "S", ""), 2000);
			fail("connected to nothing");
		} catch (ConnectionFailException e) {
		}
		long start = System.currentTimeMillis();
		try {
			// NOREPLY is never answered, so request waits the full 700 ms and then throws
			// TimeOutException, which the elapsed-time check confirms.
			new ICommunicator("127.0.0.1", seqKeyPort).request(message("NOREPLY", "4", "S", ""), 700);
			fail("answer without server reply");
		} catch (TimeOutException e) {
			assertTrue(System.currentTimeMillis() - start >= 700);
		}
	}

	@Test(timeout = 20000)
	public void requestWithCallersContextHandlersAndListener() throws Exception {
		ClientContext context = new ClientContext();
		context.setIp("127.0.0.1");
		context.setPort(seqKeyPort);
		CountDownLatch written = new CountDownLatch(1);
		ChannelFutureListener listener = future -> {
			if (future.isSuccess()) {
				written.countDown();
			}
		};
		Map<String, Object> handlers = codecMap();

		// This overload takes the caller's context, handler map and write listener instead of
		// building its own.
		MCIMessage ret = new ICommunicator().request(message("SYNC04", "5", "S", ""), 5000, context, handlers,
				listener);

		assertEquals("re:ping", new String(ret.getData()));
		assertTrue(written.await(1, TimeUnit.SECONDS));
		// The 5000 ms timeout ends up in the context as whole seconds.
		assertEquals(5, context.getTimeOutSec());
		// The caller's map still has its three codec entries, so request adds no route handler to
		// it.
		assertEquals(3, handlers.size());
		// The channel stored in the context is closed once the reply has arrived.
		assertFalse(context.getChannel().isOpen());
	}
}
