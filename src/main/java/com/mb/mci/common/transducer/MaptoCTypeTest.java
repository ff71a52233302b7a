/*
 * Manual driver that loads message forms from an Excel sheet and builds a nested source map of
 * header fields plus a list of three record maps. testMapListToCType encodes that map into bytes
 * under form "O0x71", decodes the bytes back with CTypeBaseTransductionEngine, and logs the hex
 * dump, elapsed time and resulting map. testXmlConvertMapToCType instead round-trips the map
 * through XStream XML. main runs setUp and then only the XML test.
 */
package com.mb.mci.common.transducer;

import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.transducer.engine.CTypeBaseTransductionEngine;
import com.mb.mci.common.transducer.engine.MapBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader;
import com.mb.mci.common.util.HexViewer;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * C TYPE F_ADMIN 입출력 테스트
 */
public class MaptoCTypeTest{

	private static Logger logger = LoggerFactory.getLogger(MaptoCTypeTest.class);

    Set<File> fileSet = new HashSet<File>();
    
    ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
    ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
    
    MessageFormBox box = null;
    
    HashMap srcMap = new HashMap();


    public void setUp() throws Exception {
      // The path is relative, so it resolves against the process working directory.
      File file = new File("doc/transduction/BIT_TRANSDUCE.xls");
      fileSet.add(file);
      ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
      loader.setFile(fileSet);
      // The box is built from every file in fileSet, here just the one spreadsheet.
      box = loader.formload();
      
      logger.debug("Mapping data : \n" + box.toString());
 
      srcMap.put("flow_control","1");
      // op_code and c_l are Byte values while the other header fields are strings, so the engine
      // receives mixed value types.
      srcMap.put("op_code",(byte)0x71);
      srcMap.put("sequence_no","1");
      srcMap.put("c_l",(byte)0x1);
      srcMap.put("data_length","10");
      srcMap.put("station_term_id","1");
      srcMap.put("station_id","0001");
      // Matches the three record maps placed under "list" below.
      srcMap.put("opinfo_cnt","3");

      // Each map in this list is one repeated record with the same eight keys.
      ArrayList aTemp = new ArrayList();
      HashMap hmTemp = new HashMap();
      hmTemp.put("line_id","4294967295");
      hmTemp.put("info_div","1");
      hmTemp.put("station_pos","255");
      hmTemp.put("eta","3");
      hmTemp.put("last_bus_div","1");
      hmTemp.put("station_id","4294967295");
      hmTemp.put("bus_id","4294967295");
      // bus_type is written as eight characters of 0 and 1.
      hmTemp.put("bus_type","11110001");
      aTemp.add(hmTemp);
      hmTemp = new HashMap();
      hmTemp.put("line_id","2");
      hmTemp.put("info_div","1");
      hmTemp.put("station_pos","254");
      hmTemp.put("eta","3");
      hmTemp.put("last_bus_div","1");
      hmTemp.put("station_id","1");
      hmTemp.put("bus_id","1");
      hmTemp.put("bus_type","00010001");
      aTemp.add(hmTemp);
      hmTemp = new HashMap();
      hmTemp.put("line_id","5");
      hmTemp.put("info_div","2");
      hmTemp.put("station_pos","20");
      hmTemp.put("eta","3");
      hmTemp.put("last_bus_div","2");
      hmTemp.put("station_id","152");
      hmTemp.put("bus_id","1");
      hmTemp.put("bus_type","00000001");
      aTemp.add(hmTemp);
      // The repeated records are stored under the key "list".
      srcMap.put("list",aTemp);
    }
    
	public void testMapListToCType() throws Exception {

		logger.debug("======================= MAP LIST -> BYTE[] LIST 전문 =============================");
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		MapBaseTransductionEngine engineIn = new MapBaseTransductionEngine();
		CTypeBaseTransductionEngine engineOut = new CTypeBaseTransductionEngine();
		
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);
		byte[] msgByte = null;

		try {
			StopWatch watch = new StopWatch();
			watch.start();
			// A missing "O0x71" form leaves form null, and the copy call then throws.
			MessageForm form = box.get("O0x71");
			form = form.copidMessageForm();
			// Encodes with the in context first and the out context second.
			msgByte = engineIn.conversionToCType(srcMap,form.getInContext(),form.getOutContext());
			
			logger.debug("변경후 전문 : \n " + HexViewer.view(msgByte));
			// Decoding passes the contexts in reverse order so the bytes map back to field names.
			Map convertMap = engineOut.conversionToMap(msgByte,form.getOutContext(),form.getInContext());
			watch.stop();
			// The elapsed time covers the copy, encoding, hex dump and decoding.
			logger.info("걸린시간 : " + watch.toString());
			logger.debug("변경후 Map : \n " + convertMap);
		} catch (MCIException e) {
			e.printStackTrace();
		}
	
	}
	
	public void testXmlConvertMapToCType() throws Exception
	{
		logger.debug("======================= MAP LIST -> BYTE[] LIST 전문 =============================");
		ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
		ByteOrder outOrder = ByteOrder.BIG_ENDIAN;

		MapBaseTransductionEngine engineIn = new MapBaseTransductionEngine();
		CTypeBaseTransductionEngine engineOut = new CTypeBaseTransductionEngine();
		
		engineIn.setSrcOrder(inOrder);
		engineIn.setTrgOrder(outOrder);
				
		byte[] msgByte = null;
		StopWatch watch = new StopWatch();
		watch.start();
		MessageForm form = box.get("O0x71");
		form = form.copidMessageForm();
		
		// DomDriver builds the XML through a DOM tree.
		XStream xStream = new XStream(new DomDriver());
		
	    // Registers "map" as the element name for the Map type.
	    xStream.alias("map",Map.class);
		
		String xml = xStream.toXML(srcMap);
		logger.debug("map to xml : " + xml);
		// Rebuilds a map from the XML; the cast is unchecked.
		Map<String, Object> map2 = (Map<String, Object>) xStream.fromXML(xml);
		logger.debug("xml to map : " + map2);
	}
	
	/**
	 * Runs setUp to fill box and srcMap, then the XML round trip.
	 */
	public static void main(String[] args) throws Exception {
		MaptoCTypeTest test = new MaptoCTypeTest();
		test.setUp();
		test.testXmlConvertMapToCType();
	}
}
