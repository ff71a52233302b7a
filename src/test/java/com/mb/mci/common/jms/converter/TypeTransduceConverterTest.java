package com.mb.mci.common.jms.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.indigo.indigomq.IndigoMQConnectionFactory;
import com.mb.mci.common.adjustment.UIntegerLengthAdjust;
import com.mb.mci.common.jms.JmsTestSupport;
import com.mb.mci.common.jms.MessageSendTemplate;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader;
import com.mb.mci.common.transducer.loader.FormWorkbook;

import java.util.HexFormat;

import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.support.converter.MessageConversionException;

/**
 * The converter as a JmsTemplate's message converter: toMessage on send (I forms), fromMessage on
 * receive (O forms). The sample message is code "C001" and qty 5 in every layout.
 */
public class TypeTransduceConverterTest {

	/**
	 * This is the C-type layout of the sample: the code's bytes with a trailing zero byte, then
	 * qty as a 4-byte int.
	 */
	static final String CTYPE = "4330303100" + "00000005";
	static final String JSON = "{\"code\":\"C001\",\"qty\":5}";
	/**
	 * These are the C-type IN fields shared by every form whose input is C-type.
	 */
	static final String[] C = { "IN 1 code CHAR 4", "IN 2 qty INT 4" };
	/** A required target field the source lacks: the engines throw on it. */
	static final String REQ = "OUT 1 ref CHAR 4 0 0 Y";

	static BrokerService broker;
	static TypeTransduceConverter converter = new TypeTransduceConverter();
	static JmsTemplate plain;
	static JmsTemplate converting;

	@BeforeClass
	public static void setUp() throws Exception {
		broker = JmsTestSupport.startBroker();
		ExcelFileMessageFormBoxLoader excel = new ExcelFileMessageFormBoxLoader();
		excel.setFile(FormWorkbook.write(
				new String[] { "CH|0201|I|S||AG|CTYPE|CTYPE", C[0], C[1], "OUT 1 qty SHORT 2", "OUT 2 code CHAR 4" },
				new String[] { "CH|0202|I|S||AG|CTYPE|JSON", C[0], C[1], "OUT 1 code A 4", "OUT 2 qty N 3" },
				new String[] { "CH|0203|I|S||AG|ASCII|JSON", "IN 1 code A 4", "IN 2 qty N 3", "OUT 1 code A 4", "OUT 2 qty N 3" },
				new String[] { "CH|0301|O|S||AG2|JSON|CTYPE", "IN 1 code A 4", "IN 2 qty N 3", "OUT 1 code CHAR 4", "OUT 2 qty SHORT 2" },
				new String[] { "CH|0302|O|S||AG3|CTYPE|CTYPE", C[0], C[1], "OUT 1 len INT 4", "OUT 2 code CHAR 4", "OUT 3 qty SHORT 2" },
				new String[] { "CH|0204|I|S||AG|CTYPE|CTYPE", C[0], REQ }, new String[] { "CH|0205|I|S||AG|CTYPE|JSON", C[0], REQ },
				new String[] { "CH|0206|I|S||AG|ASCII|JSON", "IN 1 code A 4", REQ },
				new String[] { "CH|0303|O|S||AG|CTYPE|CTYPE", C[0], REQ }, new String[] { "CH|0304|O|S||AG|JSON|CTYPE", "IN 1 code A 4", REQ }));
		converter.setMessageFormBoxLoader(excel);
		converter.loading();
		IndigoMQConnectionFactory factory = new IndigoMQConnectionFactory(JmsTestSupport.url(broker));
		plain = new JmsTemplate(factory);
		converting = new JmsTemplate(factory);
		converting.setMessageConverter(converter);
		converting.setReceiveTimeout(5000);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		broker.stop();
	}

	static byte[] bytes(String hex) {
		return HexFormat.of().parseHex(hex);
	}

