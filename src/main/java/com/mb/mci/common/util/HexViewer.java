package com.mb.mci.common.util;

/**
 * A hex dump of bytes: offset, sixteen bytes in hex, then the printable characters.
 */
public class HexViewer {

	public static String view(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		if (bytes == null) {
			return "null";
		}
		for (int offset = 0; offset < bytes.length; offset += 16) {
			sb.append(String.format("%08X  ", offset));
			StringBuilder text = new StringBuilder();
			for (int i = offset; i < offset + 16; i++) {
				if (i < bytes.length) {
					int b = bytes[i] & 0xFF;
					sb.append(String.format("%02X ", b));
					text.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
				} else {
					sb.append("   ");
				}
			}
			sb.append(' ').append(text).append('\n');
		}
		return sb.toString();
	}
}
