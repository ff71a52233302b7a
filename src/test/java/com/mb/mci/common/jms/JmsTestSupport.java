/*
 * Helpers shared by the JMS tests: start a broker, read its address, receive one MCIMessage and
 * build a minimal one. startBroker must run before url, since url reads the first connector of the
 * started broker to learn the port it was given.
 */
package com.mb.mci.common.jms;

import com.mb.mci.common.message.MCIMessage;

import javax.jms.ObjectMessage;

import org.apache.activemq.broker.BrokerService;
import org.springframework.jms.core.JmsTemplate;

/**
 * An embedded ActiveMQ broker on a loopback port.
 */
public class JmsTestSupport {

	static {
		// Lets ActiveMQ deserialize ObjectMessage payloads of any package, which the MCIMessage
		// payloads need; it is set once, when this class loads.
		System.setProperty("org.apache.activemq.SERIALIZABLE_PACKAGES", "*");
	}

	public static BrokerService startBroker() throws Exception {
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// Port 0 lets the system pick a free port, so brokers started by different tests do not
		// collide.
		broker.addConnector("tcp://127.0.0.1:0");
		broker.start();
		broker.waitUntilStarted();
		return broker;
	}

	public static String url(BrokerService broker) throws Exception {
		return broker.getTransportConnectors().get(0).getPublishableConnectString();
	}

	/**
	 * The MCIMessage of the next ObjectMessage on the queue, or null after 5 seconds.
	 */
	public static MCIMessage receive(JmsTemplate template, String queue) throws Exception {
		// This changes the caller's template, so the 5-second wait also applies to its later
		// receives.
		template.setReceiveTimeout(5000);
		ObjectMessage message = (ObjectMessage) template.receive(queue);
		return message == null ? null : (MCIMessage) message.getObject();
	}

	public static MCIMessage message(String tranCode, byte[] data) {
		MCIMessage msg = new MCIMessage();
		msg.setTran_code(tranCode);
		msg.setTran_seq("1");
		msg.setData(data);
		return msg;
	}
}
