/*
 * Reads the single byte at a fixed offset of a Netty buffer, turns it into hex text and, if the
 * mapping has that text as a key, swaps it for the mapped value. Both extractor interfaces get the
 * same result.
 */
package com.mb.mci.common.extractor;

import java.util.Map;

import org.jboss.netty.buffer.ChannelBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class HexMappingExtractor implements IDExtractor, SeqExtractor {
	private static Logger logger = LoggerFactory
			.getLogger(MappingSeqExtractor.class);
	int offset;
	Map<String, String> mapping;

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public Map<String, String> getMapping() {
		return mapping;
	}

	public void setMapping(Map<String, String> mapping) {
		this.mapping = mapping;
	}

	@Override
	public String extract(ChannelBuffer buffer) {
		String retStr = null;
		try {
			byte data = buffer.getByte(offset);
			// The byte is sign-extended first, so 0x0A gives "a" and 0x80 gives "ffffff80".
			// Mapping keys must use this form.
			retStr = Integer.toHexString(data);
			if (mapping!=null && mapping.containsKey(retStr))
				retStr = mapping.get(retStr);
			logger.debug("extract [" + retStr + "] ");
		} catch (Exception ex) {
			logger.info("extract error : " + ex);
		}
		return retStr;
	}

	@Override
	public String extract(String id, ChannelBuffer buffer) {
		return extract(buffer);
	}
}
