/*
 * Patches a binary length field into a message: it counts the bytes from sliceOffset to the end,
 * adds addup, and writes the total at lengthOffset as the bytes
 * TypeConversion.toUnsignedShortbytes produces. Because the buffer wraps the caller's array, that
 * array is changed and returned. The main method runs it on an ASCII sample and prints hex dumps
 * before and after.
 */
package com.mb.mci.common.adjustment;

import com.mb.mci.common.transducer.tool.TypeConversion;
import com.mb.mci.common.util.HexViewer;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public class UShortLengthAdjust implements LengthAdjust {

	int lengthOffset;
	int sliceOffset;
	int addup;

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

		int length = adjustBuff.readableBytes() + addup;

		adjustBuff.setBytes(
				lengthOffset,
				TypeConversion.toUnsignedShortbytes(length));

		adjustBuff.readerIndex(0);
		return adjustBuff.array();
	}
	
	public static void main(String[] args) {
		String msgStr = "0000xx0000000000";
		ChannelBuffer bb = ChannelBuffers.buffer(msgStr.getBytes().length);
		bb.writeBytes(msgStr.getBytes());
		
		UShortLengthAdjust adjust = new UShortLengthAdjust();
		adjust.setLengthOffset(4);
		// Trace: the sample is 16 bytes, 10 remain from offset 6, and addup stays at its default
		// of 0, so 10 is written starting at offset 4 over "xx".
		adjust.setSliceOffset(6);
		
		try {
			
			System.out.println(HexViewer.view(bb.array()));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		byte[] result = adjust.write(bb.array());
		
		try {
			
			System.out.println(HexViewer.view(result));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
