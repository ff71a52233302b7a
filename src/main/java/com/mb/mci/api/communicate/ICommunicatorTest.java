/*
 * Load-tests ICommunicator: starts tCnt threads that each make loopCnt requests and count the
 * successes in a shared counter. Each thread then sets its own flag in tStop. The main thread
 * checks those flags every 200 ms and prints the running count until all are set. It then prints
 * the final count and the stopwatch time.
 */
package com.mb.mci.api.communicate;

import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.util.DateUtil;

import org.apache.commons.lang3.time.StopWatch;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ICommunicatorTest {
	static boolean tStop[];
	static Integer count = new Integer(0);
	 public static void main(String[] args) {
		 Logger logger = Logger.getRootLogger();
		 // "test" is not a log4j level name, so toLevel falls back to ERROR and lower-level output
		 // is suppressed.
		 logger.setLevel(Level.toLevel("test", Level.ERROR));
		final StopWatch sw = new StopWatch();
		sw.start();
		int tCnt = 10;
		// Never reassigned, so the anonymous Runnable may read it.
		int loopCnt = 1;
		tStop = new boolean[tCnt];
		for(int tIdx=0;tIdx<tCnt;tIdx++) {
		final int ftIdx = tIdx;
		 new Thread(new Runnable() {
			public void run() {
				for(int i=0;i<loopCnt;i++) {
				MCIMessage msg = new MCIMessage();
				msg.setTran_code("META001");
				// The sequence is a timestamp to the second, so threads started in the same second
				// send the same value.
				msg.setTran_seq(DateUtil.getDateFormat("yyyyMMddHHmmss"));
				msg.setTran_dest("ON_TEST_AD");
				msg.setTran_source("API");
				msg.setTran_level("TEST");
				msg.setTran_resp("0000");
				msg.setTran_mode("A");
				msg.setTime_out("");
				msg.setTran_date(DateUtil.getDateFormat("yyyyMMddHHmmss"));
				msg.setData("hello test msg".getBytes());
				ICommunicator ic = new ICommunicator("mci-host.example",5233);
				try {
					msg = ic.request(msg, 10000);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed request skips the increment, but the thread still sets its flag
					// after the loop.
					continue;
				}
				// lock on the class: the Integer itself is replaced on every increment
				synchronized (ICommunicatorTest.class) {
					count++;
				}
				}
				synchronized (ICommunicatorTest.class) {
					ICommunicatorTest.tStop[ftIdx]=true;
				}
			}
			}).start();
		}
		while(true) {
			int trueCnt = 0;
			// read under the lock the threads set them under, so each thread's flag is seen
			synchronized (ICommunicatorTest.class) {
				for(int i=0;i<tStop.length;i++) {
					if(tStop[i]==true) {
						trueCnt++;
					}
				}
			}
			// The loop ends only once every thread has set its flag.
			if(trueCnt==tStop.length) {
				break;
			}
			System.out.println("count : "+count);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		sw.stop();
		System.out.println("count : "+count);
		System.out.println("stopwatch : "+sw.toString());
		
	 } 
}
