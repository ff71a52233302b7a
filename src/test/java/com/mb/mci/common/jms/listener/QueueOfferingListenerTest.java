/*
 * Checks the two offering listeners. The first test wires QueueOfferingListener into a Spring
 * listener container on a live broker and expects each sent message to land in the given queue in
 * send order. The second calls DefaultQueueOfferingListener.processOutbound directly and checks
 * that a message reaches the deque and a null does not.
 */
package com.mb.mci.common.jms.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.indigo.indigomq.IndigoMQConnectionFactory;
import com.mb.mci.common.jms.JmsTestSupport;
import com.mb.mci.common.jms.MessageSendTemplate;
import com.mb.mci.common.message.MCIMessage;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.activemq.broker.BrokerService;
import org.junit.Test;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.listener.DefaultMessageListenerContainer;

public class QueueOfferingListenerTest {

	@Test(timeout = 30000)
	public void offersEachReceivedMessage() throws Exception {
		BrokerService broker = JmsTestSupport.startBroker();
		IndigoMQConnectionFactory factory = new IndigoMQConnectionFactory(JmsTestSupport.url(broker));
		LinkedBlockingQueue<MCIMessage> received = new LinkedBlockingQueue<MCIMessage>();
		QueueOfferingListener listener = new QueueOfferingListener();
		listener.setBlockingQueue(received);
		DefaultMessageListenerContainer container = new DefaultMessageListenerContainer();
		container.setConnectionFactory(factory);
		container.setDestinationName("QU.OUT");
		container.setMessageListener(listener);
		// The container is built outside Spring, so afterPropertiesSet must be called by hand
		// before start.
		container.afterPropertiesSet();
		container.start();
		try {
			JmsTemplate template = new JmsTemplate(factory);
			MessageSendTemplate.sendMessageObj(template, JmsTestSupport.message("0300", null), "QU.OUT");
			MessageSendTemplate.sendMessageObj(template, JmsTestSupport.message("0301", null), "QU.OUT");
			// poll waits up to 10 seconds for the container's consumer; a missed message yields
			// null, the getter then throws, and the test fails.
			assertEquals("0300", received.poll(10, TimeUnit.SECONDS).getTran_code());
			assertEquals("0301", received.poll(10, TimeUnit.SECONDS).getTran_code());
		} finally {
			// The container is shut down before the broker so its connections are released first.
			container.shutdown();
			broker.stop();
		}
	}

	@Test
	public void defaultListenerOffersOutboundMessages() {
		MCIMessage msg = new MCIMessage();
		LinkedBlockingDeque<MCIMessage> queue = new LinkedBlockingDeque<MCIMessage>();
		DefaultQueueOfferingListener outbound = new DefaultQueueOfferingListener();
		outbound.setMessageDeque(queue);
		outbound.processOutbound(msg);
		outbound.processOutbound(null);
		assertSame(msg, queue.poll());
		// Only one entry was added, because the null call left the deque unchanged.
		assertNull(queue.poll());
	}
}
