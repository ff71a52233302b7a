/*
 * Variant import contract taking a file plus an extra string argument.
 */
package com.mb.mci.common.transducer.db.newver;

import java.io.File;

public interface TransduceUtil {
	void excelFileImport(File file,String env) throws Exception;
}
