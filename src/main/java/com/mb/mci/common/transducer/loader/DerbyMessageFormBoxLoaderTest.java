/*
 * Manual check run from main: it opens a pooled DBCP data source to a networked Derby server and
 * prints the product name from JDBC metadata to confirm the connection. It then loads a box with
 * DBMessageFormBoxLoader for one group id and logs the result.
 */
package com.mb.mci.common.transducer.loader;

import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.newver.DBMessageFormBoxLoader;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

import org.apache.commons.dbcp.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DerbyMessageFormBoxLoaderTest {
    private static Logger logger = LoggerFactory.getLogger(OracleMessageFormBoxLoader.class);

    public static void main(String[] args) throws Exception {
        BasicDataSource ds = new BasicDataSource();
        ds.setDriverClassName("org.apache.derby.jdbc.ClientDriver");
        ds.setUrl("jdbc:derby://127.0.0.1:1527/indigoesb");
        ds.setUsername("indigo");
        ds.setPassword("PASSWORD_PLACEHOLDER");

        Connection connection = ds.getConnection();
        DatabaseMetaData metaData = connection.getMetaData();
        String productName = metaData.getDatabaseProductName();
        System.out.println(productName);
        // Closing the probe connection returns it to the pool before the loader borrows
        // connections of its own.
        connection.close();

        DBMessageFormBoxLoader loader = new DBMessageFormBoxLoader(ds);
        // The group id must be set before formload.
        loader.setGroupId("TEST_GROUP");
        MessageFormBox box = loader.formload();

        logger.debug("box : " + box);
        // Closes the pool and its idle connections once loading is done.
        ds.close();
    }
}
