package com.mb.mci.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.local.DefaultLocalClientChannelFactory;
import org.junit.Test;

public class ChannelManagerTest {

	@Test
	public void attributesPerChannelAndPoolSwap() {
		DefaultLocalClientChannelFactory factory = new DefaultLocalClientChannelFactory();
		Channel ch1 = factory.newChannel(Channels.pipeline());
		Channel ch2 = factory.newChannel(Channels.pipeline());

		ChannelManager.setAttribute(ch1, "user", "A");
		assertEquals("A", ChannelManager.getAttribute(ch1, "user"));
		assertNull(ChannelManager.getAttribute(ch2, "user"));
		ChannelManager.removeAttributeMap(ch1);
		assertNull(ChannelManager.getAttribute(ch1, "user"));

		ChannelManager.makeChannelPool();
		ChannelManager.registChannelPool("host1", ch1);
		ChannelManager.registChannelPool("host2", ch2);
		assertSame(ch1, ChannelManager.getChannelPool("host1"));
		// a reconnected channel takes the place of the old one under every key
		ChannelManager.registChannelPool(ch1, ch2);
		assertSame(ch2, ChannelManager.getChannelPool("host1"));
		assertSame(ch2, ChannelManager.getChannelPool("host2"));
	}
}
