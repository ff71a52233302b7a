/*
 * Drives XmlBaseTransductionEngine with input built in memory rather than read from a file. setUp
 * loads the forms from Oracle into box and builds map, a LinkedHashMap that holds two flat maps, a
 * list of two food maps and a count. Each test serializes map into XML with XStream, picks a form
 * by key, and passes that XML and the form's in and out contexts to one engine conversion. Each
 * test creates its own engine and sets both byte orders to big-endian before converting. main runs
 * setUp and then only testXmlToJson.
 */
package com.mb.mci.common.transducer.test;

import com.mb.mci.common.transducer.engine.XmlBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.OracleMessageFormBoxLoader;
import com.mb.mci.common.util.HexViewer;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.math.BigDecimal;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.pool.OracleDataSource;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XMLTest {
	private static Logger logger = LoggerFactory.getLogger(XMLTest.class);

	Set<File> fileSet = new HashSet<File>();

	ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
	ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

	MessageFormBox box = null;
	/**
	 * Built in setUp; as a LinkedHashMap it keeps insertion order, so XStream writes its entries
	 * in the order they were put.
	 */
	HashMap map;
	
	 /**
	  * Reused by every test for toXML; XStream writes a LinkedHashMap as a linked-hash-map element
	  * with entry children, the same shape that VMXMLTest.main reads back.
	  */
	 XStream xStream = new XStream(new DomDriver());
	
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
		
		// Logging every key shows which form names such as OXML2JSON were actually loaded before a
		// test looks one up.
		Set<String> keySet = box.keySet();
		for (String key : keySet) {
			logger.debug("key : "+key);
		}
		logger.debug("box : "+box);
	
        // In the fixture, jdom-style and dom4j-style carry the same nine keys with different
        // placeholder values, so a form can be checked against two records of the same layout.
        map = new LinkedHashMap();
        Map jdomstyle = new LinkedHashMap();
        jdomstyle.put("sender","aaaa");
        jdomstyle.put("version","bbbb");
        jdomstyle.put("ManagementNum","12345");
        jdomstyle.put("DateTime","dddd");
        jdomstyle.put("StatusCode","eeee");
        jdomstyle.put("GCode","ffff");
        jdomstyle.put("FromReleaseDt","gggg");
        jdomstyle.put("ToReleaseDt","hhhh");
        // OrderNumber is a BigDecimal rather than a String, so XStream writes it as a big-decimal
        // element; ManagementNum, with the same digits, stays a string element.
        jdomstyle.put("OrderNumber",new BigDecimal("12345"));
        Map dom4jstyle = new LinkedHashMap();
        dom4jstyle.put("sender","jjjj");
        dom4jstyle.put("version","kkkk");
        dom4jstyle.put("ManagementNum","12345");
        dom4jstyle.put("DateTime","mmmm");
        dom4jstyle.put("StatusCode","nnnn");
        dom4jstyle.put("GCode","oooo");
        dom4jstyle.put("FromReleaseDt","pppp");
        dom4jstyle.put("ToReleaseDt","qqqq");
        dom4jstyle.put("OrderNumber",new BigDecimal("12345"));
        Map food = new LinkedHashMap();
        food.put("name","Belgian Waffles");
        food.put("price",new BigDecimal(5000));
        food.put("description","Two of our famous Belgian Waffles with plenty of real maple syrup");
        food.put("calories",new BigDecimal(650));
        Map food2 = new LinkedHashMap();
        food2.put("name","Strawberry Belgian Waffles");
        food2.put("price",new BigDecimal(6000));
        food2.put("description","Light Belgian waffles covered with strawberries and whipped cream");
        food2.put("calories",new BigDecimal(900));
        // A List of two maps, which XStream writes as a list element holding two linked-hash-map
        // children, giving the conversion a repeating group to handle.
        List breakfast = new ArrayList();
        breakfast.add(food);
        breakfast.add(food2);
        map.put("jdom-style", jdomstyle);
        map.put("dom4j-style",dom4jstyle);
        map.put("breakfast",breakfast);
        // Stored as the String "2" rather than a number, so it serializes as a string element.
        map.put("foodcount", "2");
    }
    
    /**
     * Converts the serialized map to ASCII bytes with the OXML2ASCII form, then logs them as a hex
     * dump and as text decoded with KSC5601.
     */
    public void testXmlToASCII() throws Exception{
    	
    	logger.debug("======================= MAP LIST -> ASCII 변환 시작 =============================");
		// These locals shadow the fields of the same name and value; the engine gets only these.
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
		XmlBaseTransductionEngine engineIn = new XmlBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);
		
		byte [] msgByte = null;	
		StopWatch watch = new StopWatch();
		watch.start();
		
		MessageForm form = box.get("OXML2ASCII").copidMessageForm();
		
		// The map is serialized again in every test, so each conversion sees the current contents
		// of map.
		String inXml = xStream.toXML(map);
		msgByte = engineIn.conversionToAsciiBytes(inXml, form.getInContext(), form.getOutContext());
        
		logger.debug("\n " + HexViewer.view(msgByte)); 
		logger.debug("String : [" +new String(msgByte,"KSC5601")+"]");
    }

    /**
     * Uses the OXML2VM form; note this engine's method is spelled conversionToVMXML, not
     * conversionToVMXml as in the VMXML engine.
     */
    public void testXmlToVMXML() throws Exception{
    	
    	logger.debug("======================= JSON  -> VMXML 변환 시작 =============================");
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
		XmlBaseTransductionEngine engineIn = new XmlBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);
		
		StopWatch watch = new StopWatch();
		watch.start();
		
		MessageForm form = box.get("OXML2VM").copidMessageForm();
		
		logger.info("map : "+map);
		String inXml = xStream.toXML(map);
		String xml = engineIn.conversionToVMXML(inXml, form.getInContext(), form.getOutContext());
        
		logger.debug("\n " + xml); 
    }
   
    /**
     * Uses the OXML2M form; conversionToMap returns a Map, which is logged through its toString.
     */
    public void testXmlToMap() throws Exception{
    	
    	logger.debug("======================= JSON  -> VMXML 변환 시작 =============================");
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
		XmlBaseTransductionEngine engineIn = new XmlBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);
		
		StopWatch watch = new StopWatch();
		watch.start();
		
		MessageForm form = box.get("OXML2M").copidMessageForm();
		
		logger.info("map : "+map);
		String inXml = xStream.toXML(map);
		Map resultMap = engineIn.conversionToMap(inXml, form.getInContext(), form.getOutContext());
        
		logger.debug("\n " + resultMap); 
    }
    
	/**
	 * Uses the OXML2XML form with conversionToXml and logs the resulting XML string.
	 */
	public void testXmlToXml() throws Exception { 
 
		logger.debug("======================= MAP LIST -> XML 변환 시작 =============================");
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
		XmlBaseTransductionEngine engineIn = new XmlBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OXML2XML").copidMessageForm();
		logger.info("map : "+map);
		String inXml = xStream.toXML(map);
		String xml = engineIn.conversionToXml(inXml, form.getInContext(), form.getOutContext());

		logger.debug("\n " + xml);
	}

	/**
	 * Uses the OXML2JSON form with conversionToJson, and is the only test that main runs.
	 */
	public void testXmlToJson() throws Exception { 

		logger.debug("======================= MAP LIST -> JSON 변환 시작 =============================");
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
		XmlBaseTransductionEngine engineIn = new XmlBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);
				
		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OXML2JSON").copidMessageForm();

		logger.info("map : "+map);
		String inXml = xStream.toXML(map);
		String json = engineIn.conversionToJson(inXml, form.getInContext(), form.getOutContext());

		logger.debug("\n " + json);
	}
	
	/**
	 * setUp has to come first, since it fills both box and map; to try another conversion, call
	 * its test method after setUp here.
	 */
	public static void main(String argv[]) throws Exception {
		XMLTest test = new XMLTest();
		test.setUp();
		test.testXmlToJson();
	}

}
