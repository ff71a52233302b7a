/*
 * Drives AsciiBaseTransductionEngine by hand. setUp loads a MessageFormBox from an Oracle database
 * through OracleMessageFormBoxLoader and keeps a sample text record in msg. Each test method then
 * looks up one form by key and passes the record's bytes, with that form's in and out contexts, to
 * the engine. The engine turns them into a map, XML, JSON, VM XML or ASCII bytes, and the test
 * only logs the result. setUp must run before any test, since every one of them reads box and msg,
 * and nothing is asserted.
 */
package com.mb.mci.common.transducer.test;

import com.mb.mci.common.transducer.engine.AsciiBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.OracleMessageFormBoxLoader;
import com.mb.mci.common.util.HexViewer;

import java.io.File;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.pool.OracleDataSource;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ASCIITest {
	private static Logger logger = LoggerFactory.getLogger(ASCIITest.class);


	Set<File> fileSet = new HashSet<File>();
	ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
	ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

	/**
	 * Stays null until setUp assigns it, so calling a test method first fails with a
	 * NullPointerException at box.get.
	 */
	MessageFormBox box = null;
	String msg;

	public void setUp() throws Exception {

		// A new data source and loader are built on every call, so each setUp reloads all forms
		// from the database instead of reusing an earlier box.
		OracleDataSource bds = new OracleDataSource();
		bds.setDriverType("thin");
		bds.setServerName("127.0.0.1");
		bds.setPortNumber(1521);
		bds.setDatabaseName("XE");
		bds.setUser("MAPPER");
		bds.setPassword("DB_PASSWORD");
		bds.setConnectionCachingEnabled(false);
		bds.setConnectionCacheName("MyCache");

		OracleMessageFormBoxLoader loader = new OracleMessageFormBoxLoader(bds);
		loader.setAgentName("MAPPER_AD");
		// formload returns the whole set of forms at once; the tests below pick single entries out
		// of it by key, such as OASCII2M.
		box = loader.formload();

		// Every loaded key is logged, so a key used by a test but absent from the database can be
		// spotted in the log.
		Set<String> keySet = box.keySet();
		for (String key : keySet) {
			logger.debug("key : " + key);
		}
		logger.debug("box : " + box);

		// Every character here, including the padding spaces and the four tab characters, becomes
		// an input byte. Editing the text shifts the byte positions of everything after the edit.
		msg = "11483006031.0       ZY00480.202018/11/070         ZY00480   2018/10/082018/11/07000000000011483006031.0       ZY00480.202018/11/070         ZY00480   2018/10/082018/11/0700000000000005Belgian Waffles     0000007000Two of our famous Belgian Waffles with plenty of real maple syrup                                   000950Strawberry Belgian W0000007000Light Belgian waffles covered with strawberries and whipped cream                                   000950Berry-Berry Belgian 0000007000Light Belgian waffles covered with an assortment of fresh berries and\t\t\t\twhipped cream              000950French Toast        0000007000Thick slices made from our homemade sourdough bread                                                 000950Homestyle Breakfast 0000007000Two eggs, bacon or sausage, toast, and our ever-popular hash browns                                 000950";
	}

	public void testAsciiToMap() throws Exception {
		logger.debug("======================= ASCII -> MAP 변환 시작 =============================");

		// These locals shadow the fields of the same name; both ends are big-endian, the same
		// values the fields hold.
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		AsciiBaseTransductionEngine engineIn = new AsciiBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		// The engine works on the result of copidMessageForm for the OASCII2M entry, not on the
		// box entry itself. The in and out contexts of that result are passed to the engine as a
		// pair.
		MessageForm form = box.get("OASCII2M").copidMessageForm();
		logger.info("msg : " + msg);
		// getBytes encodes msg with the platform default charset, and those bytes are the only
		// input the engine receives.
		Map resultMap = engineIn.conversionToMap(msg.getBytes(), form.getInContext(), form.getOutContext());
		logger.debug("\n " + resultMap);
	}

	public void testAsciiToXML() throws Exception {
		logger.debug("======================= ASCII -> XML 변환 시작 =============================");

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		AsciiBaseTransductionEngine engineIn = new AsciiBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OASCII2XML").copidMessageForm();
		logger.info("msg : " + msg);
		// This path returns XML as a String.
		String xml = engineIn.conversionToXml(msg.getBytes(), form.getInContext(), form.getOutContext());
		logger.debug("\n " + xml);
	}

	public void testAsciiToJSON() throws Exception {
		logger.debug("======================= ASCII -> XML 변환 시작 =============================");

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		AsciiBaseTransductionEngine engineIn = new AsciiBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OASCII2JSON").copidMessageForm();
		logger.info("msg : " + msg);
		// Same input and engine as above; only the form key and the conversion method differ, and
		// this one returns JSON text.
		String json = engineIn.conversionToJson(msg.getBytes(), form.getInContext(), form.getOutContext());
		logger.debug("\n " + json);
	}

	public void testAsciiToVMXML() throws Exception {
		logger.debug("======================= ASCII -> XML 변환 시작 =============================");

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		AsciiBaseTransductionEngine engineIn = new AsciiBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OASCII2VM").copidMessageForm();
		logger.info("msg : " + msg);
		// The VM XML path also returns its output as a String.
		String xml = engineIn.conversionToVMXml(msg.getBytes(), form.getInContext(), form.getOutContext());
		logger.debug("\n " + xml);
	}

	public void testAsciiToASCII() throws Exception {
		logger.debug("======================= ASCII -> ASCII 변환 시작 =============================");

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		AsciiBaseTransductionEngine engineIn = new AsciiBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OASCII2ASCII").copidMessageForm();
		logger.info("msg : " + msg);
		// The ASCII path returns raw bytes, so they are logged twice. The first log goes through
		// HexViewer.view; the second decodes the bytes with the default charset inside brackets,
		// which shows leading and trailing padding.
		byte [] retBytes = engineIn.conversionToAscii(msg.getBytes(), form.getInContext(), form.getOutContext());
		logger.debug("\n " + HexViewer.view(retBytes));
		logger.debug("[" + new String(retBytes) + "]"); 
	}


	/**
	 * Runs only setUp, 100 times in a row, and none of the test methods. Each pass builds a new
	 * data source, reloads the box from the database and overwrites box and msg.
	 */
	public static void main(String[] args) throws Exception {
		ASCIITest test = new ASCIITest();
		for(int i = 0 ; i < 100; i++) {
			test.setUp();
		}
	}
}
