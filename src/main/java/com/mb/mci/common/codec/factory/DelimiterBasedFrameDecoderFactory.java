/*
 * Collects settings for Netty's DelimiterBasedFrameDecoder and builds a new decoder from them on
 * each call. maxFrameLength stays 0 and delimiters stays null until their setters run.
 */
package com.mb.mci.common.codec.factory;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.handler.codec.frame.DelimiterBasedFrameDecoder;

public class DelimiterBasedFrameDecoderFactory implements ChannelHandlerFactory {
	
	private int maxFrameLength;
	private boolean stripDelimiter = true;
	private boolean failFast = false;
	private ChannelBuffer[] delimiters;
	
	
	public void setDelimiters(ChannelBuffer... delimiters) {
		// Copying the array keeps later changes to the caller's array from reaching new decoders,
		// while the buffers themselves are still shared.
		this.delimiters = new ChannelBuffer [delimiters.length];
		for (int i = 0; i < delimiters.length; i ++) {
			this.delimiters[i] = delimiters[i]; 
		}
	}

	public void setMaxFrameLength(int maxFrameLength) {
		this.maxFrameLength = maxFrameLength;
	}

	public void setStripDelimiter(boolean stripDelimiter) {
		this.stripDelimiter = stripDelimiter;
	}

	public void setFailFast(boolean failFast) {
		this.failFast = failFast;
	}

	@Override
	public ChannelHandler createChannelHandler() {
		return new DelimiterBasedFrameDecoder(this.maxFrameLength, this.stripDelimiter, this.failFast, this.delimiters);
	}

}
