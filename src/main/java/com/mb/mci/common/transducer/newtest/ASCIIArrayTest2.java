/*
 * Same flow as ASCIIArrayTest with the same group, message and encoding, but it converts with the
 * form named "NH_MSG_0004_INBOUND". setUp loads the TEST_GROUP forms from doc/Upload_sample.xls
 * and builds a message that mixes single-byte text with Korean text. testAsciiToJSON then turns
 * that message into JSON. main must call setUp first, because testAsciiToJSON reads box and msg.
 */
package com.mb.mci.common.transducer.newtest;

import com.mb.mci.common.transducer.engine.AsciiBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.newver.ExcelFileMessageFormBoxLoader;

import java.io.File;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ASCIIArrayTest2 {

	private static Logger logger = LoggerFactory.getLogger(ASCIIArrayTest2.class);
	
	Set<File> fileSet = new HashSet<File>();
	ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
	ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
	/**
	 * Null until setUp assigns the loaded box. testAsciiToJSON looks forms up in it by name.
	 */
	MessageFormBox box = null;

	String msg;
	
	
	// 테스트 하기전에 설정 하는 메소드
	public void setUp() throws Exception {
		
		// The file and group are set on the loader before formload(), which returns the forms of
		// that group.
		ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
		loader.setFile(new File("doc/Upload_sample.xls"));
		loader.setGroupId("TEST_GROUP");
		box = loader.formload();

		// Logs every form name in the box, so the name used later can be checked against it.
		Set<String> keySet = box.keySet();
		for (String key: keySet) {
			logger.debug("key : " + key);
		}
		
		logger.debug("box : " + box);

		
		// 테스트 하기위한 ASCII데이터 주입
		msg = "155 SYSFDSA    F801 001200009011FDA           0000000000000000000214521           512 152 02"
				+ "홍길동한글" + "테스트한글" + "개발개발개발개발개발" + "AAAA"
				+ "홍길동한글" + "테스트한글" + "분석분석분석분석분석" + "AAAA"
				+ "1234567890" + "ABCDEFGHIJ";
	}
	
	
	public void testAsciiToJSON() throws Exception {
		
		logger.debug("======================= ASCII -> JSON 변환 시작 =============================");
		
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
		
		// A new engine is built on each call, with big-endian order for both source and target.
		AsciiBaseTransductionEngine engineIn = new AsciiBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		// 시간측정
		StopWatch watch = new StopWatch();

		// 시간 시작
		watch.start();
		
		// ---- Run ----
		MessageForm form = box.get("NH_MSG_0004_INBOUND").copidMessageForm();
		
		logger.info("msg : " + msg);
		logger.info("IN : " + form.getInContext());
		
		// KSC5601 encodes each Korean character as two bytes. For example, "테스트한글" becomes ten
		// bytes, so the engine receives more bytes than msg has characters.
		String json = engineIn.conversionToJson(msg.getBytes("KSC5601"), form.getInContext(), form.getOutContext());
		logger.debug("\n " + json);
		
	}

	/**
	 * setUp must run first so that box and msg are set.
	 */
	public static void main(String[] args) throws Exception {

		ASCIIArrayTest2 test = new ASCIIArrayTest2();
		
		test.setUp();
		test.testAsciiToJSON();
		
	}
	
}
