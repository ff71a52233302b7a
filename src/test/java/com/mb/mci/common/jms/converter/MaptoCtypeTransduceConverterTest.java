/*
 * Tests the map-to-C-type converter both on a workbook kept in the project and on a small
 * generated one. The first test puts a plain Map message on a queue through a template with no
 * converter and receives it through a converting template. It then sends the converted bytes back
 * through the same converter and receives them plain, so each direction is checked against the
 * other. The second test calls toMessage and fromMessage directly, without a broker, for a form
 * with a required field the input lacks and for a code with no form.
 */
package com.mb.mci.common.jms.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.indigo.indigomq.IndigoMQConnectionFactory;
import com.mb.mci.common.jms.JmsTestSupport;
import com.mb.mci.common.jms.MessageSendTemplate;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader;
import com.mb.mci.common.transducer.loader.FormWorkbook;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQObjectMessage;
import org.junit.Test;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.support.converter.MessageConversionException;

/**
 * The converter over the shipped BIT_TRANSDUCE.xls: a Map received by O0x71 becomes C-type bytes,
 * which sent by I0x71 become the Map again.
 */
public class MaptoCtypeTransduceConverterTest {

	@Test(timeout = 30000)
	public void mapToCTypeOnReceiveAndBackOnSend() throws Exception {
		BrokerService broker = JmsTestSupport.startBroker();
		try {
			ExcelFileMessageFormBoxLoader excel = new ExcelFileMessageFormBoxLoader();
			// The path is relative, so the test must run from the directory that holds doc.
			excel.setFile(new File("doc/transduction/BIT_TRANSDUCE.xls"));
			MaptoCtypeTransduceConverter converter = new MaptoCtypeTransduceConverter();
			converter.setMessageFormBoxLoader(excel);
			converter.loading();
			IndigoMQConnectionFactory factory = new IndigoMQConnectionFactory(JmsTestSupport.url(broker));
			JmsTemplate plain = new JmsTemplate(factory);
			JmsTemplate converting = new JmsTemplate(factory);
			converting.setMessageConverter(converter);
			converting.setReceiveTimeout(5000);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("flow_control", "1");
			map.put("op_code", (byte) 0x71);
			map.put("station_id", "0001");
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("line_id", "4294967295");
			item.put("station_pos", "255");
			item.put("bus_type", "11110001");
			map.put("list", Arrays.asList(item));
			// Data is null here; the payload travels only as dataObj.
			MCIMessage msg = JmsTestSupport.message("0x71", null);
			msg.setDataObj(map);
			plain.convertAndSend("QU.BIT", msg);

			MCIMessage ctype = (MCIMessage) converting.receiveAndConvert("QU.BIT");
			// The expected bytes trace back to the inputs: line_id 4294967295 is the 8-byte field
			// ending in ffffffff, and station_pos 255 is 00ff. bus_type 11110001 appears as its
			// ASCII digits closed by a zero byte, and the unset fields are zero-filled.
			assertEquals("3100" + "0071" + "0000" + "0000" + "00000000" + "0000" + "3030303100" + "0001"
					+ "00000000ffffffff" + "0000" + "00ff" + "0000" + "0000" + "0000000000000000" + "0000000000000000"
					+ "313131313030303100", HexFormat.of().formatHex(ctype.getData()));

			MessageSendTemplate.sendMessageObj(converting, ctype, "QU.BIT");
			Map back = (Map) JmsTestSupport.receive(plain, "QU.BIT").getDataObj();
			// op_code comes back as the decimal string 113, which is 0x71, and opinfo_cnt reports
			// the single list entry.
			assertEquals("113", back.get("op_code"));
			assertEquals("1", back.get("opinfo_cnt"));
			Map backItem = (Map) ((List) back.get("list")).get(0);
			assertEquals("4294967295", backItem.get("line_id"));
			assertEquals("255", backItem.get("station_pos"));
			assertEquals("11110001", backItem.get("bus_type"));
		} finally {
			broker.stop();
		}
	}

	/**
	 * A required field the source lacks fails either direction; so does a code with no form (0499).
	 */
	@Test
	public void failedConversionThrows() throws Exception {
		ExcelFileMessageFormBoxLoader excel = new ExcelFileMessageFormBoxLoader();
		excel.setFile(FormWorkbook.write(new String[] { "CH|0401|O|S||AG|MAP|CTYPE", "IN 1 code A 4", "OUT 1 ref CHAR 4 0 0 Y" },
				new String[] { "CH|0401|I|S||AG|CTYPE|MAP", "IN 1 ref CHAR 4 0 0 Y", "OUT 1 code CHAR 4" }));
		MaptoCtypeTransduceConverter converter = new MaptoCtypeTransduceConverter();
		converter.setMessageFormBoxLoader(excel);
		converter.loading();
		// 0499 has no form at all, and it must still end in MessageConversionException in both
		// directions.
		for (String code : new String[] { "0401", "0499" }) {
			MCIMessage msg = JmsTestSupport.message(code, "C001\0".getBytes());
			try {
				converter.toMessage(msg, null);
				fail(code);
			} catch (MessageConversionException e) {
			}
			// This Map is the source for fromMessage, while the raw bytes set above feed
			// toMessage.
			msg.setDataObj(new HashMap<String, Object>(Map.of("code", "C001")));
			// The object message is built by hand, so fromMessage runs without any broker.
			ActiveMQObjectMessage received = new ActiveMQObjectMessage();
			received.setObject(msg);
			try {
				converter.fromMessage(received);
				fail(code);
			} catch (MessageConversionException e) {
			}
		}
	}
}
