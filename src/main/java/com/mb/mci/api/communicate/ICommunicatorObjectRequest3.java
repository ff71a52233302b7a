/*
 * Builds a source map and a list of three entries, sends it through ICommunicator from threadCnt
 * threads, sendCnt times each, and logs the map sent and each reply. Several text values are
 * escape sequences and are sent as they stand. setUp must run before send, and all messages share
 * the one srcMap instance. send returns once the threads start, and failures are logged per send.
 * The logger is obtained for ICommunicatorObjectRequest2, so its lines carry that class's name.
 */
package com.mb.mci.api.communicate;

import com.mb.mci.common.message.MCIMessage;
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

public class ICommunicatorObjectRequest3 {
	private static Logger logger = LoggerFactory.getLogger(ICommunicatorObjectRequest2.class);
	
	Set<File> fileSet = new HashSet<File>();
	java.nio.ByteOrder inOrder =  java.nio.ByteOrder.BIG_ENDIAN;
	java.nio.ByteOrder outOrder = java.nio.ByteOrder.BIG_ENDIAN;
	HashMap srcMap = new HashMap();
	
	/**
	 * One thread and one send give a single request per run.
	 */
	int sendCnt = 1;
	int threadCnt = 1;
	public void setUp() throws Exception {
		
		// tran_code and sequence_no repeat the header values set in send; user_count "3" matches
		// the three list entries.
		srcMap.put("length"   , "0000");
		srcMap.put("tran_code", "0001");
		srcMap.put("sequence_no", "123567");
		srcMap.put("term_id"     , "TM");
		srcMap.put("type", "TY");
		// The escape sequences are kept exactly as written and are not converted before sending.
		srcMap.put("desc"        , "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\uec29\ufffd\u03f4\ufffd.");
		srcMap.put("money"     , "15000");
		srcMap.put("user_count"     , "3");
		
		ArrayList list = new ArrayList();
		HashMap map = new HashMap();
		map.put("name"     , "\u022b\ufffd\u6d7f");
		map.put("old"    , "22");
		map.put("city" , "\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u01f5\ufffd 1234-67");
		list.add(map);
		
		map = new HashMap();
		map.put("name"     , "\ufffd\ufffd\u6d7f");
		map.put("old"    , "44");
		map.put("city" , "\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u01f5\ufffd 1234-99");
		list.add(map);
		
		map = new HashMap();
		map.put("name"     , "\ufffd\u03b5\u9de1");
		map.put("old"    , "60");
		map.put("city" , "\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u01f5\ufffd 12-4");
		list.add(map);
		
		srcMap.put("list", list);
	}
	
	/**
	 * Starts the threads and returns immediately.
	 */
	public void send() throws Exception{
		for(int i=0;i<this.threadCnt;i++) {
			final int x = i;
			 new Thread(new Runnable() {
				public void run() {
					for (int i = 0; i < sendCnt; i++) {
						try {
							MCIMessage msg = new MCIMessage();
							msg.setTran_code("0001");
							msg.setTran_seq("123567");

							msg.setTran_dest("ON_TP_EX_AD");
							msg.setTran_source("API");
							msg.setTran_level("TEST");
							msg.setTran_resp("0000");
							msg.setTran_mode("S");
							msg.setTime_out("");
							// For the only thread and send this gives "0000000".
							msg.setTran_channel("00000"+x+i);
							msg.setTran_date(DateUtil.getDateFormat("yyyyMMddHHmmss"));
							msg.setDataObj(srcMap);

							ICommunicator ic = new ICommunicator("mci-host.example",7077);
							// Logs the outgoing map before the request, so it shows even when the
							// request then fails.
							logger.info("DATA MESSAGE : {}",srcMap);
							// 10000 ms becomes a 10-second context timeout; failures are logged in
							// the catch.
							msg = ic.request(msg, 10000);
							logger.info("GET MESSAGE  : {}",msg );
							// The reply's data object is cast to Map; any failure here or in the
							// request is logged by the catch.
							logger.info("result map {}", (Map)msg.getDataObj() );
							 
						} catch (Exception e) {
							logger.error("request failed", e);
						}
					}
				}
			}).start();
		}
	}
	public static void main(String[] args) throws Exception {
		ICommunicatorObjectRequest3 test = new ICommunicatorObjectRequest3();
		test.setUp();
		test.send();
	} 
	
	/**
	 * Builds and runs an ICommunicatorObjectRequest2, not an instance of this class.
	 */
	public static void start() throws Exception {
		ICommunicatorObjectRequest2 test = new ICommunicatorObjectRequest2();
		test.setUp();
		test.send();
	} 
}
