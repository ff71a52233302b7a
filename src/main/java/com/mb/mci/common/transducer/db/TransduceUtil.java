/*
 * Contract for importing definitions from a file; implementations may throw anything.
 */
package com.mb.mci.common.transducer.db;

import java.io.File;

public interface TransduceUtil {
	void excelFileImport(File file) throws Exception;
}
