package com.mb.mci.common.transducer.tool;

import java.nio.charset.Charset;

/**
 * Text and number conversions for message fields.
 */
public class TypeConversion {

	private static final Charset KSC5601 = Charset.forName("KSC5601");

	/**
	 * The text after a round trip through KSC5601, so characters it cannot hold become '?'.
	 */
	public static String toKSC5601(String value) {
		return new String(value.getBytes(KSC5601), KSC5601);
	}

	/**
	 * The low 32 bits, big-endian.
	 */
	public static byte[] toUnsignedIntbytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/**
	 * The low 16 bits, big-endian.
	 */
	public static byte[] toUnsignedShortbytes(int value) {
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}
}
