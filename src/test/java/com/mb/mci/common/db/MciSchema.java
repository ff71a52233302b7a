/*
 * Builds in-memory test databases from the mci-schema.sql resource and MyBatis session factories
 * over them. h2 and derby each open one connection and hand it to create, which runs the schema
 * and then closes that connection. H2 is opened with DB_CLOSE_DELAY=-1 so its tables outlive that
 * close. Both URLs name the database, and a name lives for the whole JVM, so each caller needs a
 * name of its own or the schema would run twice on one database. factory registers the given
 * mapper interfaces on a configuration that uses JDBC transactions.
 */
package com.mb.mci.common.db;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.io.IOUtils;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.h2.jdbcx.JdbcDataSource;

/**
 * Test databases with the tables of src/main/resources/mci-schema.sql: H2 in Oracle mode (the
 * Oracle stand-in) and embedded in-memory Derby.
 */
public class MciSchema {

	public static DataSource h2(String name) throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		create(ds.getConnection());
		return ds;
	}

	public static DataSource derby(String name) throws Exception {
		BasicDataSource ds = new BasicDataSource();
		ds.setDriverClassName("org.apache.derby.jdbc.EmbeddedDriver");
		// create=true makes Derby build the named memory database on first connect.
		ds.setUrl("jdbc:derby:memory:" + name + ";create=true");
		create(ds.getConnection());
		return ds;
	}

	/** Runs every statement of the schema file on the connection, then closes it. */
	public static void create(Connection connection) throws Exception {
		String schema;
		try (InputStream in = MciSchema.class.getResourceAsStream("/mci-schema.sql")) {
			schema = IOUtils.toString(in, StandardCharsets.UTF_8);
		}
		try (Connection c = connection; Statement st = c.createStatement()) {
			// Statements are split on every semicolon, so the schema must not hold a semicolon
			// inside a statement; the blank piece after the last semicolon is skipped by the check
			// below.
			for (String sql : schema.split(";")) {
				if (!sql.trim().isEmpty()) {
					st.execute(sql);
				}
			}
		}
	}

	public static SqlSessionFactory factory(DataSource ds, Class<?>... mappers) {
		Configuration configuration = new Configuration(new Environment("test", new JdbcTransactionFactory(), ds));
		for (Class<?> mapper : mappers) {
			configuration.addMapper(mapper);
		}
		return new SqlSessionFactoryBuilder().build(configuration);
	}
}
