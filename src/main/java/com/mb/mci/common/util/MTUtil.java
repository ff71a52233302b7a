package com.mb.mci.common.util;

import com.mb.mci.common.constraint.MCIMTMappingTypeEnum;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Fixed-length (MT) fields: type N is right-aligned and left-padded with '0', type A is
 * left-aligned and right-padded with spaces; null counts as empty and a longer value is cut to the
 * width. Text is encoded in KSC5601.
 */
public class MTUtil {

	public static final Charset KSC5601 = Charset.forName("KSC5601");

	public static byte[] makeMTBytes(String value, String type, int len) {
		return makeMTBytes(value == null ? new byte[0] : value.getBytes(KSC5601), MCIMTMappingTypeEnum.valueOf(type), len);
	}

	/**
	 * Without a type or a length (null, or the text "null"), the value's bytes as they are.
	 */
	public static byte[] makeMTBytes(String value, String type, String len) {
		if (type == null || len == null || len.equals("null"))
			return value == null ? new byte[0] : value.getBytes(KSC5601);
		return makeMTBytes(value, type, Integer.parseInt(len.trim()));
	}

	public static byte[] makeMTBytes(byte[] value, MCIMTMappingTypeEnum type, int len) {
		byte[] ret = new byte[len];
		int copyLen = Math.min(value == null ? 0 : value.length, len);
		if (type == MCIMTMappingTypeEnum.N) {
			Arrays.fill(ret, (byte) '0');
			if (copyLen > 0) {
				System.arraycopy(value, 0, ret, len - copyLen, copyLen);
			}
		} else {
			Arrays.fill(ret, (byte) ' ');
			if (copyLen > 0) {
				System.arraycopy(value, 0, ret, 0, copyLen);
			}
		}
		return ret;
	}

	public static byte[] makeMTNumberBytes(String value, MCIMTMappingTypeEnum type, int len) {
		return makeMTBytes(value == null ? new byte[0] : value.getBytes(KSC5601), type, len);
	}

	public static byte[] makeMTNumberBytes(String value, int len) {
		return makeMTNumberBytes(value, MCIMTMappingTypeEnum.N, len);
	}

	/**
	 * The value left-padded with '0' to len characters.
	 */
	public static String toNumberString(String value, int len) {
		return new String(makeMTBytes(value, "N", len), KSC5601);
	}
}
