/*
 * Patches a text length field into a message: it counts the bytes from sliceOffset to the end,
 * adds addup, and writes the total as zero-padded ASCII decimal at lengthOffset.
 */
package com.mb.mci.common.adjustment;

import org.apache.commons.lang3.StringUtils;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringLengthAdjust implements LengthAdjust {

	private static final Logger logger = LoggerFactory.getLogger(StringLengthAdjust.class);
	int lengthOffset;
	int lengthFieldLength;
	int sliceOffset;
	int addup;

	public void setLengthFieldLength(int lengthFieldLength) {
		this.lengthFieldLength = lengthFieldLength;
	}

	public void setLengthOffset(int lengthOffset) {
		this.lengthOffset = lengthOffset;
	}

	public void setSliceOffset(int sliceOffset) {
		this.sliceOffset = sliceOffset;
	}

	public void setAddup(int addup) {
		this.addup = addup;
	}

	@Override
	public byte[] write(byte[] buff) {

		ChannelBuffer adjustBuff = ChannelBuffers.wrappedBuffer(buff);
		adjustBuff.readerIndex(sliceOffset);

		// Example: a 20-byte array with sliceOffset 4 and addup 0 gives 16, which becomes "0016"
		// when lengthFieldLength is 4.
		int length = adjustBuff.readableBytes() + addup;
		
		logger.info("length : {}", StringUtils.leftPad(String.valueOf(length), lengthFieldLength, '0'));
		
		// leftPad never truncates, so a number wider than lengthFieldLength writes more bytes than
		// the field holds.
		adjustBuff.setBytes(
				lengthOffset,
				StringUtils.leftPad(String.valueOf(length), lengthFieldLength,
						'0').getBytes());
		adjustBuff.readerIndex(0);
		// The wrapped buffer shares the caller's array, so the array returned is that same array,
		// now changed.
		return adjustBuff.array();
	}

}
