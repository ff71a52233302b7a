/*
 * Runs by hand against a Derby network server. It checks connectivity by printing the product name
 * from one pooled connection, then passes the pool to the newver DBTransduceUtil to import a fixed
 * spreadsheet file.
 */
package com.mb.mci.common.transducer.uploader;

import com.mb.mci.common.transducer.db.newver.DBTransduceUtil;

import java.io.File;
import java.sql.Connection;

import org.apache.commons.dbcp.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class NewMessageFormBoxUploaderTest {
    private static Logger logger = LoggerFactory.getLogger(NewMessageFormBoxUploaderTest.class);

    public static void main(String args[]) throws Exception{
        BasicDataSource bds = new BasicDataSource();   
        bds.setDriverClassName("org.apache.derby.jdbc.ClientDriver");
        bds.setUrl("jdbc:derby://10.1.3.167:31527/indigoesb");
        bds.setUsername("indigo");
        bds.setPassword("<password>");
        
        Connection connection = bds.getConnection();
        String name = connection.getMetaData().getDatabaseProductName();
        System.out.println(name);
        connection.close();
        
        File reqFile = new File("C:/work/frameworkTeam/mci-commons2/testsample/nfcf.xls");
        // The whole pool is handed over; the check connection was already returned, so no
        // connection is held when the import begins.
        DBTransduceUtil transduceUtil = new DBTransduceUtil(bds);
        transduceUtil.excelFileImport(reqFile);
    }
}
