package com.mb.mci.common.codec.factory;

import org.jboss.netty.channel.ChannelHandler;

public class LengthFieldBasedFrameDecoderFactory implements ChannelHandlerFactory {

	private int maxFrameLength;
	private int lengthFieldOffset;
	private int lengthFieldLength;
	private int lengthAdjustment;
	private int initialBytesToStrip;
	private boolean characterLength;

	public void setMaxFrameLength(int maxFrameLength) {
		this.maxFrameLength = maxFrameLength;
	}

	public void setLengthFieldOffset(int lengthFieldOffset) {
		this.lengthFieldOffset = lengthFieldOffset;
	}

	public void setLengthFieldLength(int lengthFieldLength) {
		this.lengthFieldLength = lengthFieldLength;
	}

	public void setLengthAdjustment(int lengthAdjustment) {
		this.lengthAdjustment = lengthAdjustment;
	}

	public void setInitialBytesToStrip(int initialBytesToStrip) {
		this.initialBytesToStrip = initialBytesToStrip;
	}

	public void setCharacterLength(boolean characterLength) {
		this.characterLength = characterLength;
	}

	@Override
	public ChannelHandler createChannelHandler() {
		throw new UnsupportedOperationException("issue 3");
	}
}
