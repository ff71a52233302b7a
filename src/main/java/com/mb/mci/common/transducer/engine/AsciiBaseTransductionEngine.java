package com.mb.mci.common.transducer.engine;

import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.transducer.form.Record;
import com.mb.mci.common.transducer.form.RecordContext;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * Fixed-length ASCII (KSC5601) source: each leaf takes length bytes, a group repeats by the value of
 * its count field.
 */
public class AsciiBaseTransductionEngine extends BaseTransductionEngine {

	private Map<String, Object> read(byte[] source, RecordContext srcContext) {
		return readAscii(ChannelBuffers.wrappedBuffer(source), srcContext, null);
	}

	public Map conversionToMap(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, UnsupportedEncodingException {
		return toMap(read(source, srcContext), trgContext);
	}

	public String conversionToXml(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, UnsupportedEncodingException {
		return toXml(read(source, srcContext), trgContext);
	}

	public String conversionToJson(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, UnsupportedEncodingException {
		return toJson(read(source, srcContext), trgContext);
	}

	public String conversionToVMXml(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, UnsupportedEncodingException {
		return toVMXml(read(source, srcContext), trgContext);
	}

	public byte[] conversionToAscii(byte[] source, RecordContext srcContext, RecordContext trgContext) throws MCIException, UnsupportedEncodingException {
		return toAscii(read(source, srcContext), trgContext);
	}

	/**
	 * Reads the context's layout from the buffer and adds a copy of each leaf record read, with its
	 * raw bytes as data (group children once per repeat).
	 */
	public void readOut(RecordContext context, ChannelBuffer buffer, List<Record> list) throws UnsupportedEncodingException {
		readAscii(buffer, context, list);
	}

}
