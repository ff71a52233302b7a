/*
 * Renders bytes as uppercase hex text.
 */
package com.mb.mci.common.util;

/**
 * Bytes as hex text.
 */
public class HexUtil {

	public static String hexToPrint(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking makes byte -1 print FF, with no separator between bytes.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
