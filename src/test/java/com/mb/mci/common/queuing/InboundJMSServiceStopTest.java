package com.mb.mci.common.queuing;

import static org.junit.Assert.assertTrue;

import com.mb.mci.common.message.MCIMessage;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * stop() clears the static run flag for every instance, so it runs in its own test class (a JVM
 * of its own).
 */
public class InboundJMSServiceStopTest {

	@Test(timeout = 30000)
	public void stopEndsTheWorkerAfterItsNextMessage() throws Exception {
		LinkedBlockingDeque<MCIMessage> deque = new LinkedBlockingDeque<MCIMessage>();
		InboundJMSService service = new InboundJMSService();
		service.setInboundDeque(deque);
		service.start();
		service.stop();
		deque.put(new MCIMessage());
		assertTrue(service.executorService.awaitTermination(10, TimeUnit.SECONDS));
	}
}
