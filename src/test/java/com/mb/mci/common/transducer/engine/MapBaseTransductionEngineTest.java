/*
 * Checks the map engine on sampleMap and on hand-made maps. The tests cover how a group's list
 * size fills its count field, how Korean text is cut and padded by byte length, how a DEFAULT_VAL
 * and a REQURED flag act on missing keys, and a little-endian C-type round trip read back by the
 * C-type engine.
 */
package com.mb.mci.common.transducer.engine;

import static com.mb.mci.common.transducer.engine.FormBook.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;

import java.nio.ByteOrder;
import java.util.Map;

import org.junit.Test;

public class MapBaseTransductionEngineTest {

	/**
	 * setTrgOrder changes this instance, but JUnit makes a fresh instance per test, so other tests
	 * still write big-endian.
	 */
	MapBaseTransductionEngine engine = new MapBaseTransductionEngine();

	@Test
	public void convertsSampleToEachFormat() throws Exception {
		MessageForm form = sample();
		Map<String, Object> source = sampleMap();
		assertArrayEquals(ASCII, engine.conversionToAsciiBytes(source, form.getOutContext(), form.getInContext()));
		assertEquals(CTYPE_BE, hex(engine.conversionToCType(source, form.getInContext(), form.getOutContext())));
		assertEquals(JSON, engine.conversionToJson(source, form.getInContext(), form.getOutContext()));
		assertEquals(XML, engine.conversionToXML(source, form.getInContext(), form.getOutContext()));
		assertEquals(VMXML, engine.conversionToVMXml(source, form.getInContext(), form.getOutContext()));
		// Map to map with the sample form returns a map equal to the source.
		assertEquals(source, engine.conversionToMap(source, form.getInContext(), form.getOutContext()));
	}

	@Test
	public void groupRepeatsByListSizeAndCountFieldHoldsIt() throws Exception {
		MessageForm form = sample();
		// No cnt key is given.
		Map<String, Object> source = map("code", "C001", "name", "홍길동", "items", list(map("item", "a"), map("item", "b"), map("item", "c")));
		// cnt is written as "03" from the list size. Each item is space-padded to 3 bytes ("a  "),
		// and the missing qty is written as "000".
		assertEquals("C001홍길동03a  000b  000c  000", new String(engine.conversionToAsciiBytes(source, form.getInContext(), form.getInContext()), KSC5601));
	}

	@Test
	public void koreanTextIsCutAndPaddedInKsc5601Bytes() throws Exception {
		MessageForm form = sample();
		Map<String, Object> source = sampleMap();
		// "홍길동입니다" is 12 bytes in KSC5601 and is cut to the 6-byte field, leaving "홍길동" whole.
		source.put("name", "홍길동입니다");
		assertEquals("C001홍길동02", new String(engine.conversionToAsciiBytes(source, form.getInContext(), form.getInContext()), KSC5601).substring(0, 9));
		// "김" is 2 bytes, so 4 spaces pad it to 6. The two-byte characters make the string end at
		// index 11 instead of 9.
		source.put("name", "김");
		assertEquals("C001김    02", new String(engine.conversionToAsciiBytes(source, form.getInContext(), form.getInContext()), KSC5601).substring(0, 11));
	}

	@Test
	public void defaultFillsMissingFieldAndMissingRequiredFails() throws Exception {
		// The OUT rows mark code REQURED Y and give kind the DEFAULT_VAL "KR"; memo has neither.
		MessageFormBox box = FormBook.load("RULE", "MAP", "ASCII", "IN 1 code A 4", "IN 2 kind A 2", "IN 3 memo A 3",
				"OUT 1 code A 4 0 0 Y", "OUT 2 kind A 2 0 0 N KR", "OUT 3 memo A 3");
		MessageForm form = box.get("ORULE").copidMessageForm();
		// The result is "C1" padded to 4, then the default "KR", then memo padded to 3 spaces.
		assertEquals("C1  KR   ", new String(engine.conversionToAsciiBytes(map("code", "C1"), form.getInContext(), form.getOutContext()), KSC5601));
		try {
			// code is missing and required, so the conversion must throw rather than pad it.
			engine.conversionToAsciiBytes(map("kind", "XX"), form.getInContext(), form.getOutContext());
			fail();
		} catch (MCIException e) {
			assertEquals("required field missing : code", e.getMessage());
		}
	}

	@Test
	public void littleEndianCTypeRoundTripGivesSameValues() throws Exception {
		MessageForm form = sample();
		// a Byte or Integer value counts as its number
		Map<String, Object> source = map("code", "C001", "name", "홍길동", "cnt", "2", "items", list(map("item", "ab", "qty", (byte) 5), map("item", "xyz", "qty", 0)));
		// Sets the order of the numbers written, so the output must match CTYPE_LE.
		engine.setTrgOrder(ByteOrder.LITTLE_ENDIAN);
		byte[] ctype = engine.conversionToCType(source, form.getInContext(), form.getOutContext());
		assertEquals(CTYPE_LE, hex(ctype));
		CTypeBaseTransductionEngine back = new CTypeBaseTransductionEngine();
		back.setSrcOrder(ByteOrder.LITTLE_ENDIAN);
		// Reading back with little-endian source order gives the string values "5" and "0", so the
		// round trip matches sampleMap even though the input had a Byte and an Integer.
		assertEquals(sampleMap(), back.conversionToMap(ctype, form.getOutContext(), form.getInContext()));
	}
}
