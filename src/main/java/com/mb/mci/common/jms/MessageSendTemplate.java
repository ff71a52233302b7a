package com.mb.mci.common.jms;

import com.mb.mci.common.message.MCIMessage;

import java.util.Map;

import org.springframework.jms.core.JmsTemplate;

public class MessageSendTemplate {

	public static void sendMessageObj(JmsTemplate jmsTemplate, MCIMessage msg, String queue) {
		throw new UnsupportedOperationException("issue 7");
	}

	public static void sendMessageObj(JmsTemplate jmsTemplate, MCIMessage msg, String queue, Map properties) {
		throw new UnsupportedOperationException("issue 7");
	}
}
