/*
 * Patches a binary length field into a message: it counts the bytes from sliceOffset to the end,
 * adds addup, and writes the total at lengthOffset as the bytes TypeConversion.toUnsignedIntbytes
 * produces. The buffer wraps the caller's array, so the write changes that array, which is also
 * what is returned. The main method runs it on an ASCII sample and prints hex dumps before and
 * after.
 */
package com.mb.mci.common.adjustment;

import com.mb.mci.common.transducer.tool.TypeConversion;
import com.mb.mci.common.util.HexViewer;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public class UIntegerLengthAdjust implements LengthAdjust {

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
				TypeConversion.toUnsignedIntbytes(length));

		adjustBuff.readerIndex(0);
		return adjustBuff.array();
	}
	
	public static void main(String[] args) {
		String msgStr = "0000xxxx0aa";
		ChannelBuffer bb = ChannelBuffers.buffer(msgStr.getBytes().length);
		bb.writeBytes(msgStr.getBytes());
		
		UIntegerLengthAdjust adjust = new UIntegerLengthAdjust();
		adjust.setLengthOffset(4);
		adjust.setSliceOffset(8);
		// Trace: the sample is 11 bytes, 3 remain from offset 8, and addup -2 gives 1, written
		// starting at offset 4 over "xxxx".
		adjust.setAddup(-2);
		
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
