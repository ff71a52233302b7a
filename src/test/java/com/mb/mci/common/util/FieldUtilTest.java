/*
 * Checks FieldUtil.getFieldValue, which expands {function,args} templates in TEST_DATA and then
 * pads the result by FIELD_ATTR and FIELD_LEN. Unknown or failing functions expand to nothing, and
 * without attribute and length the text comes back unpadded.
 */
package com.mb.mci.common.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

public class FieldUtilTest {

	/**
	 * Builds the info map under the keys getFieldValue reads, passes null as its second argument,
	 * and decodes the bytes with the default charset.
	 */
	static String fieldValue(String template, String attr, int len) {
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("TEST_DATA", template);
		info.put("FIELD_ATTR", attr);
		info.put("FIELD_LEN", len);
		return new String(FieldUtil.getFieldValue(info, null));
	}

	@Test
	public void templateFunctionReplacesBracesAndFieldIsPadded() {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Attribute N pads on the left with zeros, so an 8-digit date in a 10-byte field becomes
		// "00" followed by the date.
		assertEquals("00" + today, fieldValue("{getdatetime,yyyyMMdd}", "N", 10));
		// {substring,text,begin,length} between fixed text
		assertEquals("ab123cd   ", fieldValue("ab{substring,XYZ123,3,3}cd", "A", 10));
	}

	@Test
	public void unknownOrFailingFunctionDoesNotRepeatTheText() {
		assertEquals("abcd      ", fieldValue("ab{nosuchfunc,1}cd", "A", 10));
		// Begin 5 lies past the end of "XY", so the call fails and leaves only the fixed text
		// around it.
		assertEquals("abcd      ", fieldValue("ab{substring,XY,5,3}cd", "A", 10));
	}

	@Test
	public void withoutTypeAndLengthTheValueStaysAsItIs() throws Exception {
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("TEST_DATA", "\uac00\ub098a{getdatetime,yyyyMMdd}000");
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The Hangul characters come back as KSC5601 bytes, so they are decoded with that charset
		// for the comparison.
		assertEquals("\uac00\ub098a" + today + "000", new String(FieldUtil.getFieldValue(info, null), "KSC5601"));
	}
}
