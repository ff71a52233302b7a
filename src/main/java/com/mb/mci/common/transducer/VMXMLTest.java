/*
 * Converts an XML sample file by hand through message forms loaded from an Oracle database. setUp
 * builds a thin-driver data source for a local XE instance and loads one agent's forms into box;
 * it must run before either test method, because both read box. Each test reads sample.xml from
 * the working directory, takes a form by its code and passes the XML with that form's in and out
 * contexts to the engine, once to build a map and once to build XML. main runs only the XML case.
 */
package com.mb.mci.common.transducer;

import com.mb.mci.common.transducer.engine.VMXmlBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.OracleMessageFormBoxLoader;

import java.io.File;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.pool.OracleDataSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VMXMLTest {
	
	private static Logger logger = LoggerFactory.getLogger(VMXMLTest.class);

    
	Set<File> fileSet = new HashSet<File>();
    ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
    ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
    
    MessageFormBox box = null;
    
    HashMap srcMap = new HashMap();
    
    /**
     * One engine instance serves both test methods.
     */
    VMXmlBaseTransductionEngine engineIn = new VMXmlBaseTransductionEngine();
    
    public void setUp() throws Exception {
    	OracleDataSource bds = new OracleDataSource();
		bds.setDriverType("thin");
		bds.setServerName("127.0.0.1");
		bds.setPortNumber(1521);
		bds.setDatabaseName("XE");
		bds.setUser("MAPPER");
		bds.setPassword("<password>");
		
		bds.setConnectionCachingEnabled(false);
		bds.setConnectionCacheName("MyCache");
		
		OracleMessageFormBoxLoader loader = new OracleMessageFormBoxLoader(bds);
		loader.setAgentName("VMXML_TEST_AD");
		
		box = loader.formload();
		logger.debug("Mapping data : \n" + box.toString());
    }
    
    
    //하나의 VMXML정보를 Map형태로 변환하는 Case
    public void testVMXMLtoMap() throws Exception {
    	logger.debug("======================= VMXML LIST -> MAP 전문 =============================");
    	File file = new File("sample.xml");
    	logger.info("file path : " + file.getCanonicalPath());
    	// readFileToString without a charset decodes the file with the platform default encoding.
    	String xml = FileUtils.readFileToString(file);
    	
		Map msgMap = null;
		
		StopWatch watch = new StopWatch();
		watch.start();
		// The form is fetched by the code OVM2M, and copidMessageForm is called on it before its
		// contexts are read; the XML test does the same with OVM2VM.
		MessageForm form = box.get("OVM2M").copidMessageForm();
		msgMap = engineIn.conversionToMap(xml, form.getInContext(), form.getOutContext());
		logger.debug("변경후 전문 : " + msgMap);
    }

    //하나의 VMXML정보를 [전송용 문서구조]VMXML형태로 변환하는 Case
    public void testVMXMLtoVMXML() throws Exception {
    	logger.debug("======================= VMXML LIST -> MAP 전문 =============================");
    	File file = new File("sample.xml");
    	logger.info("file path : " + file.getCanonicalPath());
    	String xml = FileUtils.readFileToString(file);
    	
		StopWatch watch = new StopWatch();
		watch.start();
		MessageForm form = box.get("OVM2VM").copidMessageForm();
		String completeXml = engineIn.conversionToVMXml(xml, form.getInContext(), form.getOutContext());
		logger.debug("변경후 전문 : \n" + completeXml);
    }

    
    public static void main(String[] args) throws Exception {
    	VMXMLTest test = new VMXMLTest();
    	test.setUp();
    	test.testVMXMLtoVMXML();
    	
    }
}
