package com.mb.mci.common.codec.factory;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.handler.timeout.ReadTimeoutHandler;
import org.jboss.netty.util.HashedWheelTimer;

public class ReadTimeoutHandlerFactory implements ChannelHandlerFactory {
	int timeoutSeconds = 60;
	// One timer, and so one worker thread, for all the handlers this factory makes.
	final HashedWheelTimer timer = new HashedWheelTimer();
	
    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public ChannelHandler createChannelHandler() {
		return new ReadTimeoutHandler(timer, timeoutSeconds);
	}

}
