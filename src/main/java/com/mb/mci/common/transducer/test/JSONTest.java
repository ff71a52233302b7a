/*
 * Drives JSONBaseTransductionEngine by hand. setUp loads a MessageFormBox from an Oracle database
 * and builds a nested sample map. Each test serialises that map to JSON text with json-simple and
 * picks one form by key. It then converts the text to ASCII bytes, VM XML, a map, XML or JSON and
 * logs the result. setUp must run first because every test reads box and map; nothing is asserted,
 * and main runs only the VM XML conversion.
 */
package com.mb.mci.common.transducer.test;

import com.mb.mci.common.transducer.engine.JSONBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.OracleMessageFormBoxLoader;
import com.mb.mci.common.util.HexViewer;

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
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JSONTest {
	private static Logger logger = LoggerFactory.getLogger(MapTest.class);


	Set<File> fileSet = new HashSet<File>();
	ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
	ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

	MessageFormBox box = null;
	/**
	 * Declared as HashMap but assigned a LinkedHashMap in setUp, so iteration, and with it the key
	 * order of the serialised JSON, follows insertion order.
	 */
	HashMap map;

	/**
	 * Each call reloads the forms from the database and rebuilds map from scratch, replacing both
	 * fields.
	 */
	public void setUp() throws Exception {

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
		box = loader.formload();

		Set<String> keySet = box.keySet();
		for (String key : keySet) {
			logger.debug("key : " + key);
		}
		logger.debug("box : " + box);

		// Top level of the sample: two maps sharing the same nine keys with different values, a
		// breakfast list of two food maps, and a foodcount entry.
		map = new LinkedHashMap();
		Map jdomstyle = new LinkedHashMap();
		jdomstyle.put("sender", "aaaa");
		jdomstyle.put("version","bbbb");
		jdomstyle.put("ManagementNum", "12345" );
		jdomstyle.put("DateTime",     "dddd");
		jdomstyle.put("StatusCode",   "eeee");
		jdomstyle.put("GCode",        "ffff");
		jdomstyle.put("FromReleaseDt","gggg");
		jdomstyle.put("ToReleaseDt",   "hhhh");
		// OrderNumber is a BigDecimal while ManagementNum holds the same digits as a String, so
		// the JSON carries 12345 once as a bare number and once as a quoted string.
		jdomstyle.put("OrderNumber",  new BigDecimal("12345"));

		Map dom4jstyle = new LinkedHashMap();
		dom4jstyle.put("sender", "jjjj");
		dom4jstyle.put("version","kkkk");
		dom4jstyle.put("ManagementNum", "12345" );
		dom4jstyle.put("DateTime",     "mmmm");
		dom4jstyle.put("StatusCode",   "nnnn");
		dom4jstyle.put("GCode",        "oooo");
		dom4jstyle.put("FromReleaseDt","pppp");
		dom4jstyle.put("ToReleaseDt",   "qqqq");
		dom4jstyle.put("OrderNumber",  new BigDecimal("12345"));

		map.put("jdom-style", jdomstyle);
		map.put("dom4j-style", dom4jstyle);


		Map food = new LinkedHashMap();
		food.put("name", "Belgian Waffles");
		// new BigDecimal(int) is exact with scale 0, so the price is written as 5000 with no
		// decimal point.
		food.put("price", new BigDecimal(5000));
		food.put("description", "Two of our famous Belgian Waffles with plenty of real maple syrup");
		food.put("calories", new BigDecimal(650));

		Map food2 = new LinkedHashMap();
		food2.put("name", "Strawberry Belgian Waffles");
		food2.put("price", new BigDecimal(6000));
		food2.put("description", "Light Belgian waffles covered with strawberries and whipped cream");
		food2.put("calories", new BigDecimal(900));

		List breakfast = new ArrayList();
		breakfast.add(food);
		breakfast.add(food2);

		map.put("breakfast", breakfast);
		// foodcount is the string "2", written by hand rather than taken from breakfast.size().
		// Adding a third food map leaves it at "2" unless it is changed too.
		map.put("foodcount", "2");
	}

	public void testJsonToASCII() throws Exception {
		logger.debug("======================= JSON LIST -> ASCII 변환 시작 =============================");		

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		JSONBaseTransductionEngine engineIn = new JSONBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		byte[] msgByte = null;

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OJSON2ASCII").copidMessageForm();
		// json-simple writes each Map as a JSON object and the List as an array, in the maps'
		// insertion order. Strings are quoted and BigDecimal values are written bare through
		// toString.
		String json = JSONObject.toJSONString(map);
		logger.info("json : " + json);
		// The engine receives the JSON text, not the map, along with the in and out contexts of
		// the OJSON2ASCII form.
		msgByte = engineIn.conversionToAsciiBytes(json, form.getInContext(), form.getOutContext());
		logger.debug("\n " + HexViewer.view(msgByte));
		// The output bytes are decoded with the KSC5601 charset for display. new String throws
		// UnsupportedEncodingException if the runtime lacks that charset.
		logger.debug("String : [" + new String(msgByte ,"KSC5601") + "]");
	}


	public void testJsonToVMXML() throws Exception {
		logger.debug("======================= JSON LIST -> VMXML 변환 시작 =============================");		

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		JSONBaseTransductionEngine engineIn = new JSONBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OJSON2VM").copidMessageForm();
		String json = JSONObject.toJSONString(map);
		logger.info("json : " + json);
		// Same JSON text as the other tests; the VM XML result comes back as a String.
		String xml = engineIn.conversionToVMXml(json, form.getInContext(), form.getOutContext());
		logger.debug("\n " + xml);
	}

	public void testJsonToMap() throws Exception {
		logger.debug("======================= JSON LIST -> VMXML 변환 시작 =============================");		

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		JSONBaseTransductionEngine engineIn = new JSONBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OJSON2M").copidMessageForm();
		String json = JSONObject.toJSONString(map);
		logger.info("json : " + json);
		// Here the JSON text is turned back into a Map by way of the OJSON2M form.
		Map resultMap = engineIn.conversionToMap(json, form.getInContext(), form.getOutContext());
		logger.debug("\n " + resultMap);
	}

	
	public void testJsonToXML() throws Exception {
		logger.debug("======================= JSON LIST -> XML 변환 시작 =============================");		

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		JSONBaseTransductionEngine engineIn = new JSONBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OJSON2XML").copidMessageForm();
		String json = JSONObject.toJSONString(map);
		logger.info("json : " + json);
		// The XML result is returned as a String and only logged.
		String str = engineIn.conversionToXML(json, form.getInContext(), form.getOutContext());
		logger.debug("\n " + str);
	}

	public void testJsonToJson() throws Exception {
		logger.debug("======================= JSON LIST -> JSON 변환 시작 =============================");		

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		JSONBaseTransductionEngine engineIn = new JSONBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OJSON2JSON").copidMessageForm();
		String json = JSONObject.toJSONString(map);
		logger.info("json : " + json);
		// JSON in and JSON out, shaped by the OJSON2JSON form's in and out contexts.
		String str = engineIn.conversionToJson(json, form.getInContext(), form.getOutContext());
		logger.debug("\n " + str);
	}

	
	/**
	 * Runs setUp and then only the VM XML conversion; each other test needs its own call here to
	 * run.
	 */
	public static void main(String[] args) throws Exception {
		JSONTest test = new JSONTest();
		test.setUp();
		test.testJsonToVMXML();
	}
}
