/*
 * Checks the XML engine by converting the sample entry-list XML to each other format and to
 * itself, comparing each result with FormBook's constant for that format.
 */
package com.mb.mci.common.transducer.engine;

import static com.mb.mci.common.transducer.engine.FormBook.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mb.mci.common.transducer.form.MessageForm;

import org.junit.Test;

public class XmlBaseTransductionEngineTest {

	XmlBaseTransductionEngine engine = new XmlBaseTransductionEngine();

	@Test
	public void convertsSampleToEachFormat() throws Exception {
		MessageForm form = sample();
		// The ASCII bytes are built with IN as the target layout, which is passed third.
		assertArrayEquals(ASCII, engine.conversionToAsciiBytes(XML, form.getOutContext(), form.getInContext()));
		assertEquals(JSON, engine.conversionToJson(XML, form.getInContext(), form.getOutContext()));
		assertEquals(XML, engine.conversionToXml(XML, form.getInContext(), form.getOutContext()));
		assertEquals(VMXML, engine.conversionToVMXML(XML, form.getInContext(), form.getOutContext()));
		assertEquals(sampleMap(), engine.conversionToMap(XML, form.getInContext(), form.getOutContext()));
	}
}
