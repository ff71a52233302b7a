/*
 * Works as a JMS MessageListener that takes the MCIMessage carried in each incoming ObjectMessage
 * and offers it to an injected BlockingQueue. Null messages are ignored. A JMSException from
 * reading the payload is turned into Spring's unchecked JMS exception so that it reaches the
 * listener container.
 */
package com.mb.mci.common.jms.listener;

import com.mb.mci.common.message.MCIMessage;

import java.util.concurrent.BlockingQueue;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.support.JmsUtils;

/**
 * 비동기 요청 메시지를 큐로 offer하는 리스너 
 */
public class QueueOfferingListener implements MessageListener {
	private static Logger logger = LoggerFactory.getLogger(QueueOfferingListener.class);
	
	private BlockingQueue<MCIMessage> blockingQueue;

	public void setBlockingQueue(BlockingQueue<MCIMessage> blockingQueue) {
		this.blockingQueue = blockingQueue;
	}

	@Override
	public void onMessage(Message msg) {
		if (msg == null)
			return;
		logger.info("Offering Message :" + msg);
		// The cast expects an ObjectMessage whose payload is an MCIMessage; any other message type
		// or payload ends in a ClassCastException.
		ObjectMessage objmsg = (ObjectMessage) msg;
		try {
			// offer does not block, and on a full bounded queue the message is not added.
			blockingQueue.offer((MCIMessage) objmsg.getObject());
		} catch (JMSException e) {
			// onMessage cannot throw the checked JMSException, so it is wrapped in Spring's
			// runtime JmsException hierarchy.
			throw JmsUtils.convertJmsAccessException(e);
		}
	}
}
