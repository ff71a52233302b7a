/*
 * Checks MCIMessage's data handling. An object set as dataObj comes back equal, and raw bytes that
 * are not a serialized object come back as the same array. Both copiedMsg and clone copy the
 * header fields and give the copy a data array of its own.
 */
package com.mb.mci.common.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;

import org.junit.Test;

public class MCIMessageTest {

	@Test
	public void dataObjSerializesAndRawBytesComeBackAsThey() throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("k", "v");
		MCIMessage msg = new MCIMessage();
		assertNull(msg.getDataObj());
		msg.setDataObj(map);
		assertEquals(map, msg.getDataObj());

		byte[] raw = "plain text".getBytes();
		msg.setData(raw);
		// The bytes are not a serialized object, so getDataObj returns the very same array rather
		// than a decoded value.
		assertSame(raw, msg.getDataObj());
	}

	@Test
	public void copiedMsgAndCloneCopyHeaderAndData() throws Exception {
		MCIMessage msg = new MCIMessage();
		msg.setTran_code("TC");
		msg.setTran_seq("S1");
		msg.setTran_resp_msg("OK");
		msg.setData("DATA".getBytes());
		for (MCIMessage copy : new MCIMessage[] { msg.copiedMsg(), (MCIMessage) msg.clone() }) {
			assertEquals(msg.toString(), copy.toString());
			assertEquals("OK", copy.getTran_resp_msg());
			assertArrayEquals(msg.getData(), copy.getData());
			// The arrays are different but equal in content, so changing the copy's data cannot
			// touch the original.
			assertNotSame(msg.getData(), copy.getData());
		}
	}
}
