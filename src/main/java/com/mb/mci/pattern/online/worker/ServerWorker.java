package com.mb.mci.pattern.online.worker;

import com.mb.mci.pattern.online.manager.ServerManager;

import java.util.concurrent.CountDownLatch;

import org.jboss.netty.channel.Channel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The master binds through its manager and holds the server until shutdown(), then shuts the manager
 * down (which also closes the bound channel); the other workers of the context wait for shutdown().
 */
public class ServerWorker implements Runnable {

	private static Logger logger = LoggerFactory.getLogger(ServerWorker.class);

	ServerManager manager;

	boolean master;

	CountDownLatch shutdownLatch = new CountDownLatch(1);

	public void setManager(ServerManager manager) {
		this.manager = manager;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	@Override
	public void run() {
		if (master) {
			Channel channel = manager.bind();
			logger.info("[S.Worker Bind     ] {} => {}", manager.getContext(), channel);
		}
		try {
			shutdownLatch.await();
		} catch (InterruptedException e) {
			logger.warn("[S.Worker Interrupted] {}", manager.getContext());
		}
		if (master) {
			manager.shutdown();
		}
		logger.info("[S.Worker End      ] {}", manager.getContext());
	}

	public void shutdown() {
		shutdownLatch.countDown();
	}
}
