/*
 * Builds one MCIMessage with fixed header values, stamps it with the current time as
 * yyyyMMddHHmmss, and sends it once as an object through JMSCommunicator.simpleSendObj to a named
 * destination over a failover broker URL; a send failure is only printed.
 */
package com.mb.mci.api.communicate;

import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.util.DateUtil;

import javax.jms.JMSException;

public class JMSCommunicatorTest {

	public static void main(String[] args) {
		
		
		MCIMessage msg = new MCIMessage();
		msg.setTran_code("0x71");
		msg.setTran_seq("1");
		msg.setTran_dest("BIT_EQ_AD");
		msg.setTran_source("API");
		msg.setTran_level("TEST");
		msg.setTran_resp("0000");
		msg.setTran_mode("S");
		msg.setTime_out("");
		msg.setTran_channel("00000");
		msg.setTran_date(DateUtil.getDateFormat("yyyyMMddHHmmss"));
		
		try {
			
			JMSCommunicator.simpleSendObj("ONLINE_LOGGER1", "failover://(tcp://server.example:24211,tcp://server.example:24211)?initialReconnectDelay=5000&randomize=false", msg);

		} catch (JMSException e) {

			e.printStackTrace();
		}
		
	}

}
