package com.mb.mci.common.util;

import static org.junit.Assert.assertEquals;

import com.mb.mci.common.constraint.MCIMTMappingTypeEnum;

import org.junit.Test;

public class MTUtilTest {

	@Test
	public void fixedWidthFields() throws Exception {
		assertEquals("00000185", new String(MTUtil.makeMTBytes("185", "N", 8)));
		assertEquals("    ", new String(MTUtil.makeMTBytes(null, "A", 4)));
		assertEquals("0000", new String(MTUtil.makeMTBytes((byte[]) null, MCIMTMappingTypeEnum.N, 4)));
		assertEquals("ABC", new String(MTUtil.makeMTBytes("ABCDE", "A", " 3")));
		// Hangul takes two bytes in KSC5601
		assertEquals("\uac00\ub098  ", new String(MTUtil.makeMTBytes("\uac00\ub098", "A", 6), "KSC5601"));
		assertEquals("0042", MTUtil.toNumberString("42", 4));
	}
}
