/*
 * Checks the VM-XML engine. The sample VM-XML goes to each other format, and two partial inputs
 * show how the count and template groups are filled.
 */
package com.mb.mci.common.transducer.engine;

import static com.mb.mci.common.transducer.engine.FormBook.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mb.mci.common.transducer.form.MessageForm;

import org.junit.Test;

public class VMXmlBaseTransductionEngineTest {

	VMXmlBaseTransductionEngine engine = new VMXmlBaseTransductionEngine();

	@Test
	public void convertsSampleToEachFormat() throws Exception {
		MessageForm form = sample();
		assertArrayEquals(ASCII, engine.conversionToAsciiBytes(VMXML, form.getOutContext(), form.getInContext()));
		assertEquals(JSON, engine.conversionToJSON(VMXML, form.getInContext(), form.getOutContext()));
		assertEquals(XML, engine.conversionToXML(VMXML, form.getInContext(), form.getOutContext()));
		assertEquals(VMXML, engine.conversionToVMXml(VMXML, form.getInContext(), form.getOutContext()));
		assertEquals(sampleMap(), engine.conversionToMap(VMXML, form.getInContext(), form.getOutContext()));
	}

	@Test
	public void groupRepeatsOncePerElementAndTemplateItemIsDropped() throws Exception {
		MessageForm form = sample();
		// The root element differs from the template's root and only code and one item are given.
		// The result still follows the template: name and qty come out empty, and cnt is 1 because
		// there is one items element.
		String source = "<r><code>C9</code><items><item>q</item></items></r>";
		assertEquals("<msg><head><code>C9</code><name></name></head><cnt>1</cnt><items><item>q</item><qty></qty></items></msg>",
				engine.conversionToVMXml(source, form.getInContext(), form.getOutContext()));
		// With no items elements, cnt is 0 and the template's items part is left out entirely.
		source = "<r><code>C9</code></r>";
		assertEquals("<msg><head><code>C9</code><name></name></head><cnt>0</cnt></msg>",
				engine.conversionToVMXml(source, form.getInContext(), form.getOutContext()));
	}
}
