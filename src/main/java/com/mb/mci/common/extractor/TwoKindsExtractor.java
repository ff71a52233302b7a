/*
 * Builds a key by joining two fixed slices of a Netty buffer, first then second, and gives both
 * extractor interfaces the same result.
 */
package com.mb.mci.common.extractor;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class TwoKindsExtractor implements IDExtractor, SeqExtractor {
	private static Logger logger = LoggerFactory
			.getLogger(MappingSeqExtractor.class);
	int firstStartIdx;
	int secondStartIdx;
	int firstLength;
	int secondlength;
	
	@Override
	public String extract(ChannelBuffer buffer) {
		logger.debug("extract Buffer : " + buffer.toString());
		ChannelBuffer cb = ChannelBuffers.copiedBuffer(buffer);
		byte[] viewData = new byte[cb.readableBytes()];
		cb.readBytes(viewData);
		byte[] dstf = new byte[firstLength]; 
		byte[] dsts = new byte[secondlength]; 
		// With the first slice at 0,2 and the second at 10,3 on a buffer starting "AB........XYZ",
		// the result is "ABXYZ". Both reads are absolute and do not move the reader index.
		buffer.getBytes(firstStartIdx, dstf);
        buffer.getBytes(secondStartIdx, dsts);
        logger.debug("extract first  ["+new String(dstf)+"] "+firstStartIdx+" , "+firstLength);
        logger.debug("extract second ["+new String(dsts)+"] "+secondStartIdx+" , "+secondlength);
        // There is no try here, so a slice outside the buffer throws to the caller instead of
        // returning null. Both parts are decoded with the platform default charset.
        return new String(dstf)+ new String(dsts);	
	}

	public void setFirstLength(int firstLength) {
		this.firstLength = firstLength;
	}

	public void setSecondlength(int secondlength) {
		this.secondlength = secondlength;
	}

	public void setFirstStartIdx(int firstStartIdx) {
		this.firstStartIdx = firstStartIdx;
	}

	public void setSecondStartIdx(int secondStartIdx) {
		this.secondStartIdx = secondStartIdx;
	}

	@Override
	public String extract(String id, ChannelBuffer buffer) {
		return extract(buffer);
	}
}
