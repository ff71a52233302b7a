/*
 * Writes text values as binary native types into Netty and NIO buffers and reads them back as
 * fixed-width text. setTypeContents appends to a ChannelBuffer. setMTBytes then consumes the
 * values in the same order into a byte array at given offsets and widths, padding by attribute,
 * and makeMTBytesValue returns them as strings. setByteBufferTypeContents writes at absolute
 * indexes into a ByteBuffer, which the test reads back in big-endian order.
 */
package com.mb.mci.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.ByteBuffer;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.junit.Test;

public class TransformUtilsTest {

	@Test
	public void nativeTypesThroughChannelBuffer() {
		ChannelBuffer cb = ChannelBuffers.dynamicBuffer();
		// 70000 does not fit in 16 bits, so only its low 16 bits are kept, as the later read
		// shows.
		TransformUtils.setTypeContents(cb, "SHORT", "70000".getBytes());
		// The surrounding spaces are dropped before parsing, since the value reads back as 123456.
		TransformUtils.setTypeContents(cb, "INT", " 123456 ".getBytes());
		TransformUtils.setTypeContents(cb, "LONG", "7".getBytes());
		// MEDIUM takes 3 bytes, enough for 65536.
		TransformUtils.setTypeContents(cb, "MEDIUM", "65536".getBytes());
		TransformUtils.setTypeContents(cb, "CHAR", "AB".getBytes());
		TransformUtils.setTypeContents(cb, "CHAR", " 12".getBytes());
		// 2 + 4 + 8 + 3, then each CHAR with its zero byte
		assertEquals(17 + 3 + 4, cb.readableBytes());

		ChannelBuffer copy = cb.copy();
		// Widths 5 + 8 + 4 + 6 + 2 + 3 give 28 bytes, one slot per value in write order.
		byte[] mt = new byte[5 + 8 + 4 + 6 + 2 + 3];
		// Each call consumes the next value from cb, so the calls must follow the order of the
		// writes.
		TransformUtils.setMTBytes(cb, "SHORT", mt, 0, "N", 5);
		TransformUtils.setMTBytes(cb, "INT", mt, 5, "N", 8);
		TransformUtils.setMTBytes(cb, "LONG", mt, 13, "N", 4);
		TransformUtils.setMTBytes(cb, "MEDIUM", mt, 17, "N", 6);
		TransformUtils.setMTBytes(cb, "CHAR", mt, 23, "A", 2);
		// With N, the stored " 12" lands as "012". The full trace is 04464, 00123456, 0007,
		// 065536, AB, 012.
		TransformUtils.setMTBytes(cb, "CHAR", mt, 25, "N", 3);
		// a short keeps the low 16 bits: 70000 -> 4464
		assertEquals("04464001234560007065536AB012", new String(mt));
		// All six values, including each CHAR's zero byte, have been consumed.
		assertFalse(cb.readable());

		String[] values = new String[6];
		String[] types = { "SHORT", "INT", "LONG", "MEDIUM", "CHAR", "CHAR" };
		int[] lens = { 5, 8, 4, 6, 2, 3 };
		for (int i = 0; i < 6; i++) {
			// Each call reads the next value from copy, so the loop walks the buffer in write
			// order. With A and values no wider than their fields, the text comes back unpadded,
			// and the CHAR keeps its leading space.
			values[i] = TransformUtils.makeMTBytesValue(copy, types[i], 0, "A", lens[i]);
		}
		assertEquals("4464|123456|7|65536|AB| 12", String.join("|", values));
	}

	@Test
	public void floatAndDoubleReadBackAsWrittenAndFollowingFieldKeepsItsOffset() {
		ChannelBuffer cb = ChannelBuffers.dynamicBuffer();
		TransformUtils.setTypeContents(cb, "FLOAT", "1.5".getBytes());
		TransformUtils.setTypeContents(cb, "DOUBLE", "2.25".getBytes());
		TransformUtils.setTypeContents(cb, "SHORT", "7".getBytes());
		ChannelBuffer copy = cb.copy();

		// FLOAT takes 3 digits for "1.5", DOUBLE takes 4 for "2.25", and SHORT takes 2 for "7".
		byte[] mt = new byte[3 + 4 + 2];
		TransformUtils.setMTBytes(cb, "FLOAT", mt, 0, "A", 3);
		TransformUtils.setMTBytes(cb, "DOUBLE", mt, 3, "N", 4);
		TransformUtils.setMTBytes(cb, "SHORT", mt, 7, "N", 2);
		// N pads the short 7 to "07", while "2.25" already fills its 4 bytes.
		assertEquals("1.52.2507", new String(mt));
		// The buffer is empty, so the 4-byte float and 8-byte double were consumed at their sizes
		// and the short after them was read at its own offset.
		assertFalse(cb.readable());

		assertEquals("1.5", TransformUtils.makeMTBytesValue(copy, "FLOAT", 0, "A", 3));
		assertEquals("2.25", TransformUtils.makeMTBytesValue(copy, "DOUBLE", 0, "A", 4));
		assertEquals("7", TransformUtils.makeMTBytesValue(copy, "SHORT", 0, "A", 2));
	}

	@Test
	public void nativeTypesThroughByteBuffer() {
		// 2 + 4 + 8 + 4 + 8 = 26 bytes of numbers, plus 2 for the CHAR.
		ByteBuffer bb = ByteBuffer.allocate(28);
		// Each number goes to the given index; a new ByteBuffer is big-endian, which matches the
		// sequential ChannelBuffer reads below.
		TransformUtils.setByteBufferTypeContents(bb, 0, "SHORT", "-2");
		TransformUtils.setByteBufferTypeContents(bb, 2, "INT", "300000");
		TransformUtils.setByteBufferTypeContents(bb, 6, "LONG", "5000000000");
		TransformUtils.setByteBufferTypeContents(bb, 14, "FLOAT", "1.5");
		TransformUtils.setByteBufferTypeContents(bb, 18, "DOUBLE", "2.25");
		// CHAR writes at the current position, not at sIdx
		bb.position(26);
		TransformUtils.setByteBufferTypeContents(bb, 0, "CHAR", "XY");

		ChannelBuffer cb = ChannelBuffers.wrappedBuffer(bb.array());
		assertEquals(-2, cb.readShort());
		assertEquals(300000, cb.readInt());
		assertEquals(5000000000L, cb.readLong());
		// The float and double come back as raw bit patterns and are converted to compare exactly.
		assertEquals(1.5f, Float.intBitsToFloat(cb.readInt()), 0f);
		assertEquals(2.25d, Double.longBitsToDouble(cb.readLong()), 0d);
		assertEquals("XY", cb.toString(26, 2, java.nio.charset.StandardCharsets.US_ASCII));
	}
}
