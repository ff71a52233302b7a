/*
 * Converts an in-memory Map to six target forms. Each method runs readMap with the source context,
 * which keeps only the names the source records list, and then renders the result with the target
 * context. A source that is not a Map, including null, fails with MCIException. Leaf values become
 * their toString text, and a group's value must be a List of maps or a single map.
 */
package com.mb.mci.common.transducer.engine;

import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.transducer.form.RecordContext;

import java.io.IOException;
import java.util.Map;

/**
 * Map source: a leaf is the text of its value, a group repeats once per map of the list under its
 * name.
 */
public class MapBaseTransductionEngine extends BaseTransductionEngine {

	public byte[] conversionToAsciiBytes(Map source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toAscii(readMap(source, srcContext), trgContext);
	}

	public String conversionToVMXml(Map source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toVMXml(readMap(source, srcContext), trgContext);
	}

	/**
	 * The returned map is a new LinkedHashMap selected by the target context, not the source map.
	 * Target leaves absent from the source take their default value or "".
	 */
	public Map conversionToMap(Map source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toMap(readMap(source, srcContext), trgContext);
	}

	public String conversionToXML(Map source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toXml(readMap(source, srcContext), trgContext);
	}

	public String conversionToJson(Map source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toJson(readMap(source, srcContext), trgContext);
	}

	public byte[] conversionToCType(Map source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toCType(readMap(source, srcContext), trgContext);
	}

}
