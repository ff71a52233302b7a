/*
 * Checks BizTimeChecker against an HHmm time window and against a holiday table in an in-memory H2
 * database. A date marked in use is not a business day, an unmarked date is, and a failing lookup
 * is not.
 */
package com.mb.mci.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

public class BizTimeCheckerTest {

	BizTimeChecker checker = new BizTimeChecker();

	@Test
	public void timeWindowInHHmm() {
		// The window 0 to 2359 spans the whole HHmm day, so the current time falls inside it; 2400
		// to 2500 lies beyond any clock time, so it falls outside.
		assertTrue(checker.isTimeCheck(0, 2359));
		assertFalse(checker.isTimeCheck(2400, 2500));
	}

	@Test
	public void holidayTableDecidesBizDate() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:biz;MODE=Oracle");
				Statement st = conn.createStatement()) {
			st.execute("CREATE SCHEMA SCFS");
			// The test creates the schema-qualified table that isBizDate reads, with DE as
			// yyyyMMdd and USE_AT as the in-use flag.
			st.execute("CREATE TABLE SCFS.TC_DE_INFO (DE VARCHAR(8), USE_AT CHAR(1))");
			st.execute("INSERT INTO SCFS.TC_DE_INFO VALUES ('20240101', 'Y'), ('20240102', 'N')");
			// a row in use marks a holiday
			assertFalse(checker.isBizDate(conn, "20240101"));
			assertTrue(checker.isBizDate(conn, "20240102"));
			// A date with no row at all counts as a business day, the same as a row flagged 'N'.
			assertTrue(checker.isBizDate(conn, "20240103"));
		}
		// The nodb database has no SCFS schema, so the lookup query fails.
		try (Connection empty = DriverManager.getConnection("jdbc:h2:mem:nodb")) {
			// the query failing counts as no business day
			assertFalse(checker.isBizDate(empty, "20240103"));
		}
	}
}
