package com.mb.mci.common.extractor;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * Reads the tran sequence of a message with the given tran code out of its buffer.
 */
public interface SeqExtractor {
	String extract(String id, ChannelBuffer buffer);
}
