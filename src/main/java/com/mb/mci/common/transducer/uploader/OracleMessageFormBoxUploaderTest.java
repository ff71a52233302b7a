/*
 * Runs by hand against an Oracle database. It configures a thin-driver OracleDataSource with
 * connection caching switched off and passes it to OracleTransduceUtil to import a fixed
 * spreadsheet file.
 */
package com.mb.mci.common.transducer.uploader;

import com.mb.mci.common.transducer.db.OracleTransduceUtil;

import java.io.File;

import oracle.jdbc.pool.OracleDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class OracleMessageFormBoxUploaderTest {
    private static Logger logger = LoggerFactory.getLogger(OracleMessageFormBoxUploaderTest.class);

    public static void main(String args[]) throws Exception{
    	
    	OracleDataSource bds = new OracleDataSource();  
    	
    	bds.setDriverType("thin");
        bds.setServerName("10.1.3.119");
        bds.setPortNumber(1521);
        bds.setDatabaseName("xe");
        bds.setUser("MAPPER");
        bds.setPassword("<password>");
        bds.setConnectionCachingEnabled(false);
        bds.setConnectionCacheName("MyCache");
        
        File reqFile = new File("D:/eclipseWorks/worksFX/mci/IndigoMCIUI/sample/VMXML_TEST_AD.xls");
        // No connection is opened beforehand, so a bad server, port or login first surfaces from
        // inside excelFileImport.
        OracleTransduceUtil transduceUtil = new OracleTransduceUtil(bds);
        transduceUtil.excelFileImport(reqFile);
    }
}
