package com.mb.mci.pattern.online.worker;

import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.manager.ClientManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.channel.Channel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connects through its manager (RETRY_CNT more tries, RETRY_GAP_SEC apart, when RETRY is on), then
 * until shutdown() writes each object taken from the context's outBoundDeque to the context's
 * channel, connecting again the same way when the channel drops and RETRY is on. It ends when a
 * connect fails after its tries, and releases the manager at the end.
 */
public class ClientWorker implements Runnable {

	private static Logger logger = LoggerFactory.getLogger(ClientWorker.class);

	static final long POLL_TIMEOUT_MS = 500;

	ClientManager manager;

	boolean master;

	CountDownLatch shutdownLatch = new CountDownLatch(1);

	public void setManager(ClientManager manager) {
		this.manager = manager;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	@Override
	public void run() {
		ClientContext context = manager.getContext();
		try {
			boolean connected = connect(context);
			while (connected && shutdownLatch.getCount() > 0) {
				Channel channel = context.getChannel();
				if (channel == null || !channel.isConnected()) {
					if (!context.isRetry()) {
						logger.info("[C.Worker Disconnected] {}", context);
						break;
					}
					// Frees the dropped connection's bootstrap before a new one is made.
					manager.release();
					connected = connect(context);
					continue;
				}
				Object obj = context.getOutBoundDeque().poll(POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
				if (obj != null) {
					logger.debug("[C.Worker Write    ] {}", obj);
					channel.write(obj);
				}
			}
		} catch (InterruptedException e) {
			logger.warn("[C.Worker Interrupted] {}", context);
		} finally {
			manager.release();
			logger.info("[C.Worker End      ] {}", context);
		}
	}

	/**
	 * Tries once, then RETRY_CNT more times RETRY_GAP_SEC apart when RETRY is on; shutdown() ends
	 * the waiting.
	 */
	boolean connect(ClientContext context) throws InterruptedException {
		boolean connected = manager.connect();
		for (int i = 0; !connected && context.isRetry() && i < context.getRetryCnt(); i++) {
			if (shutdownLatch.await(context.getRetryGapSec(), TimeUnit.SECONDS)) {
				break;
			}
			logger.info("[C.Worker Retry    ] {} / {} {}", i + 1, context.getRetryCnt(), context);
			connected = manager.connect();
		}
		return connected;
	}

	public void shutdown() {
		shutdownLatch.countDown();
	}
}
