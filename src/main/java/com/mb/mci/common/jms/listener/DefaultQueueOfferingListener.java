/*
 * Receives outbound MCIMessage objects and adds them to a BlockingDeque that is injected through
 * the setter, where some other component can take them. A null message is skipped without logging,
 * and the setter has to be called before the first message arrives.
 */
package com.mb.mci.common.jms.listener;

import com.mb.mci.common.message.MCIMessage;

import java.util.concurrent.BlockingDeque;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 비동기 요청 메시지를 큐로 offer하는 리스너 
 */
public class DefaultQueueOfferingListener {
	/**
	 * Shared by every instance; it only writes the queued message at debug level.
	 */
	private static Logger logger = LoggerFactory.getLogger(DefaultQueueOfferingListener.class);
	
	private BlockingDeque<MCIMessage> messageDeque;

	/**
	 * 메시지를 수신하여 처리
	 * 
	 * @param mciMsg
	 */
	public void processOutbound(MCIMessage mciMsg) {
		if (mciMsg == null)
			return;
		logger.debug("Offering Message :" + mciMsg);
		// offer adds to the tail without waiting; if the deque is bounded and full it returns
		// false, and the message is not queued. A null messageDeque at this point throws
		// NullPointerException.
		messageDeque.offer(mciMsg);
	}

	public void setMessageDeque(BlockingDeque<MCIMessage> messageDeque) {
		this.messageDeque = messageDeque;
	}
}
