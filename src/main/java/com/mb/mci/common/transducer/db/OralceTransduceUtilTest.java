/*
 * Builds a caching Oracle thin-driver data source in a main method and imports one spreadsheet
 * through the data-source constructor.
 */
package com.mb.mci.common.transducer.db;

import java.io.File;

import oracle.jdbc.pool.OracleDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OralceTransduceUtilTest {
	private static Logger logger = LoggerFactory.getLogger(OralceTransduceUtilTest.class);

	public static void main(String[] args) throws Exception {
		OracleDataSource bds = new OracleDataSource();
		bds.setDriverType("thin");
		bds.setServerName("db-server.example");
		bds.setPortNumber(1521);
		bds.setDatabaseName("orcl");
		bds.setUser("SAMPLEUSER");
		bds.setPassword("YOUR_DB_PASSWORD");
		bds.setConnectionCachingEnabled(true);
		bds.setConnectionCacheName("MyCache");
		// This constructor builds its own MyBatis configuration, so no external factory is needed.
		TransduceUtil util = new OracleTransduceUtil(bds);
		util.excelFileImport(new File("doc/transduction/CCTV_TRANSDUCE.xls"));
	}

}