	/**
	 * cvt decides whether toMessage converts the data at all.
	 */
	static MCIMessage sendConverted(String tranCode, byte[] data, boolean cvt) throws Exception {
		MCIMessage msg = JmsTestSupport.message(tranCode, data);
		msg.setCvt(cvt);
		MessageSendTemplate.sendMessageObj(converting, msg, "QU.IN");
		return JmsTestSupport.receive(plain, "QU.IN");
	}

	@Test(timeout = 30000)
	public void toMessageConvertsByTheInFormWhenCvtIsSet() throws Exception {
		// 0201 reorders the fields: its OUT puts qty first as the 2-byte 0005, then the code bytes
		// as they came in.
		assertEquals("00054330303100", HexFormat.of().formatHex(sendConverted("0201", bytes(CTYPE), true).getData()));
		assertEquals(JSON, sendConverted("0202", bytes(CTYPE), true).getDataObj());
		// The ASCII input C001005 splits by the IN widths into code C001 (4) and qty 005 (3
		// digits), which gives qty 5 in the JSON.
		assertEquals(JSON, sendConverted("0203", "C001005".getBytes(), true).getDataObj());
		// With cvt false the data passes through unchanged, even though 0201 has a form.
		assertEquals(CTYPE, HexFormat.of().formatHex(sendConverted("0201", bytes(CTYPE), false).getData()));
	}

	@Test(timeout = 30000)
	public void fromMessageConvertsByTheOutFormAndRedirects() throws Exception {
		MCIMessage msg = JmsTestSupport.message("0301", null);
		msg.setDataObj(JSON);
		// This is sent plain with the JSON in dataObj, so receiveAndConvert applies the O form of
		// 0301.
		plain.convertAndSend("QU.OUT", msg);
		MCIMessage converted = (MCIMessage) converting.receiveAndConvert("QU.OUT");
		assertEquals("43303031000005", HexFormat.of().formatHex(converted.getData()));
		// fromMessage also sets tran_source to the form's agent name.
		assertEquals("AG2", converted.getTran_source());

		UIntegerLengthAdjust adjust = new UIntegerLengthAdjust();
		adjust.setSliceOffset(4);
		// The length adjust is set on the shared converter and stays in place for later tests.
		converter.setLengthAdjust(adjust);
		plain.convertAndSend("QU.OUT", JmsTestSupport.message("0302", bytes(CTYPE)));
		converted = (MCIMessage) converting.receiveAndConvert("QU.OUT");
		// len is filled in by the adjust. The output has 4+5+2 = 11 bytes, and with slice offset 4
		// the 7 bytes after the length field are counted.
		assertEquals("00000007" + "4330303100" + "0005", HexFormat.of().formatHex(converted.getData()));
		assertEquals("AG3", converted.getTran_source());

		plain.convertAndSend("QU.OUT", JmsTestSupport.message("0399", null));
		// 0399 has no O form, so the converter yields null and receiveAndConvert returns null even
		// though a message was taken off the queue.
		assertNull(converting.receiveAndConvert("QU.OUT"));
	}

	/**
	 * A failed conversion, or a flagged message whose code has no I form (0299), throws.
	 */
	@Test(timeout = 30000)
	public void toMessageThrowsWhenTheConversionFails() throws Exception {
		for (String code : new String[] { "0204", "0205", "0206", "0299" }) {
			try {
				sendConverted(code, bytes(CTYPE), true);
				fail(code);
			} catch (MessageConversionException e) {
			}
		}
	}

	@Test(timeout = 30000)
	public void fromMessageThrowsWhenTheConversionFails() throws Exception {
		// Both messages go to one queue and the loop receives each once; the second pass only
		// reaches 0304 because the failed 0303 was taken off the queue.
		plain.convertAndSend("QU.ERR", JmsTestSupport.message("0303", bytes(CTYPE)));
		MCIMessage msg = JmsTestSupport.message("0304", null);
		msg.setDataObj(JSON);
		plain.convertAndSend("QU.ERR", msg);
		for (int i = 0; i < 2; i++) {
			try {
				converting.receiveAndConvert("QU.ERR");
				fail();
			} catch (MessageConversionException e) {
			}
		}
	}
}
