package com.indigo.indigomq;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Stand-in for the broker client connection factory that JMSCommunicator imports, which no public
 * registry serves: an ActiveMQ connection factory reached by the same broker URL.
 */
public class IndigoMQConnectionFactory extends ActiveMQConnectionFactory {

	public IndigoMQConnectionFactory(String brokerURL) {
		super(brokerURL);
	}
}
