package com.indigo.indigomq;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Stand-in for the IndigoMQ broker's client connection factory, which is not served from a public
 * registry: an ActiveMQ connection factory reached by the same broker URL.
 */
public class IndigoMQConnectionFactory extends ActiveMQConnectionFactory {

	public IndigoMQConnectionFactory(String brokerURL) {
		super(brokerURL);
	}
}
