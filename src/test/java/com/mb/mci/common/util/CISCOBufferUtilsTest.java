/*
 * Round-trips data through the CISCO framing. CISCOMTConverter cuts a byte array into frames that
 * each start with a headerLength-byte header. CISCOMTDocode joins the frames' data back together,
 * and it rejects a split flag outside the values the converter writes.
 */
package com.mb.mci.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.junit.Test;

public class CISCOBufferUtilsTest {

	@Test
	public void convertSplitsIntoFramesAndDecodeJoinsThem() {
		byte[] data = "1234567890abcdefghijklmnopqrstuvwxyz1234567890abcdefghijklmnopqrstuvwxyz1234567890abcdefghijklmnopqrstuvwxyz".getBytes();
		// The size argument 26 covers header and data, so each frame holds 26 - 6 = 20 data bytes.
		// 108 bytes give five frames of 20 and a sixth of 8.
		ChannelBuffer cb = CISCOBufferUtils.CISCOMTConverter(data, 26);
		// 108 bytes in frames of 20 data bytes: 5 full frames and one of 8, each with a 6-byte header
		assertEquals(108 + 6 * CISCOBufferUtils.headerLength, cb.readableBytes());
		byte[] first = new byte[CISCOBufferUtils.headerLength];
		cb.getBytes(0, first);
		// In the first frame, bytes 2 and 3 hold the data length 20 as a big-endian short, and
		// byte 4 holds split flag 1.
		assertArrayEquals(new byte[] { (byte) 0xD7, 0x4A, 0, 20, 1, 0 }, first);
		byte[] last = new byte[CISCOBufferUtils.headerLength];
		// Each full frame takes 26 bytes, so the sixth header starts at 5 * 26 = 130. That frame
		// carries length 8 and split flag 0.
		cb.getBytes(5 * 26, last);
		assertArrayEquals(new byte[] { (byte) 0xD7, 0x4A, 0, 8, 0, 0 }, last);

		ChannelBuffer decoded = CISCOBufferUtils.CISCOMTDocode(cb);
		byte[] back = new byte[decoded.readableBytes()];
		decoded.readBytes(back);
		assertArrayEquals(data, back);
	}

	@Test(expected = IllegalArgumentException.class)
	public void decodeRefusesUnknownSplitFlag() {
		// a frame flagged 2 before a final frame: not the final frame's data alone
		ChannelBuffer flagged = ChannelBuffers.wrappedBuffer(new byte[] { (byte) 0xD7, 0x4A, 0, 2, 2, 0, 'a', 'b' });
		// A hand-built two-byte frame with flag 2 is placed ahead of a converted final frame
		// holding "cd".
		CISCOBufferUtils.CISCOMTDocode(ChannelBuffers.wrappedBuffer(flagged, CISCOBufferUtils.CISCOMTConverter("cd".getBytes(), 26)));
	}
}
