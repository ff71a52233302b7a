/*
 * Returns length bytes starting at startIdx of a Netty buffer as text, for either extractor
 * interface. Both settings default to 0, which yields an empty string.
 */
package com.mb.mci.common.extractor;

import org.jboss.netty.buffer.ChannelBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class SimpleExtractor implements IDExtractor, SeqExtractor {
	private static Logger logger = LoggerFactory
			.getLogger(MappingSeqExtractor.class);
	int startIdx;
	int length;

	@Override
	public String extract(ChannelBuffer buffer) {
		byte[] dst = new byte[length];
		String retStr = null;
		// getBytes reads at absolute positions and leaves the reader index alone. If the range
		// runs past the buffer's end, the error is logged and null is returned.
		try {
			buffer.getBytes(startIdx, dst);
			retStr = new String(dst);
			logger.debug("extract [" + retStr + "] " + startIdx + ", " + length);
		} catch (Exception ex) {
			logger.info("extract error : " + ex);
		}
		return retStr;
	}

	public int getStartIdx() {
		return startIdx;
	}

	public void setStartIdx(int startIdx) {
		this.startIdx = startIdx;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	@Override
	public String extract(String id, ChannelBuffer buffer) {
		return extract(buffer);
	}
}
