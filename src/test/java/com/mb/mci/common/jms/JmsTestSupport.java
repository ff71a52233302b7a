package com.mb.mci.common.jms;

import com.mb.mci.common.message.MCIMessage;

import java.io.File;
import java.io.FileOutputStream;

import javax.jms.ObjectMessage;

import org.apache.activemq.broker.BrokerService;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.springframework.jms.core.JmsTemplate;

/**
 * An embedded ActiveMQ broker on a loopback port, and form workbooks written in the layout the
 * Excel loader reads.
 */
public class JmsTestSupport {

	static {
		System.setProperty("org.apache.activemq.SERIALIZABLE_PACKAGES", "*");
	}

	public static BrokerService startBroker() throws Exception {
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://127.0.0.1:0");
		broker.start();
		broker.waitUntilStarted();
		return broker;
	}

	public static String url(BrokerService broker) throws Exception {
		return broker.getTransportConnectors().get(0).getPublishableConnectString();
	}

	/**
	 * The MCIMessage of the next ObjectMessage on the queue, or null after 5 seconds.
	 */
	public static MCIMessage receive(JmsTemplate template, String queue) throws Exception {
		template.setReceiveTimeout(5000);
		ObjectMessage message = (ObjectMessage) template.receive(queue);
		return message == null ? null : (MCIMessage) message.getObject();
	}

	public static MCIMessage message(String tranCode, byte[] data) {
		MCIMessage msg = new MCIMessage();
		msg.setTran_code(tranCode);
		msg.setTran_seq("1");
		msg.setData(data);
		return msg;
	}

	/**
	 * One sheet a form: forms[i][0] is the Infomation row "AGENT_NAME|TRAN_CODE|TRAN_DIRECTION|
	 * TRAN_MODE|CHN_TRAN_CODE|REDIR_AGENT_NAME|IN_TYPE|OUT_TYPE|SERVICE_NAME", each further entry a
	 * record "MAPPING_TYPE NO NAME TYPE LENGTH [CHILD_COUNT COUNT_NO]".
	 */
	public static File workbook(String[]... forms) throws Exception {
		File file = File.createTempFile("forms", ".xls");
		file.deleteOnExit();
		HSSFWorkbook workbook = new HSSFWorkbook();
		for (String[] form : forms) {
			Sheet sheet = workbook.createSheet();
			row(sheet, 0, "AGENT_NAME", "TRAN_CODE", "TRAN_DIRECTION", "TRAN_MODE", "CHN_TRAN_CODE", "REDIR_AGENT_NAME",
					"IN_TYPE", "OUT_TYPE", "SERVICE_NAME", "TRAN_COMMENT", "RESERVE");
			row(sheet, 1, form[0].split("\\|"));
			row(sheet, 2, "MAPPING_TYPE", "NO", "DIVISION", "NAME_KOR", "NAME", "RANK", "TYPE", "LENGTH", "CHILD_COUNT",
					"COUNT_NO", "REQURED", "FUNCTION", "DEFAULT_VAL");
			for (int i = 1; i < form.length; i++) {
				String[] f = (form[i] + " 0 0").split(" ");
				row(sheet, i + 2, f[0], f[1], null, null, f[2], null, f[3], f[4], f[5], f[6], "N");
			}
		}
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		workbook.close();
		return file;
	}

	private static void row(Sheet sheet, int r, String... values) {
		Row row = sheet.createRow(r);
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null && !values[i].isEmpty())
				row.createCell(i).setCellValue(values[i]);
		}
	}
}
