/*
 * Turns the same header-plus-record-list sample used by JSONArrayTest into JSON and converts it
 * with JSONBaseTransductionEngine, this time against the form keyed NH_MSG_0004_OUTBOUND. Here the
 * record strings mix Korean text with trailing ASCII letters of different lengths. setUp must run
 * before testJsonToASCII because it assigns box and sample, and main keeps that order.
 */
package com.mb.mci.common.transducer.newtest;

import com.mb.mci.common.transducer.engine.JSONBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.newver.ExcelFileMessageFormBoxLoader;
import com.mb.mci.common.transducer.test.MapTest;

import java.io.File;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.commons.lang3.time.StopWatch;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JSONArrayTest2 {

	private static Logger logger = LoggerFactory.getLogger(MapTest.class);

	Set<File> fileSet = new HashSet<File>(); 
	ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
	ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

	MessageFormBox box = null;
	HashMap sample;
		
	public void setUp() throws Exception {
		// The Excel path is relative and resolves against the working directory. The group id
		// TEST_GROUP is set on the loader before formload is called.
		ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
		loader.setFile( new File("doc/Upload_sample.xls"));
		loader.setGroupId("TEST_GROUP");
		box = loader.formload();
		
		Set<String> keySet = box.keySet();
		for (String key : keySet) {
			logger.debug("key : " + key);
		}
		
		logger.debug("box : " +box);
		
		
		// Insertion order is kept by LinkedHashMap, and JSONObject.toJSONString follows it, so the
		// JSON fields appear in this put order. Integers such as 8011 stay unquoted and Strings
		// such as "512" are quoted.
		sample = new LinkedHashMap<String,Object>();
		sample.put("LENGTH"         ,155);
		sample.put("SYSTEM_ID"          ,"AAA");
		sample.put("MSG_SND_ORG_CD"     ,"FDSA");
		sample.put("SR_FLAG"            ,"FDSA");
		sample.put("MSG_DIV_CD"         ,8011);
		sample.put("TRN_DIV_CD"         ,"12");
		sample.put("TREAT_ORG_CD"       ,9011);
		sample.put("TRN_INR_NO"         ,99);
		
		sample.put("TRN_TRACE_NO"       ,0);
		sample.put("MSG_SND_DT"         ,214);
		
		sample.put("TRN_INIT_DT"        ,521);
		sample.put("RESULT_CD"          ,"512");
		sample.put("FILLER_01"          ,"152");
		sample.put("USERS_CNT"     ,2);
		
		// The two records have USER_NAME and USER_PART values of unequal length, one ending in
		// "fdsadafs" and the other in "fdas". USERS_CNT is 2, matching the two list entries.
		LinkedHashMap record1 = new LinkedHashMap();
		record1.put("USER_NAME"      ,"한글이름이들어갑니다fdsadafs");
		record1.put("USER_PART"	  ,"개발한글이들어갑니다fasd");
		record1.put("USER_LEVEL"		  ,"AAAA");
		
		LinkedHashMap record2 = new LinkedHashMap();
		record2.put("USER_NAME"      ,"한글이름이들어갑니다fdas");
		record2.put("USER_PART"	  ,"개발한글이들어갑니다fa");
		record2.put("USER_LEVEL"		  ,"AAAA");
		
		ArrayList list = new ArrayList();
		list.add(record1);
		list.add(record2);
		
		sample.put("MCI_COUNT"     ,list);
		
		sample.put("TEST_01",	 "1234567890");
		sample.put("TEST_02",	 "ABCDEFGHIJ");
		
	}

	public void testJsonToASCII() throws Exception {
		logger.debug("======================= JSON LIST -> ASCII 변환 시작 =============================");
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder= ByteOrder.BIG_ENDIAN;
		JSONBaseTransductionEngine engineIn = new JSONBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);
		byte[] msgByte = null;
		
		StopWatch watch = new StopWatch();
		watch.start();
		// 지정 전문종별코드의 객체를 복사해온다. 
		MessageForm form  = box.get("NH_MSG_0004_OUTBOUND").copidMessageForm();
		// MCI_COUNT holds an ArrayList of maps, which toJSONString writes as a JSON array of
		// objects nested inside the outer object.
		String json  = JSONObject.toJSONString(sample);
		logger.info("json : "+json);
		msgByte = engineIn.conversionToAsciiBytes(json, form.getInContext(),form.getOutContext());
		// Decoding uses the platform default charset because no charset is passed.
		logger.debug("String : ["+new String(msgByte)+"]");
	}
	
	  public static void main(String[] args) throws Exception
	  {
		  JSONArrayTest2 test = new JSONArrayTest2();
		  test.setUp();
		  test.testJsonToASCII();  
	  }
	
	
}
