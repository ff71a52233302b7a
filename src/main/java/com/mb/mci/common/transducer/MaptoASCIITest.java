/*
 * Manual driver that loads message forms for one agent from an Oracle database and fills a sample
 * field map for one record. testMapToASCII encodes that map into a byte array with
 * MapBaseTransductionEngine under the form OPAY_A_RECORD. It then logs the bytes as a hex dump and
 * as text decoded with KSC5601. main runs setUp before the test, since the test needs both box and
 * srcMap.
 */
package com.mb.mci.common.transducer;

import com.mb.mci.common.transducer.engine.MapBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.OracleMessageFormBoxLoader;
import com.mb.mci.common.util.HexViewer;

import java.io.File;
import java.math.BigDecimal;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import oracle.jdbc.pool.OracleDataSource;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MAP -> ASCII컨버전 테스트
 */
public class MaptoASCIITest{

	private static Logger logger = LoggerFactory.getLogger(MaptoASCIITest.class);

    Set<File> fileSet = new HashSet<File>();
    
    ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
    ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
    
    /**
     * Set by setUp from the database; the test dereferences it without checking.
     */
    MessageFormBox box = null;
    
    /**
     * Keyed by field name; numeric fields hold BigDecimal values and text fields hold strings.
     */
    HashMap srcMap = new HashMap();


    public void setUp() throws Exception {
    	// ======================== 전문 정의자료 설정 시작 ========================================
		
		OracleDataSource bds = new OracleDataSource();
		// Connects to a local XE database with connection caching turned off.
		bds.setDriverType("thin");
		bds.setServerName("127.0.0.1");
		bds.setPortNumber(1521);
		bds.setDatabaseName("XE");
		bds.setUser("MAPPER");
		bds.setPassword("YOUR_PASSWORD");
		bds.setConnectionCachingEnabled(false);
		bds.setConnectionCacheName("MyCache");
		
		// Loads only the forms registered for this agent name; every key is logged for inspection.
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
		
		srcMap.put("RECORD","A");
		// Numeric values are passed as BigDecimal, e.g. SUBMISSION_DATE as 12345678, rather than
		// as strings.
		srcMap.put("INCOME",new BigDecimal(1));
		srcMap.put("TAX_OFFICE","A");
		srcMap.put("SUBMISSION_DATE",new BigDecimal(12345678));
		srcMap.put("SUBMITTER",new BigDecimal(5));
		srcMap.put("TAX_AGENT_CODE","BBBBBB");
		srcMap.put("HOMETAX_ID","CCCCCCCCCCCC");
		srcMap.put("TAX_CODE","ABCD");
		srcMap.put("COM_REG_NUM","A-12354-FAD");
		srcMap.put("COM_NAME","SAMPLE");
		srcMap.put("DEP","DEV01");
		// A Korean value, so its encoded byte length differs from its character count in the
		// fixed-width output.
		srcMap.put("NAME","홍길동");
		srcMap.put("PHONE_NUM","010-0000-0000");
		srcMap.put("REPORTING_DUTY",new BigDecimal(152));
		srcMap.put("USE_KOR_CODE",new BigDecimal(100));
    }
    
	public void testMapToASCII() throws Exception {

		logger.debug("======================= MAP LIST -> ASCII 변환 시작 =============================");
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
		MapBaseTransductionEngine engineIn = new MapBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);
		
		byte[] msgByte = null;
		
		StopWatch watch = new StopWatch();
		watch.start();
		// Returns null if the database has no OPAY_A_RECORD form, and the next line then throws.
		MessageForm form = box.get("OPAY_A_RECORD");
		
		 form = form.copidMessageForm();
		 // Here the in context comes before the out context, the reverse of the ASCII-to-Map
		 // direction.
		 msgByte = engineIn.conversionToAsciiBytes(srcMap,form.getInContext(),form.getOutContext());
		 
			// The hex dump shows the exact field padding; the string view decodes the same bytes
			// as KSC5601.
			logger.debug("\n " + HexViewer.view(msgByte));
			logger.debug("String : [" +  new String(msgByte, "KSC5601")+ "]");
	
	}

	/**
	 * Calls setUp first so the form box and the source map exist.
	 */
	public static void main(String[] args) throws Exception {
		MaptoASCIITest test = new MaptoASCIITest();
		test.setUp();
		test.testMapToASCII();
	}

}
