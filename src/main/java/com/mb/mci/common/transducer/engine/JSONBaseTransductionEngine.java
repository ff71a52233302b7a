/*
 * Converts a JSON string to six target forms. read parses the string with json-simple's JSONParser
 * and hands the result to readMap, and each conversionTo method renders that value tree with the
 * target context. A parse failure becomes an MCIException that wraps the ParseException. A
 * top-level value that is not an object, such as an array, a number or null, makes readMap throw.
 */
package com.mb.mci.common.transducer.engine;

import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.transducer.form.RecordContext;

import java.io.IOException;
import java.util.Map;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * JSON source (json-simple): an object is read like a map, an array under a group's name gives its
 * items.
 */
public class JSONBaseTransductionEngine extends BaseTransductionEngine {

	private Map<String, Object> read(String source, RecordContext srcContext) throws MCIException {
		try {
			// JSONObject is a HashMap and JSONArray is a List, so readMap treats objects as maps
			// and arrays as group items. Numbers arrive as Long or Double, and leaves keep their
			// toString text: 12 becomes "12" and 1.50 becomes "1.5".
			return readMap(new JSONParser().parse(source), srcContext);
		} catch (ParseException e) {
			throw new MCIException("JSON parse error : " + e, e);
		}
	}

	public byte[] conversionToAsciiBytes(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toAscii(read(source, srcContext), trgContext);
	}

	public String conversionToVMXml(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toVMXml(read(source, srcContext), trgContext);
	}

	public Map conversionToMap(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toMap(read(source, srcContext), trgContext);
	}

	public String conversionToXML(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toXml(read(source, srcContext), trgContext);
	}

	public String conversionToJson(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toJson(read(source, srcContext), trgContext);
	}

	/**
	 * A missing required field surfaces here as MCIException itself.
	 * CTypeBaseTransductionEngine.conversionToCType, by contrast, wraps it in an IOException.
	 */
	public byte[] conversionToCType(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toCType(read(source, srcContext), trgContext);
	}

}
