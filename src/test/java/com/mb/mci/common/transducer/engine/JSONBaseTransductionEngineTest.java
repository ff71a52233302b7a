/*
 * Checks the JSON engine by converting the sample JSON to each other format and to itself, and
 * comparing each result with FormBook's constant for that format.
 */
package com.mb.mci.common.transducer.engine;

import static com.mb.mci.common.transducer.engine.FormBook.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mb.mci.common.transducer.form.MessageForm;

import org.junit.Test;

public class JSONBaseTransductionEngineTest {

	JSONBaseTransductionEngine engine = new JSONBaseTransductionEngine();

	@Test
	public void convertsSampleToEachFormat() throws Exception {
		MessageForm form = sample();
		// When bytes are produced, the third argument is the layout written: IN for ASCII here,
		// and OUT for C-type on the next line.
		assertArrayEquals(ASCII, engine.conversionToAsciiBytes(JSON, form.getOutContext(), form.getInContext()));
		assertEquals(CTYPE_BE, hex(engine.conversionToCType(JSON, form.getInContext(), form.getOutContext())));
		assertEquals(JSON, engine.conversionToJson(JSON, form.getInContext(), form.getOutContext()));
		assertEquals(XML, engine.conversionToXML(JSON, form.getInContext(), form.getOutContext()));
		assertEquals(VMXML, engine.conversionToVMXml(JSON, form.getInContext(), form.getOutContext()));
		assertEquals(sampleMap(), engine.conversionToMap(JSON, form.getInContext(), form.getOutContext()));
	}
}
