/*
 * Binds one StandardServerManager directly to port 5233, keeps it bound for lifeTimeSec seconds,
 * then shuts it down, without going through a factory or worker.
 */
package com.mb.mci.pattern.online.manager.example;

import com.mb.mci.pattern.online.context.ServerContext;
import com.mb.mci.pattern.online.manager.StandardServerManager;

import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandardServerManagerTest {

	private static Logger logger = LoggerFactory
			.getLogger(StandardServerManagerTest.class);

	int lifeTimeSec = 3;

	StandardServerManager sm;

	@Before
	public void setUp() throws Exception {
		ServerContext context = new ServerContext();
		context.setName("my Server");
		context.setBindPort(5233);
		context.setDesc("StandardServerManagerTest");
		sm = new StandardServerManager(context);
	}

	@Test
	public void testBind() {
		sm.bind();
		try {
			// The long literal 1000l makes the product a long, 3000 milliseconds here.
			Thread.sleep(lifeTimeSec * 1000l);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sm.shutdown();
		try {
			Thread.sleep(lifeTimeSec * 1000l);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
