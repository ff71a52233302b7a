/*
 * Prepares a Derby database in a temporary directory and serves it on the loopback port. It runs
 * both loaders' main methods against that server and then counts their rows through an embedded
 * connection in the same JVM. The server is shut down in finally, whether the mains and checks
 * pass or fail.
 */
package com.mb.mci.db.insert.testdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mb.mci.common.db.MciSchema;

import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.Test;

/**
 * MciFtpLog.main and MciOnlineLog.main insert their rows into a Derby network server on
 * 127.0.0.1:1527 whose database indigoesb lives in a temporary directory.
 */
public class TestDataLoaderTest {

	@Test(timeout = 180000)
	public void mainsInsertTheirRowsThroughTheNetworkServer() throws Exception {
		File home = Files.createTempDirectory("derby").toFile();
		// derby.system.home must be set before the first Derby connection so that indigoesb is
		// created under the temporary directory.
		System.setProperty("derby.system.home", home.getAbsolutePath());
		// the tables go into the schema of the user the config connects as
		MciSchema.create(DriverManager.getConnection("jdbc:derby:indigoesb;create=true", "indigo", "x"));

		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		// Waits up to 60 seconds for port 1527 to become free, for example from an earlier run
		// that has not released it yet.
		for (int i = 0; i < 60 && !portFree(loopback); i++) {
			Thread.sleep(1000);
		}
		NetworkServerControl server = new NetworkServerControl(loopback, 1527);
		server.start(new PrintWriter(System.out, true));
		try {
			// Pings every 200 ms until the server answers; after 51 failed pings the last
			// exception is rethrown.
			for (int i = 0;; i++) {
				try {
					server.ping();
					break;
				} catch (Exception e) {
					if (i == 50) {
						throw e;
					}
					Thread.sleep(200);
				}
			}
			MciFtpLog.main(new String[0]);
			MciOnlineLog.main(new String[0]);

			try (Connection c = DriverManager.getConnection("jdbc:derby:indigoesb", "indigo", "x");
					Statement st = c.createStatement()) {
				// One query returns the row count, the largest file name and the largest total
				// size for the CIBOB_P01 rows.
				ResultSet rs = st.executeQuery("select count(*), max(FILE_NAME), max(TOTAL_SIZE) from MCI_FTP_LOG where ADAPTOR_NAME = 'CIBOB_P01'");
				rs.next();
				assertEquals(MciFtpLog.INSERT_COUNT, rs.getInt(1));
				assertEquals("metafile001", rs.getString(2));
				assertEquals(1000, rs.getInt(3));
				rs = st.executeQuery("select count(*) from MCI_ONLINE_LOG where ADAPTOR_NAME = 'BMT_MCI_AD'");
				rs.next();
				assertEquals(MciOnlineLog.INSERT_COUNT, rs.getInt(1));
				rs = st.executeQuery("select TRAN_DATA from MCI_ONLINE_LOG");
				rs.next();
				// TRAN_DATA is stored as bytes, so it is decoded as EUC-KR to compare the Hangul
				// text.
				assertTrue(new String(rs.getBytes(1), Charset.forName("EUC-KR")).startsWith("00200001123456A1KP한글설명이"));
			}
		} finally {
			server.shutdown();
		}
	}

	/**
	 * Binding 1527 on the address and closing it right away through try-with-resources tells
	 * whether the port is free; any exception counts as taken.
	 */
	static boolean portFree(InetAddress address) {
		try (ServerSocket socket = new ServerSocket(1527, 1, address)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
