package com.mb.mci.common.transducer.engine;

import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.transducer.form.RecordContext;

import java.io.IOException;
import java.util.Map;

/**
 * C-type binary source read in the source order (SHORT, INT, MEDIUM, LONG binary; CHAR = length
 * bytes and one zero byte); a group repeats by the value of its count field.
 */
public class CTypeBaseTransductionEngine extends BaseTransductionEngine {

	public Map conversionToMap(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toMap(readCType(source, srcContext), trgContext);
	}

	public String conversionToJson(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toJson(readCType(source, srcContext), trgContext);
	}

	/**
	 * Its callers catch only IOException, so a missing required field comes as an IOException whose
	 * cause is the MCIException.
	 */
	public byte[] conversionToCType(byte[] source, RecordContext srcContext, RecordContext trgContext) throws IOException {
		try {
			return toCType(readCType(source, srcContext), trgContext);
		} catch (MCIException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

}
