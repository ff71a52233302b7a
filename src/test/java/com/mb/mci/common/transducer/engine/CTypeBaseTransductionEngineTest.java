/*
 * Checks the C-type engine, whose source layout is the form's OUT context (the C-type side), so
 * the contexts are passed as out, in. Big-endian input is read by default. Setting the source byte
 * order switches how the SHORT count and INT quantities are read, and the count field still limits
 * how many item groups are taken.
 */
package com.mb.mci.common.transducer.engine;

import static com.mb.mci.common.transducer.engine.FormBook.*;
import static org.junit.Assert.assertEquals;

import com.mb.mci.common.transducer.form.MessageForm;

import java.nio.ByteOrder;

import org.junit.Test;

public class CTypeBaseTransductionEngineTest {

	/**
	 * JUnit builds a new test instance for each method, so the byte order set in one test never
	 * reaches the other.
	 */
	CTypeBaseTransductionEngine engine = new CTypeBaseTransductionEngine();

	@Test
	public void convertsSampleToEachFormat() throws Exception {
		MessageForm form = sample();
		byte[] source = bytes(CTYPE_BE);
		assertEquals(sampleMap(), engine.conversionToMap(source, form.getOutContext(), form.getInContext()));
		assertEquals(JSON, engine.conversionToJson(source, form.getOutContext(), form.getInContext()));
		// Writing back with OUT as both source and target layout must reproduce the big-endian
		// bytes exactly.
		assertEquals(CTYPE_BE, hex(engine.conversionToCType(source, form.getOutContext(), form.getOutContext())));
	}

	@Test
	public void readsLittleEndianSourceAndRepeatsByCountField() throws Exception {
		MessageForm form = sample();
		// Must be set before conversion, because the little-endian bytes would otherwise be read
		// as the wrong numbers.
		engine.setSrcOrder(ByteOrder.LITTLE_ENDIAN);
		assertEquals(sampleMap(), engine.conversionToMap(bytes(CTYPE_LE), form.getOutContext(), form.getInContext()));
		// count 1: the second item's bytes are left unread
		String one = CTYPE_LE.replace("c8abb1e6b5bf000200", "c81e3b54e3219436e4");
		// The expected qty is "5", the first item's value, confirming that only one group was
		// taken.
		assertEquals(map("code", "C001", "name", "홍길동", "cnt", "1", "items", list(map("item", "ab", "qty", "5"))),
				engine.conversionToMap(bytes(one), form.getOutContext(), form.getInContext()));
	}
}
