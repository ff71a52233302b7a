/*
 * Starts three TCP server contexts on ports 5233 to 5235 through StandardServerManagerFactory,
 * keeps them running for lifeTimeSec seconds, then shuts them down. setUp builds the contexts and
 * hands them to the factory through a DummyContextLoader before each test, so testStart can call
 * start and then shutdown.
 */
package com.mb.mci.pattern.online.manager.example;

import com.mb.mci.pattern.online.context.ServerContext;
import com.mb.mci.pattern.online.context.loader.DummyContextLoader;
import com.mb.mci.pattern.online.manager.factory.ServerManagerFactory;
import com.mb.mci.pattern.online.manager.factory.StandardServerManagerFactory;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandardServerManagerFactoryTest {

	private static Logger logger = LoggerFactory
			.getLogger(StandardServerManagerFactoryTest.class);

	int lifeTimeSec = 3;

	private ServerManagerFactory managerFactory; 

	@Before
	public void setUp() throws Exception {
		// LinkedHashSet keeps the three contexts in the order they are added, ctx1 first.
		Set<ServerContext> contextSet = new LinkedHashSet<ServerContext>();
		ServerContext ctx1 = new ServerContext();
		ctx1.setName("my server1");
		ctx1.setBindPort(5233);
		ctx1.setDesc("my server test1");

		ServerContext ctx2 = new ServerContext();
		ctx2.setName("my server2");
		ctx2.setBindPort(5234);
		ctx2.setDesc("my server test2");

		ServerContext ctx3 = new ServerContext();
		ctx3.setName("my server3");
		ctx3.setBindPort(5235);
		ctx3.setDesc("my server test3");

		contextSet.add(ctx1);
		contextSet.add(ctx2);
		contextSet.add(ctx3);

		DummyContextLoader contextLoader = new DummyContextLoader();
		contextLoader.setServerContext(contextSet);

		this.managerFactory = new StandardServerManagerFactory();
		// setContextLoader reads the contexts at once, so the loader must be filled before this
		// call.
		managerFactory.setContextLoader(contextLoader);
	}

	@Test
	public void testStart() {
		managerFactory.start();
		try {
			// 3 seconds of run time before shutdown; the second sleep gives worker threads time to
			// stop before the test ends.
			Thread.sleep(lifeTimeSec * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		managerFactory.shutdown();
		try {
			Thread.sleep(lifeTimeSec * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
