/*
 * Exercises ChannelManager's static per-channel attribute maps and its pool of channels keyed by
 * host name. Attributes are set, read and removed per channel. The pool is created, filled, and
 * then has one channel swapped for another under every key. A second test reads one channel's
 * attribute from another thread while a large number of other channels register their maps.
 */
package com.mb.mci.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.local.DefaultLocalClientChannelFactory;
import org.junit.Test;

public class ChannelManagerTest {

	@Test
	public void attributesPerChannelAndPoolSwap() {
		DefaultLocalClientChannelFactory factory = new DefaultLocalClientChannelFactory();
		// Channels from the local client factory are never connected here; they only serve as keys
		// for ChannelManager.
		Channel ch1 = factory.newChannel(Channels.pipeline());
		Channel ch2 = factory.newChannel(Channels.pipeline());

		ChannelManager.setAttribute(ch1, "user", "A");
		assertEquals("A", ChannelManager.getAttribute(ch1, "user"));
		assertNull(ChannelManager.getAttribute(ch2, "user"));
		// After the map is removed, the attribute reads back as null instead of the old value.
		ChannelManager.removeAttributeMap(ch1);
		assertNull(ChannelManager.getAttribute(ch1, "user"));

		// The pool is created before any registration, the order this test keeps.
		ChannelManager.makeChannelPool();
		ChannelManager.registChannelPool("host1", ch1);
		ChannelManager.registChannelPool("host2", ch2);
		assertSame(ch1, ChannelManager.getChannelPool("host1"));
		// a reconnected channel takes the place of the old one under every key
		ChannelManager.registChannelPool(ch1, ch2);
		// After the swap, host2 still maps to ch2, so replacing ch1 leaves other entries
		// unchanged.
		assertSame(ch2, ChannelManager.getChannelPool("host1"));
		assertSame(ch2, ChannelManager.getChannelPool("host2"));
	}

	@Test(timeout = 60000)
	public void attributeStaysVisibleWhileOtherChannelsRegister() throws Exception {
		DefaultLocalClientChannelFactory factory = new DefaultLocalClientChannelFactory();
		Channel watched = factory.newChannel(Channels.pipeline(new SimpleChannelHandler()));
		ChannelManager.setAttribute(watched, "user", "A");
		// 150000 registrations make the shared attribute storage grow many times while the reader
		// runs.
		Channel[] others = new Channel[150000];
		for (int i = 0; i < others.length; i++) {
			others[i] = factory.newChannel(Channels.pipeline(new SimpleChannelHandler()));
		}
		// a reader on another thread while the map grows
		CountDownLatch reading = new CountDownLatch(1);
		AtomicBoolean done = new AtomicBoolean();
		AtomicInteger misses = new AtomicInteger();
		// The reader counts every read of the watched attribute that comes back null, and it loops
		// until the writer sets done.
		Thread reader = new Thread(() -> {
			reading.countDown();
			while (!done.get()) {
				if (ChannelManager.getAttribute(watched, "user") == null) {
					misses.incrementAndGet();
				}
			}
		});
		reader.start();
		// Waiting on the latch ensures the reader thread is running before the first registration.
		reading.await();
		for (Channel ch : others) {
			ChannelManager.registAttributeMap(ch);
		}
		done.set(true);
		// Joining the reader before the check makes its final misses count visible to this thread.
		reader.join();
		// The static maps outlive the test, so every registered entry is removed and each channel
		// closed.
		for (Channel ch : others) {
			ChannelManager.removeAttributeMap(ch);
			ch.close();
		}
		ChannelManager.removeAttributeMap(watched);
		// Zero misses means the watched attribute stayed readable during every growth of the map.
		assertEquals(0, misses.get());
	}
}
