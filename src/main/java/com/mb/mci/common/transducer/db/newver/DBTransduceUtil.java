package com.mb.mci.common.transducer.db.newver;

import com.mb.mci.common.transducer.db.DerbyTransduceUtil;

import javax.sql.DataSource;

/**
 * The Derby import of a form workbook, under the newver name.
 */
public class DBTransduceUtil extends DerbyTransduceUtil {

	public DBTransduceUtil(DataSource ds) throws Exception {
		super(ds);
	}
}
