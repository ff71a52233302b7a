/*
 * Turns XML text written in XStream's map layout into other forms. Each public conversion first
 * calls read, which rebuilds the object with the inherited xStream and passes it with the source
 * context to readMap. The resulting map and the target context then go to the matching base-class
 * writer.
 */
package com.mb.mci.common.transducer.engine;

import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.transducer.form.RecordContext;

import java.io.IOException;
import java.util.Map;

/**
 * XML source in XStream's map layout (what xStream.toXML(map) writes), read like a map.
 */
public class XmlBaseTransductionEngine extends BaseTransductionEngine {

	/**
	 * The source is parsed again on every call, so nothing from one conversion carries into the
	 * next.
	 */
	private Map<String, Object> read(String source, RecordContext srcContext) throws MCIException {
		return readMap(xStream.fromXML(source), srcContext);
	}

	public byte[] conversionToAsciiBytes(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toAscii(read(source, srcContext), trgContext);
	}

	public String conversionToVMXML(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toVMXml(read(source, srcContext), trgContext);
	}

	/**
	 * Same path as the other conversions, only the last step differs; the raw Map type comes from
	 * the base writer's result.
	 */
	public Map conversionToMap(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toMap(read(source, srcContext), trgContext);
	}

	public String conversionToXml(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toXml(read(source, srcContext), trgContext);
	}

	public String conversionToJson(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toJson(read(source, srcContext), trgContext);
	}

}
