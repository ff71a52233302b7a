/*
 * Serialises a flat map of header fields with no nested list into JSON and converts it with
 * JSONBaseTransductionEngine using the form keyed NH_MSG_0001_Q_SRC from the Excel-loaded box.
 * setUp must run before testJsonToASCII, since box and sample are only assigned there; main calls
 * them in that order. The result is logged twice, once through HexViewer.view and once decoded as
 * KSC5601 text.
 */
package com.mb.mci.common.transducer.newtest;

import com.mb.mci.common.transducer.engine.JSONBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.newver.ExcelFileMessageFormBoxLoader;
import com.mb.mci.common.transducer.test.MapTest;
import com.mb.mci.common.util.HexViewer;

import java.io.File;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.commons.lang3.time.StopWatch;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JSONTest {

	private static Logger logger = LoggerFactory.getLogger(MapTest.class);

	Set<File> fileSet = new HashSet<File>(); 
	ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
	ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

	MessageFormBox box = null;
	HashMap sample;
		
	public void setUp() throws Exception {
		// The workbook path doc/Upload_sample.xls is relative to the working directory, and
		// formload runs only after the file and group id have been set.
		ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
		loader.setFile( new File("doc/Upload_sample.xls"));
		loader.setGroupId("TEST_GROUP");
		box = loader.formload();
		
		Set<String> keySet = box.keySet();
		for (String key : keySet) {
			logger.debug("key : " + key);
		}
		logger.debug("box : " +box);
		
		
		
		// Every value here is a plain Integer or String, so the JSON object has no arrays. Because
		// the map is a LinkedHashMap, the keys keep this put order in the output. For example,
		// BUSIN_IO_DIV becomes 1 with no quotes and OCC_DIV becomes "AA".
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
		sample.put("USER_WORK_AREA"     ,"TEST");
		sample.put("BUSIN_IO_DIV"    ,1);
		sample.put("OCC_DIV"           ,"AA");
		sample.put("MIDIA_DIV"          ,"DD");
		
		sample.put("OPEN_ORG_CD"        ,5512);
		sample.put("TREAT_TERM_INFO"          ,"GG");
		sample.put("FILLER_02"         ,"ZZ");
		sample.put("TRADE_DT"       ,"WW");
		sample.put("MANAGE_INFO"    ,19);
		sample.put("HOLIDAY_GUBUN"      ,"FA");
		sample.put("SAF_CNT"            ,"SD");
		sample.put("FILLER_03"  ,"AA");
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
		MessageForm form  = box.get("NH_MSG_0001_Q_SRC").copidMessageForm();
		String json  = JSONObject.toJSONString(sample);
		logger.info("json : "+json);
		// The form's in context and out context are passed as the source and target layouts, and
		// both byte orders are big-endian.
		msgByte = engineIn.conversionToAsciiBytes(json, form.getInContext(),form.getOutContext());
		logger.debug("\n "+HexViewer.view(msgByte) );
		// The bytes are decoded explicitly as KSC5601, not with the platform default, so the
		// Korean text prints the same way whatever the default charset is.
		logger.debug("String : ["+new String(msgByte,"KSC5601")+"]");

	}
	
	  public static void main(String[] args) throws Exception
	  {
		  JSONTest test = new JSONTest();
		  test.setUp();
		  test.testJsonToASCII();  
	  }
	
	
}
