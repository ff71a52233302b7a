package com.mb.mci.common.codec.factory;

import com.mb.mci.common.message.MCIMessage;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.handler.codec.serialization.ClassResolver;
import org.jboss.netty.handler.codec.serialization.ObjectDecoder;

public class ObjectDecoderFactory implements ChannelHandlerFactory {

	/**
	 * Resolves only what an MCIMessage holds (the message and its byte[] data) and refuses any
	 * other class with an unchecked exception: on a ClassNotFoundException Netty's stream falls
	 * back to loading the class anyway.
	 */
	static final ClassResolver MCI_MESSAGE_CLASSES = new ClassResolver() {
		public Class<?> resolve(String className) {
			if (className.equals(MCIMessage.class.getName())) {
				return MCIMessage.class;
			} else if (className.equals(byte[].class.getName())) {
				return byte[].class;
			}
			throw new SecurityException("Class not allowed: " + className);
		}
	};

	public ChannelHandler createChannelHandler() {
		return new ObjectDecoder(1048576, MCI_MESSAGE_CLASSES);
	}
	
}
