package com.mb.mci.common.transducer.engine;

import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.transducer.form.RecordContext;

import java.io.IOException;
import java.util.Map;

/**
 * Plain XML source: a leaf is the text of the first element of its name under the current node, a
 * group item each element of the group's name.
 */
public class VMXmlBaseTransductionEngine extends BaseTransductionEngine {

	public Map conversionToMap(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toMap(readVMXml(source, srcContext), trgContext);
	}

	public String conversionToVMXml(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toVMXml(readVMXml(source, srcContext), trgContext);
	}

	public String conversionToXML(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toXml(readVMXml(source, srcContext), trgContext);
	}

	public String conversionToJSON(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toJson(readVMXml(source, srcContext), trgContext);
	}

	public byte[] conversionToAsciiBytes(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		return toAscii(readVMXml(source, srcContext), trgContext);
	}

}
