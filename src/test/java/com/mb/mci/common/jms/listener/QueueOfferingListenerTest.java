package com.mb.mci.common.jms.listener;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mb.mci.common.message.MCIMessage;

import java.util.concurrent.LinkedBlockingDeque;

import org.apache.activemq.command.ActiveMQObjectMessage;
import org.junit.Test;

public class QueueOfferingListenerTest {

	@Test
	public void listenersOfferTheMessage() throws Exception {
		MCIMessage msg = new MCIMessage();
		msg.setTran_code("TC");

		LinkedBlockingDeque<MCIMessage> queue = new LinkedBlockingDeque<MCIMessage>();
		QueueOfferingListener listener = new QueueOfferingListener();
		listener.setBlockingQueue(queue);
		ActiveMQObjectMessage jmsMsg = new ActiveMQObjectMessage();
		jmsMsg.setObject(msg);
		listener.onMessage(jmsMsg);
		listener.onMessage(null);
		assertSame(msg, queue.poll());
		assertNull(queue.poll());

		DefaultQueueOfferingListener outbound = new DefaultQueueOfferingListener();
		outbound.setMessageDeque(queue);
		outbound.processOutbound(msg);
		outbound.processOutbound(null);
		assertSame(msg, queue.poll());
		assertNull(queue.poll());
	}
}
