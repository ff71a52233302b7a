/*
 * Returns a new frame decoder on each call, so each pipeline gets its own fragment state.
 */
package com.mb.mci.common.codec.factory;

import com.mb.mci.common.codec.CISCOX25TranslationBasedFrameDecoder;

import org.jboss.netty.channel.ChannelHandler;

public class CISCOX25TranslationBasedFrameDecoderFactory implements ChannelHandlerFactory {

	public ChannelHandler createChannelHandler() {
		return new CISCOX25TranslationBasedFrameDecoder();
	}
	
}
