/*
 * Loads message form definitions from a spreadsheet, builds one source map with three nested
 * entries, then sends it through ICommunicator from several threads and logs each reply map. setUp
 * must run before send, because send reads srcMap and every thread places that same map instance
 * into its messages. send only starts the threads and returns at once; each thread runs its sends
 * in sequence, and a failed send is logged without stopping the loop. The loaded form box is only
 * logged here.
 */
package com.mb.mci.api.communicate;

import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader;
import com.mb.mci.common.transducer.tool.TypeConversion;
import com.mb.mci.common.util.DateUtil;

import java.io.File;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ICommunicatorObjectRequest {
	private static Logger logger = LoggerFactory.getLogger(ICommunicatorObjectRequest.class);
	
	/**
	 * Files handed to the form loader; setUp adds the one spreadsheet.
	 */
	Set<File> fileSet = new HashSet<File>();
	java.nio.ByteOrder inOrder =  java.nio.ByteOrder.BIG_ENDIAN;
	java.nio.ByteOrder outOrder = java.nio.ByteOrder.BIG_ENDIAN;
	MessageFormBox  box = null;
	HashMap srcMap = new HashMap();
	
	/**
	 * With these defaults, 4 threads times 100 sends make 400 requests.
	 */
	int sendCnt = 100;
	int threadCnt = 4;
	public void setUp() throws Exception {
		fileSet.add(new File("doc/transduction/BIT_TRANSDUCE.xls")); 
		ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
		loader.setFile(fileSet);
		this.box  = loader.formload();
		
		logger.debug("Mapping data : \n"+box.toString());
		// Most values are converted with toKSC5601; op_code and c_l are stored as raw Byte values,
		// and bus_type below is a plain String.
		srcMap.put("flow_control"   , TypeConversion.toKSC5601("1"));
		srcMap.put("op_code"        , (byte)0x71);
		srcMap.put("sequence_no"    , TypeConversion.toKSC5601("1"));
		srcMap.put("c_l"            , (byte)0x01);
		srcMap.put("data_length"    , TypeConversion.toKSC5601("1"));
		srcMap.put("station_term_id", TypeConversion.toKSC5601("1"));
		srcMap.put("station_id"     , TypeConversion.toKSC5601("0001"));
		srcMap.put("opinfo_cnt"     , TypeConversion.toKSC5601("3"));
		
		// opinfo_cnt above is "3", matching the three entries added to this list.
		ArrayList list = new ArrayList();
		HashMap map = new HashMap();
		// The first entry uses the largest unsigned 32-bit value, 4294967295, for its ids and 255
		// for station_pos; the other two use small values.
		map.put("line_id"     , TypeConversion.toKSC5601("4294967295"));
		map.put("info_div"    , TypeConversion.toKSC5601("1"));
		map.put("station_pos" , TypeConversion.toKSC5601("255"));
		map.put("eta"         , TypeConversion.toKSC5601("3"));
		map.put("last_bus_div", TypeConversion.toKSC5601("1"));
		map.put("station_id"  , TypeConversion.toKSC5601("4294967295"));
		map.put("bus_id"      , TypeConversion.toKSC5601("4294967295"));
		map.put("bus_type"    , "11111111");
		list.add(map);
		
		map = new HashMap();
		map.put("line_id"     , TypeConversion.toKSC5601("2"));
		map.put("info_div"    , TypeConversion.toKSC5601("1"));
		map.put("station_pos" , TypeConversion.toKSC5601("254"));
		map.put("eta"         , TypeConversion.toKSC5601("3"));
		map.put("last_bus_div", TypeConversion.toKSC5601("1"));
		map.put("station_id"  , TypeConversion.toKSC5601("1"));
		map.put("bus_id"      , TypeConversion.toKSC5601("1"));
		map.put("bus_type"    , "11100011");
		list.add(map);
		
		map = new HashMap();
		map.put("line_id"     , TypeConversion.toKSC5601("5"));
		map.put("info_div"    , TypeConversion.toKSC5601("2"));
		map.put("station_pos" , TypeConversion.toKSC5601("20"));
		map.put("eta"         , TypeConversion.toKSC5601("3"));
		map.put("last_bus_div", TypeConversion.toKSC5601("2"));
		map.put("station_id"  , TypeConversion.toKSC5601("152"));
		map.put("bus_id"      , TypeConversion.toKSC5601("1"));
		map.put("bus_type"    , "00000001");
		list.add(map);
		
		srcMap.put("list", list);
	}
	
	/**
	 * Returns right after starting the threads and does not wait for them to finish.
	 */
	public void send() throws Exception{
		for(int i=0;i<this.threadCnt;i++) {
			// Copied into a final local so the anonymous Runnable can read the thread index.
			final int x = i;
			 new Thread(new Runnable() {
				public void run() {
					for (int i = 0; i < sendCnt; i++) {
						try {
							MCIMessage msg = new MCIMessage();
							msg.setTran_code("0x71");
							msg.setTran_seq("1");

							msg.setTran_dest("BIT_EQ_AD");
							msg.setTran_source("API");
							msg.setTran_level("TEST");
							msg.setTran_resp("0000");
							msg.setTran_mode("S");
							msg.setTime_out("");
							// String concatenation, not addition: x=1 and i=23 give "00000123",
							// while x=0 and i=5 give the shorter "0000005".
							msg.setTran_channel("00000"+x+i);
							msg.setTran_date(DateUtil.getDateFormat("yyyyMMddHHmmss"));
							msg.setDataObj(srcMap);

							// A new communicator per send, so each request opens and closes its
							// own connection.
							ICommunicator ic = new ICommunicator("mci-host.example",5233);
							// A failed or timed-out request is logged in the catch, and the loop
							// moves on to the next send.
							msg = ic.request(msg, 10000);
							// A reply whose data object is not a Map throws ClassCastException
							// here, which the catch below logs.
							logger.info("result map {}", (Map)msg.getDataObj() );
							 
						} catch (Exception e) {
							logger.error("request failed", e);
						}
					}
				}
			}).start();
		}
	}
	/**
	 * Runs setUp before send, as send requires.
	 */
	public static void main(String[] args) throws Exception {
		ICommunicatorObjectRequest test = new ICommunicatorObjectRequest();
		test.setUp();
		test.send();
	}  
}
