/*
 * Looks up a "start,length" entry for the transaction code, falling back to the "default" entry,
 * and returns that slice of the buffer as text.
 */
package com.mb.mci.common.extractor;

import java.util.HashMap;

import org.jboss.netty.buffer.ChannelBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class MappingSeqExtractor implements SeqExtractor {
	private static Logger logger = LoggerFactory
			.getLogger(MappingSeqExtractor.class);
	HashMap<String, String> tranCodeMap;

	public void setTranCodeMap(HashMap<String, String> tranCodeMap) {
	    this.tranCodeMap = tranCodeMap;
	}

	@Override
	public String extract(String tranCode, ChannelBuffer buffer) {
		int length = 0;
		int startIdx = 0;
		String trancdInfo = tranCodeMap.get(tranCode);
		logger.info("[" + tranCode + "] : " +trancdInfo);
		if(trancdInfo == null) {
			trancdInfo = tranCodeMap.get("default");
			if(trancdInfo == null) {
				logger.info("extract is NULL");
				return "";
			}
		}

		// Parsing sits outside the try, so an entry that is not two comma-separated integers
		// throws out of the method.
		String[] infoArr = trancdInfo.split(",");
		startIdx = Integer.valueOf(infoArr[0]);
		length = Integer.valueOf(infoArr[1]);

		// For "10,4", bytes 10 to 13 are returned, while "0,0" means no value and gives an empty
		// string. The absolute read leaves the reader index unmoved.
		if(startIdx == 0 && length == 0) {
			return "";
		}

		try {
			byte[] dst = new byte[length]; 
			buffer.getBytes(startIdx, dst);
			logger.info("extract : " + new String(dst));
			return new String(dst);
		} catch (Exception e) {
		    logger.warn("extract is Exception" + e.getMessage());
		} 

		return "";
	}
}
