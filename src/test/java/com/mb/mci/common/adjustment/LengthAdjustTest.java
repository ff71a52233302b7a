/*
 * Checks length adjusters that count the bytes after sliceOffset, add addup, and write the total
 * at lengthOffset of the array they are given.
 */
package com.mb.mci.common.adjustment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LengthAdjustTest {

	@Test
	public void stringLengthIsDigitsOfTheBytesAfterSliceOffset() {
		StringLengthAdjust adjust = new StringLengthAdjust();
		adjust.setLengthOffset(0);
		adjust.setLengthFieldLength(4);
		adjust.setSliceOffset(4);
		adjust.setAddup(2);
		byte[] buff = "xxxxABCDEFGHIJKLMNOP".getBytes();
		// 20 bytes minus 4 is 16, and adding 2 gives 18, which is written as four digits at offset
		// 0.
		byte[] out = adjust.write(buff);
		// 16 bytes after offset 4, plus 2; written into the caller's array
		assertSame(buff, out);
		assertEquals("0018ABCDEFGHIJKLMNOP", new String(out));
	}

	@Test
	public void binaryLengthsAreBigEndian() {
		UIntegerLengthAdjust intAdjust = new UIntegerLengthAdjust();
		intAdjust.setLengthOffset(4);
		intAdjust.setSliceOffset(8);
		intAdjust.setAddup(-2);
		// 11 bytes minus 8 is 3, and adding -2 gives 1, which is written big-endian over bytes 4
		// to 7.
		assertArrayEquals(new byte[] { '0', '0', '0', '0', 0, 0, 0, 1, '0', 'a', 'a' },
				intAdjust.write("0000xxxx0aa".getBytes()));

		UShortLengthAdjust shortAdjust = new UShortLengthAdjust();
		shortAdjust.setLengthOffset(4);
		shortAdjust.setSliceOffset(6);
		// 16 minus 6 gives 10, written as two big-endian bytes at offset 4. The first four bytes
		// are left as they were.
		byte[] out = shortAdjust.write("0000xx0000000000".getBytes());
		assertEquals(0, out[4]);
		assertEquals(10, out[5]);
		assertEquals("0000", new String(out, 0, 4));
	}
}
