package com.mb.mci.common.transducer.engine;

import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.transducer.form.Record;
import com.mb.mci.common.transducer.form.RecordContext;

import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

import org.jboss.netty.buffer.ChannelBuffer;

public class AsciiBaseTransductionEngine {

	ByteOrder srcOrder = ByteOrder.BIG_ENDIAN;
	ByteOrder trgOrder = ByteOrder.BIG_ENDIAN;

	public void setSrcOrder(ByteOrder srcOrder) {
		this.srcOrder = srcOrder;
	}

	public void setTrgOrder(ByteOrder trgOrder) {
		this.trgOrder = trgOrder;
	}

	public Map conversionToMap(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, UnsupportedEncodingException {
		throw new UnsupportedOperationException("issue 6");
	}

	public String conversionToXml(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, UnsupportedEncodingException {
		throw new UnsupportedOperationException("issue 6");
	}

	public String conversionToJson(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, UnsupportedEncodingException {
		throw new UnsupportedOperationException("issue 6");
	}

	public String conversionToVMXml(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, UnsupportedEncodingException {
		throw new UnsupportedOperationException("issue 6");
	}

	public byte[] conversionToAscii(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, UnsupportedEncodingException {
		throw new UnsupportedOperationException("issue 6");
	}

	public void readOut(RecordContext context, ChannelBuffer buffer, List<Record> list) throws UnsupportedEncodingException {
		throw new UnsupportedOperationException("issue 6");
	}

}
