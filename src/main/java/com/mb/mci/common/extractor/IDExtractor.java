package com.mb.mci.common.extractor;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * Reads the tran code of a message out of its buffer.
 */
public interface IDExtractor {
	String extract(ChannelBuffer buffer);
}
