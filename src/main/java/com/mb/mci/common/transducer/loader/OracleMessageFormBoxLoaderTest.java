/*
 * Manual check run from main: it connects to a local Oracle XE instance and prints the database
 * product name. It then loads the forms of one agent through the DataSource constructor and logs
 * every key of the resulting box.
 */
package com.mb.mci.common.transducer.loader;

import com.mb.mci.common.transducer.form.MessageFormBox;

import java.sql.Connection;
import java.util.Set;

import oracle.jdbc.pool.OracleDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OracleMessageFormBoxLoaderTest {
		
	/**
	 * The logger is created for the loader's class, so this output falls under the loader's
	 * logging category.
	 */
	private static Logger logger = LoggerFactory.getLogger(OracleMessageFormBoxLoader.class);
	public static void main(String[] args) throws Exception{
		
		OracleDataSource bds = new OracleDataSource();
		bds.setDriverType("thin");
		bds.setServerName("127.0.0.1");
		bds.setPortNumber(1521);
		bds.setDatabaseName("XE");
		bds.setUser("MAPPER");
		bds.setPassword("<password>");
		bds.setConnectionCachingEnabled(false);
		bds.setConnectionCacheName("MyCache");
		
		// This connection only shows that the database is reachable and is closed before the
		// loader opens its own.
		Connection connection = bds.getConnection();
		String name  = connection.getMetaData().getDatabaseProductName();		
		System.out.println(name);
		connection.close();
				
			
		OracleMessageFormBoxLoader loader = new OracleMessageFormBoxLoader(bds);
		loader.setAgentName("NTS_PAY_DF_AD");
		MessageFormBox box = loader.formload();
				
		Set<String> keySet = box.keySet();
		for (String key : keySet) {
			logger.debug("key : "+key);
		}
		logger.debug("box : "+box);
	}
}
