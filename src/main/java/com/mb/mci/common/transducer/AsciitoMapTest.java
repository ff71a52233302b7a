/*
 * Manual driver that loads message forms for one agent from an Oracle database, reads a text file
 * line by line in EUC-KR, and converts each line to a Map with AsciiBaseTransductionEngine. The
 * form for each line is chosen by the line's first character. main runs setUp and then
 * testAsciitoMap; setUp must come first because it fills box.
 */
package com.mb.mci.common.transducer;

import com.mb.mci.common.transducer.engine.AsciiBaseTransductionEngine;
import com.mb.mci.common.transducer.engine.MapBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.OracleMessageFormBoxLoader;

import java.io.File;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.pool.OracleDataSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ASCII -> MAP컨버전 테스트
 */
public class AsciitoMapTest {

	private static Logger logger = LoggerFactory.getLogger(AsciitoMapTest.class);

    Set<File> fileSet = new HashSet<File>();
    
    ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
    ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
    
    /**
     * Filled by setUp; a lookup before setUp throws NullPointerException.
     */
    MessageFormBox box = null;
    
    HashMap srcMap = new HashMap();


    public void setUp() throws Exception {
    	
    	// Points the loader at a local XE database with connection caching turned off.
    	OracleDataSource bds = new OracleDataSource();
		bds.setDriverType("thin");
		bds.setServerName("127.0.0.1");
		bds.setPortNumber(1521);
		bds.setDatabaseName("XE");
		bds.setUser("MAPPER");
		bds.setPassword("YOUR_PASSWORD");
		bds.setConnectionCachingEnabled(false);
		bds.setConnectionCacheName("MyCache");
		
		// Restricts loading to the forms of one agent name; the resulting box is keyed by form
		// name and its keys are logged.
		OracleMessageFormBoxLoader loader = new OracleMessageFormBoxLoader(bds);
		loader.setAgentName("NTS_PAY_DF_AD");
		
		box = loader.formload();
		
		Set<String> keySet = box.keySet();
		for (String key : keySet)
		{
			logger.debug("key : " + key);
		}
		logger.debug("box : " + box);
		// ======================== 전문 정의자료 설정 끝 ========================================
    }
    
	public void testAsciitoMap() throws Exception {

		logger.debug("======================= ASCII  -> Map=============================");
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		AsciiBaseTransductionEngine engineIn = new AsciiBaseTransductionEngine();
		MapBaseTransductionEngine engineOut = new MapBaseTransductionEngine();
		
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);
		
		File file = new File("\ufffd\ufffd\ufffd\u057a\ufffd\ufffd\ufffd_C2118609.871_20181016");
		// When the input file is absent, the method logs and returns without converting anything.
		if( !file.exists())
		{
			logger.debug("\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
			return;
		}
		// Reads the whole file into memory, decoding each line as EUC-KR.
		List<String> dataList = FileUtils.readLines(file, "EUC-KR");
		// An empty line makes charAt(0) throw, which ends the loop and propagates out of the
		// method.
		for (String msg : dataList)
		{
			logger.info("msg : " + msg);
			
			// the record type is the first character of each line
			String transCode = "OPAY_" + msg.charAt(0) + "_RECORD";
			StopWatch watch = new StopWatch();
			watch.start();
			System.out.println(transCode);
			// A line beginning with "B" looks up OPAY_B_RECORD; a key missing from box leaves form
			// null, and the next line then throws.
			MessageForm form = box.get(transCode);
			// Converts against the form that copidMessageForm returns instead of the one held in
			// box.
			form = form.copidMessageForm();
			// Re-encodes the line in EUC-KR so the engine receives bytes; the out context is
			// passed before the in context.
			Map convertMap = engineIn.conversionToMap(msg.getBytes("EUC-KR"),form.getOutContext(),form.getInContext());
			
			writeCsv(convertMap, transCode);
		}
	
	}

	/**
	 * Runs setUp first so box is loaded before conversion.
	 */
	public static void main(String[] args) throws Exception {
		AsciitoMapTest test = new AsciitoMapTest();
		test.setUp();
		test.testAsciitoMap();
	}
	
	public static void writeCsv(Map<String, String> map, String fileName) {
	}

}
