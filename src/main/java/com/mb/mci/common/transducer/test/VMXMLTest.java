/*
 * Runs the text of sample.xml through each output conversion of VMXmlBaseTransductionEngine, using
 * message forms loaded from an Oracle database. setUp fills box through
 * OracleMessageFormBoxLoader. Each test method then takes one form by key from box and passes the
 * XML, with that form's in and out contexts, to one engine method, and logs the result. setUp must
 * run before any test method, because box stays null until then and box.get would throw a
 * NullPointerException. main uses neither of them: it only deserializes an inline XStream map
 * document and prints it.
 */
package com.mb.mci.common.transducer.test;

import com.mb.mci.common.transducer.engine.VMXmlBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.OracleMessageFormBoxLoader;
import com.mb.mci.common.util.HexViewer;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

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
	 * One engine instance is shared by every test method of this object, and no byte order is set
	 * on it here.
	 */
	VMXmlBaseTransductionEngine engineIn = new VMXmlBaseTransductionEngine();

	/**
	 * Builds a thin-driver data source for the local XE database and hands it to the loader under
	 * agent name MAPPER_AD; the MessageFormBox that formload returns becomes box, which every test
	 * method reads.
	 */
	public void setUp() throws Exception {
		OracleDataSource bds = new OracleDataSource();
		bds.setDriverType("thin"); 
		bds.setServerName("127.0.0.1");
		bds.setPortNumber(1521); // 포트번호는 int 형
		bds.setDatabaseName("XE");
		bds.setUser("MAPPER");
		bds.setPassword("<db-password>");
		bds.setConnectionCachingEnabled(false); 
		bds.setConnectionCacheName("MyCache");

		OracleMessageFormBoxLoader loader = new OracleMessageFormBoxLoader(bds);
		loader.setAgentName("MAPPER_AD");
		box = loader.formload();
		
		logger.debug("Mapping data : \n"+box.toString());
	}

	/**
	 * Reads sample.xml relative to the working directory; the canonical path is logged so a
	 * missing or wrong file is easy to spot.
	 */
	public void testVMXMLtoMap() throws Exception {

		logger.debug("======================= VMXML -> MAP 전문 =============================");

		File file = new File("sample.xml");
		logger.info("file path : " + file.getCanonicalPath());

		// The one-argument readFileToString decodes with the platform default charset, so
		// non-ASCII content in the sample depends on the JVM's default encoding.
		String xml = FileUtils.readFileToString(file);
		Map msgMap = null;

		StopWatch watch = new StopWatch();
		watch.start();
		
		// The form stored under OVM2M supplies both the input and the output context given to
		// conversionToMap, which returns the message as a Map instead of text.
		MessageForm form = box.get("OVM2M").copidMessageForm();
		msgMap = engineIn.conversionToMap(xml, form.getInContext(), form.getOutContext());
		
		logger.debug("변경후 전문 : " + msgMap);
		
	}

	public void testVMXMLtoVMXML() throws Exception {

		logger.debug("======================= VMXML -> VMXML 전문 =============================");

		File file = new File("sample.xml");
		logger.info("file path : " + file.getCanonicalPath());

		String xml = FileUtils.readFileToString(file);

		StopWatch watch = new StopWatch();
		watch.start();

		// Same flow as the Map test, but the OVM2VM form and conversionToVMXml produce an XML
		// string.
		MessageForm form = box.get("OVM2VM").copidMessageForm();
		String completeXml = engineIn.conversionToVMXml(xml, form.getInContext(), form.getOutContext());
		
		logger.debug("변경후 전문 : \n" + completeXml);		
	}
	
	public void testVMXMLtoXML() throws Exception {

		logger.debug("======================= VMXML -> XML 전문 =============================");

		File file = new File("sample.xml");
		logger.info("file path : " + file.getCanonicalPath());

		String xml = FileUtils.readFileToString(file);

		StopWatch watch = new StopWatch();
		watch.start();

		// The OVM2XML form drives conversionToXML.
		MessageForm form = box.get("OVM2XML").copidMessageForm();		
		String completeXml = engineIn.conversionToXML(xml, form.getInContext(), form.getOutContext());
		
		logger.debug("변경후 전문 : \n" + completeXml);		
	}
	
	public void testVMXMLtoJSON() throws Exception {

		logger.debug("======================= VMXML -> JSON 전문 =============================");

		File file = new File("sample.xml");
		logger.info("file path : " + file.getCanonicalPath());

		String xml = FileUtils.readFileToString(file);

		StopWatch watch = new StopWatch();
		watch.start();

		// The OVM2JSON form drives conversionToJSON, whose string result is logged as is.
		MessageForm form = box.get("OVM2JSON").copidMessageForm();
		String completeXml = engineIn.conversionToJSON(xml, form.getInContext(), form.getOutContext());
		
		logger.debug("변경후 전문 : \n" + completeXml);		
	}
	public void testVMXMLtoASCII() throws Exception {

		logger.debug("======================= VMXML -> JSON 전문 =============================");

		File file = new File("sample.xml");
		logger.info("file path : " + file.getCanonicalPath());

		String xml = FileUtils.readFileToString(file);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OVM2ASCII").copidMessageForm();
		// The result here is raw bytes, so it is logged twice: as a hex dump and decoded with the
		// KSC5601 charset for a readable view.
		byte[] msgByte = engineIn.conversionToAsciiBytes(xml, form.getInContext(), form.getOutContext());
		
		logger.debug("\n " + HexViewer.view(msgByte)); 
		logger.debug("String : [" +new String(msgByte,"KSC5601")+"]");
	}
	
    /**
     * Standalone check that needs no database or engine: it parses an inline linked-hash-map
     * document with string and big-decimal entries through XStream and prints the resulting map.
     */
    public static void main(String argv[]) throws Exception {
        XStream xStream = new XStream(new DomDriver());
                
        String xx ="<linked-hash-map>  <entry>    <string>name</string>    <string>Strawberry Belgian Waffles</string>  </entry>  <entry>    <string>price</string>    <big-decimal>6000</big-decimal>  </entry><entry><string>description</string><string>Light Belgian waffles covered with strawberries and whipped cream</string></entry> <entry>    <string>calories</string>    <big-decimal>900</big-decimal>  </entry></linked-hash-map>";
        System.out.println(xStream.fromXML(xx).toString());
   }

}
