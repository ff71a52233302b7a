/*
 * Turns each framed ChannelBuffer into an MCIMessage. The injected IDExtractor supplies the
 * transaction code, and the optional SeqExtractor derives a sequence number from that code and the
 * buffer. The channel id becomes the channel field, and all readable bytes become the data.
 * Objects that are not buffers pass through unchanged.
 */
package com.mb.mci.common.codec;

import com.mb.mci.common.extractor.IDExtractor;
import com.mb.mci.common.extractor.SeqExtractor;
import com.mb.mci.common.message.MCIMessage;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MCIMessageDataDecoder extends OneToOneDecoder {

	private static Logger logger = LoggerFactory.getLogger(MCIMessageDataDecoder.class);
	
	/**
	 * This must be set before any buffer is decoded, because unlike seqExtractor it is used
	 * without a null check.
	 */
	IDExtractor idExtractor;
	SeqExtractor seqExtractor;
	
	public IDExtractor getIdExtractor() {
		return idExtractor;
	}

	public void setIdExtractor(IDExtractor idExtractor) {
		this.idExtractor = idExtractor;
	}

	public SeqExtractor getSeqExtractor() {
		return seqExtractor;
	}

	public void setSeqExtractor(SeqExtractor seqExtractor) {
		this.seqExtractor = seqExtractor;
	}
	
	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		if (!(msg instanceof ChannelBuffer)) {
			return msg;
		}
		
		ChannelBuffer buffer = ((ChannelBuffer) msg);
		byte[] data = new byte[buffer.readableBytes()];
		// Reads by absolute index, which leaves the reader index untouched for the extractors.
		buffer.getBytes(0,data);
		
		MCIMessage mciMsg = new MCIMessage();
		String tranCode = idExtractor.extract(buffer);
		if (tranCode != null) {
			mciMsg.setTran_code(tranCode.trim());
		}
		if (seqExtractor != null) {
			mciMsg.setTran_seq(seqExtractor.extract(tranCode, buffer));
		}
		mciMsg.setTran_channel(channel.getId() + "");
		
		mciMsg.setData(data);

		return mciMsg;
	}

}
