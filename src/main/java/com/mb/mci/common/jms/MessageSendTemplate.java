package com.mb.mci.common.jms;

import com.mb.mci.common.message.MCIMessage;

import java.util.Iterator;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessagePostProcessor;

/**
 * Sends an MCIMessage through a JmsTemplate (and so through its message converter) to a queue.
 */
public class MessageSendTemplate {

	private static Logger logger = LoggerFactory.getLogger(MessageSendTemplate.class);

	public static void sendMessageObj(JmsTemplate jmsTemplate, MCIMessage msg, String queue) {
		sendMessageObj(jmsTemplate, msg, queue, null);
	}

	/**
	 * Each properties entry is set on the JMS message as a property.
	 */
	public static void sendMessageObj(JmsTemplate jmsTemplate, MCIMessage msg, String queue, final Map properties) {
		logger.debug("send to {} : {}", queue, msg);
		jmsTemplate.convertAndSend(queue, msg, new MessagePostProcessor() {
			@Override
			public Message postProcessMessage(Message message) throws JMSException {
				if (properties != null) {
					for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry) it.next();
						message.setObjectProperty(String.valueOf(entry.getKey()), entry.getValue());
					}
				}
				return message;
			}
		});
	}
}
