package com.mb.mci.common.transducer.engine;

import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.transducer.form.RecordContext;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Map;

public class JSONBaseTransductionEngine {

	ByteOrder srcOrder = ByteOrder.BIG_ENDIAN;
	ByteOrder trgOrder = ByteOrder.BIG_ENDIAN;

	public void setSrcOrder(ByteOrder srcOrder) {
		this.srcOrder = srcOrder;
	}

	public void setTrgOrder(ByteOrder trgOrder) {
		this.trgOrder = trgOrder;
	}

	public byte[] conversionToAsciiBytes(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		throw new UnsupportedOperationException("issue 6");
	}

	public String conversionToVMXml(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		throw new UnsupportedOperationException("issue 6");
	}

	public Map conversionToMap(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		throw new UnsupportedOperationException("issue 6");
	}

	public String conversionToXML(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		throw new UnsupportedOperationException("issue 6");
	}

	public String conversionToJson(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		throw new UnsupportedOperationException("issue 6");
	}

	public byte[] conversionToCType(String source, RecordContext srcContext, RecordContext trgContext) throws MCIException, IOException {
		throw new UnsupportedOperationException("issue 6");
	}

}
