/*
 * Connects an OracleCalendarUtil to a thin-driver Oracle data source with connection caching. It
 * then logs the next and previous business day from today, whether today is a business day, and
 * the business day to use for a fixed date.
 */
package com.mb.mci.common.calendar;

import com.mb.mci.common.calendar.db.OracleCalendarUtil;

import oracle.jdbc.pool.OracleDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OralceCalendarUtilTest {

	private static Logger logger = LoggerFactory.getLogger(OralceCalendarUtilTest.class);
	
	public static void main(String[] args) throws Exception {
		
		OracleDataSource bds = new OracleDataSource();
	    bds.setDriverType("thin");
	    bds.setServerName("server.example");
	    bds.setPortNumber(1521);
	    bds.setDatabaseName("orcl");
	    bds.setUser("indigo");
	    bds.setPassword("<password>");
	    bds.setConnectionCachingEnabled(true);
	    bds.setConnectionCacheName("MyCache");
	
		OracleCalendarUtil util = new OracleCalendarUtil(bds);
		
		// The bars around the result make an empty or padded value visible in the log.
		logger.info("|" + util.nextBusinessDay(1) + "|");
		
		logger.info("|" + util.previousBusinessDay(1) + "|");
		
		logger.info("" + util.isBusinessDay());
		
		logger.info("" + util.useBusinessDay("20130623"));

	}

}
