/*
 * Builds one source map of string fields plus a list of three entries with sample Korean text,
 * then sends it through ICommunicator from threadCnt threads, sendCnt times each, logging the
 * whole reply and its data map. setUp must run before send, and every message carries that same
 * map instance. send returns as soon as the threads start, and failures are logged per send.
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

public class ICommunicatorObjectRequest2 {
	private static Logger logger = LoggerFactory.getLogger(ICommunicatorObjectRequest2.class);
	
	Set<File> fileSet = new HashSet<File>();
	java.nio.ByteOrder inOrder =  java.nio.ByteOrder.BIG_ENDIAN;
	java.nio.ByteOrder outOrder = java.nio.ByteOrder.BIG_ENDIAN;
	HashMap srcMap = new HashMap();
	
	/**
	 * With one thread and one send, a run makes a single request.
	 */
	int sendCnt = 1;
	int threadCnt = 1;
	public void setUp() throws Exception {
		
		// tran_code and sequence_no repeat the header values set on the message in send, and
		// user_count "3" matches the three list entries.
		srcMap.put("length"   , "0000");
		srcMap.put("tran_code", "0001");
		srcMap.put("sequence_no", "123567");
		srcMap.put("term_id"     , "TM");
		srcMap.put("type", "TY");
		srcMap.put("desc"        , "설명이 들어갑니다.");
		srcMap.put("money"     , "15000");
		srcMap.put("user_count"     , "3");
		
		ArrayList list = new ArrayList();
		HashMap map = new HashMap();
		map.put("name"     , "홍길동");
		map.put("old"    , "22");
		map.put("city" , "서울시 영등포구 여의도 1234-67");
		list.add(map);
		
		map = new HashMap();
		map.put("name"     , "고길동");
		map.put("old"    , "44");
		map.put("city" , "서울시 영등포구 여의도 1234-99");
		list.add(map);
		
		map = new HashMap();
		map.put("name"     , "민들래");
		map.put("old"    , "60");
		map.put("city" , "서울시 영등포구 여의도 12-4");
		list.add(map);
		
		srcMap.put("list", list);
	}
	
	/**
	 * Starts the threads and returns without waiting for them.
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
							// For the only thread and send, x=0 and i=0 give "0000000".
							msg.setTran_channel("00000"+x+i);
							msg.setTran_date(DateUtil.getDateFormat("yyyyMMddHHmmss"));
							msg.setDataObj(srcMap);

							ICommunicator ic = new ICommunicator("mci-host.example",7077);
							// 10000 ms becomes a 10-second context timeout; any failure is logged
							// by the catch.
							msg = ic.request(msg, 10000);
							// Logs the whole reply before casting its data object to Map; a
							// non-Map reply throws here and is logged by the catch.
							logger.info("GET MESSAGE : {}",msg );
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
		ICommunicatorObjectRequest2 test = new ICommunicatorObjectRequest2();
		test.setUp();
		test.send();
	} 
	
	/**
	 * Does what main does, for callers that start the run without arguments.
	 */
	public static void start() throws Exception {
		ICommunicatorObjectRequest2 test = new ICommunicatorObjectRequest2();
		test.setUp();
		test.send();
	} 
}
