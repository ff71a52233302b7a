/*
 * Sends an MCIMessage's data bytes exactly as they are, with no header, wrapped in a
 * ChannelBuffer. Other objects pass through untouched. At debug level it logs the code, the
 * sequence and a hex view of the data.
 */
package com.mb.mci.common.codec;

import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.util.HexViewer;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MCIMessageDataEncoder extends OneToOneEncoder {

	private static Logger logger = LoggerFactory.getLogger(MCIMessageDataEncoder.class);
	
	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		if (!(msg instanceof MCIMessage)) {
			return msg;
		}
		
		MCIMessage mciMsg = ((MCIMessage) msg);
		if (logger.isDebugEnabled()) {
            logger.debug("encode data [{}]: \n {}", mciMsg.getTran_code() + "," + mciMsg.getTran_seq(), HexViewer.view(mciMsg.getData()));
		}
		
		// Wrapping shares the array instead of copying it.
		ChannelBuffer retBuf = ChannelBuffers.wrappedBuffer(mciMsg.getData());
		return retBuf;
	}

}
