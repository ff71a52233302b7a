/*
 * Sends one serializable object to a named queue on the given broker URL as a single
 * self-contained operation. It opens a connection, starts it, creates a session and producer, and
 * sends a non-persistent message tagged with a random correlation ID. The producer, session and
 * connection are closed in the finally block after the send or after a failure.
 */
package com.mb.mci.api.communicate;

import com.indigo.indigomq.IndigoMQConnectionFactory;

import java.io.Serializable;
import java.util.UUID;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MCI JMS 전용 Communication Controll
 */
public class JMSCommunicator {
	
    /** The logger. */
    private static Logger logger = LoggerFactory.getLogger(JMSCommunicator.class);
	
    /**
     * 지정한 Queue Destination 에 Object Message JMS 전송. 
     *  
     * @param destination queue name
     * @param brokerURL the broker URL
     * @param msg JMS Queue msg 
     * @throws JMSException exception 
     */
    public static void simpleSendObj(String destination, String brokerURL, Object msg) throws JMSException{
    	Session session = null;
    	MessageProducer producer = null;
    	Connection connection = null; 
    	try {
    		ConnectionFactory connectionFactory = new IndigoMQConnectionFactory(brokerURL);
    			
    		connection = connectionFactory.createConnection();
    		connection.start();
    		
    		// Not transacted, with automatic acknowledgement, so the send takes effect without a
    		// commit.
    		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    		Destination reqDestination = session.createQueue(destination);
    		producer = session.createProducer(reqDestination);
    		
    		// An object that is not Serializable throws ClassCastException, which the JMSException
    		// catch does not log, though the finally still closes.
    		ObjectMessage objMessage = session.createObjectMessage((Serializable)msg);
    		String correlationID = UUID.randomUUID().toString();
    		// A new UUID per send; it is not returned, so callers cannot match replies with it.
    		objMessage.setJMSCorrelationID(correlationID);
    		
    		// Default priority, and a default time to live of zero, meaning the message does not
    		// expire.
    		producer.send(objMessage, DeliveryMode.NON_PERSISTENT, Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
    	} catch (JMSException e) {
    		logger.error("JMS Send Error : ", e);
    		throw e;
    	} finally {
    		if (producer != null) {
    			producer.close();
    		}
    		
    		if (session != null) {
    			session.close();
    		}
    		
    		if (connection != null) {
    			connection.close();
    		}
    	}
    }
	
}
