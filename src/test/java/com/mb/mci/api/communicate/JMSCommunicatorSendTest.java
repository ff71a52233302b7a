/*
 * Starts an embedded ActiveMQ broker once for the class and sends a message with
 * JMSCommunicator.simpleSendObj to queue Q.COMM at that broker's URL. A JmsTemplate consumer then
 * receives the message and checks that tran_code came through intact. The broker is stopped after
 * all tests.
 */
package com.mb.mci.api.communicate;

import static org.junit.Assert.assertEquals;

import com.indigo.indigomq.IndigoMQConnectionFactory;
import com.mb.mci.common.jms.JmsTestSupport;

import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jms.core.JmsTemplate;

public class JMSCommunicatorSendTest {

	static BrokerService broker;

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = JmsTestSupport.startBroker();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	@Test(timeout = 30000)
	public void sendsObjectMessage() throws Exception {
		String url = JmsTestSupport.url(broker);
		JmsTemplate consumer = new JmsTemplate(new IndigoMQConnectionFactory(url));

		JMSCommunicator.simpleSendObj("Q.COMM", url, JmsTestSupport.message("0x71", new byte[] { 1, 2 }));
		assertEquals("0x71", JmsTestSupport.receive(consumer, "Q.COMM").getTran_code());
	}
}
