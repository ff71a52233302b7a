/*
 * Drives MapBaseTransductionEngine by hand with a Java map as input. setUp loads a MessageFormBox
 * from an Oracle database and builds a nested sample map. Each test picks one form by key and
 * hands the map, with that form's in and out contexts, straight to the engine with no
 * serialisation step. It logs the ASCII bytes, VM XML, map, XML or JSON that the engine returns.
 * setUp must run before any test, since each reads box and map; nothing is asserted.
 */
package com.mb.mci.common.transducer.test;

import com.mb.mci.common.transducer.engine.MapBaseTransductionEngine;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapTest {
	private static Logger logger = LoggerFactory.getLogger(MapTest.class);


	Set<File> fileSet = new HashSet<File>();
	ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
	ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

	MessageFormBox box = null;
	/**
	 * Declared as HashMap but holding a LinkedHashMap after setUp, so the engine sees entries in
	 * insertion order.
	 */
	HashMap map;

	/**
	 * Each call builds a new data source and loader, reloads every form, and replaces map with a
	 * freshly built sample.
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

		// Logs every loaded key, so a key that a test asks for but the database lacks can be
		// spotted.
		Set<String> keySet = box.keySet();
		for (String key : keySet) {
			logger.debug("key : " + key);
		}
		logger.debug("box : " + box);

		// The sample holds two maps with the same nine keys and different values, a breakfast list
		// of two food maps, and a foodcount entry.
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
		// OrderNumber is a BigDecimal and ManagementNum a String with the same digits, so the
		// engine gets the value 12345 under two different Java types.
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
		// new BigDecimal(int) gives an exact value with scale 0, so 5000 carries no fractional
		// digits.
		food.put("price", new BigDecimal(5000));
		food.put("description", "Two of our famous Belgian Waffles with plenty of real maple syrup");
		food.put("calories", new BigDecimal(650));

		Map food2 = new LinkedHashMap();
		food2.put("name", "Strawberry Belgian Waffles");
		food2.put("price", new BigDecimal(6000));
		food2.put("description", "Light Belgian waffles covered with strawberries and whipped cream");
		food2.put("calories", new BigDecimal(900));

		// The list keeps the order of the add calls, which fixes the order in which the engine
		// meets the two food maps.
		List breakfast = new ArrayList();
		breakfast.add(food);
		breakfast.add(food2);

		map.put("breakfast", breakfast);
		// foodcount is the string "2" typed by hand, not breakfast.size(); it must be changed by
		// hand if the list grows.
		map.put("foodcount", "2");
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

		MessageForm form = box.get("OM2ASCII").copidMessageForm();
		// The map object itself goes to the engine, so the engine sees its Java types (String,
		// BigDecimal, List and Map) as they are.
		msgByte = engineIn.conversionToAsciiBytes(map, form.getInContext(), form.getOutContext());
		logger.debug("\n " + HexViewer.view(msgByte));
		// The bytes are decoded with KSC5601 for display only; new String throws
		// UnsupportedEncodingException if the runtime lacks that charset.
		logger.debug("String : [" + new String(msgByte ,"KSC5601") + "]");
	}


	public void testMapToVMXML() throws Exception {
		logger.debug("======================= MAP LIST -> VMXML 변환 시작 =============================");		

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		MapBaseTransductionEngine engineIn = new MapBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OM2VM").copidMessageForm();
		logger.info("map : " + map);
		// The VM XML result comes back as a String, logged right after the input map.
		String xml = engineIn.conversionToVMXml(map, form.getInContext(), form.getOutContext());
		logger.debug("\n " + xml);
	}

	public void testMapToMap() throws Exception {
		logger.debug("======================= MAP LIST -> VMXML 변환 시작 =============================");		

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		MapBaseTransductionEngine engineIn = new MapBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OM2VM").copidMessageForm();
		logger.info("map : " + map);
		// Returns a new Map built from the sample map with the form looked up just above.
		Map resultMap = engineIn.conversionToMap(map, form.getInContext(), form.getOutContext());
		logger.debug("\n " + resultMap);
	}
	
	public void testMapToXml() throws Exception {
		logger.debug("======================= MAP LIST -> XML 변환 시작 =============================");		

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		MapBaseTransductionEngine engineIn = new MapBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OM2XML").copidMessageForm();
		logger.info("map : " + map);
		// The XML result, produced with the OM2XML form, comes back as a String.
		String xml = engineIn.conversionToXML(map, form.getInContext(), form.getOutContext());
		logger.debug("\n " + xml);
	}


	public void testMapToJson() throws Exception {
		logger.debug("======================= MAP LIST -> JSON 변환 시작 =============================");		

		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		MapBaseTransductionEngine engineIn = new MapBaseTransductionEngine();
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);

		StopWatch watch = new StopWatch();
		watch.start();

		MessageForm form = box.get("OM2JSON").copidMessageForm();
		logger.info("map : " + map);
		// The JSON result, produced with the OM2JSON form, comes back as a String.
		String json = engineIn.conversionToJson(map, form.getInContext(), form.getOutContext());
		logger.debug("\n " + json);
	}

	
	/**
	 * Runs setUp and then only the JSON conversion; each other test needs its own call here to
	 * run.
	 */
	public static void main(String[] args) throws Exception {
		MapTest test = new MapTest();
		test.setUp();
		test.testMapToJson();
	}
}
