/*
 * Checks the ASCII fixed-length engine against FormBook's shared sample form. One ASCII message
 * goes to a map, JSON, XML and VM-XML, and back to ASCII, and each result is compared with the
 * FormBook constant for that format. The other tests check readOut's flat list of leaf records and
 * how the cnt count field decides how many item groups are read.
 */
package com.mb.mci.common.transducer.engine;

import static com.mb.mci.common.transducer.engine.FormBook.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.Record;

import java.util.ArrayList;
import java.util.List;

import org.jboss.netty.buffer.ChannelBuffers;
import org.junit.Test;

public class AsciiBaseTransductionEngineTest {

	AsciiBaseTransductionEngine engine = new AsciiBaseTransductionEngine();

	@Test
	public void convertsSampleToEachFormat() throws Exception {
		MessageForm form = sample();
		assertEquals(sampleMap(), engine.conversionToMap(ASCII, form.getInContext(), form.getOutContext()));
		assertEquals(JSON, engine.conversionToJson(ASCII, form.getInContext(), form.getOutContext()));
		assertEquals(XML, engine.conversionToXml(ASCII, form.getInContext(), form.getOutContext()));
		assertEquals(VMXML, engine.conversionToVMXml(ASCII, form.getInContext(), form.getOutContext()));
		// The IN layout is both the source and the target here, so the same 24 bytes must come
		// back unchanged.
		assertArrayEquals(ASCII, engine.conversionToAscii(ASCII, form.getInContext(), form.getInContext()));
	}

	@Test
	public void readOutAddsEachLeafWithItsRawBytes() throws Exception {
		List<Record> list = new ArrayList<Record>();
		engine.readOut(sample().getInContext(), ChannelBuffers.wrappedBuffer(ASCII), list);
		StringBuilder read = new StringBuilder();
		for (Record record : list) {
			read.append(record.getName()).append('=').append(new String(record.getData(), KSC5601)).append(';');
		}
		// Only leaves appear, not the items group itself. Each leaf keeps its raw field bytes, so
		// the padding in "ab " and the leading zeros in "02" and "005" are still there.
		assertEquals("code=C001;name=홍길동;cnt=02;item=ab ;qty=005;item=xyz;qty=000;", read.toString());
	}

	@Test
	public void groupRepeatsByCountFieldAndNumbersLoseLeadingZeros() throws Exception {
		MessageForm form = sample();
		// With cnt "01", only one item group is read and the trailing "xyz005" is ignored. In the
		// map the numbers lose their leading zeros: "01" becomes "1" and "000" becomes "0". "ab "
		// is trimmed to "ab".
		byte[] one = "C001홍길동01ab 000xyz005".getBytes(KSC5601);
		assertEquals(map("code", "C001", "name", "홍길동", "cnt", "1", "items", list(map("item", "ab", "qty", "0"))),
				engine.conversionToMap(one, form.getInContext(), form.getOutContext()));
	}
}
