/*
 * Turns a ChannelBuffer holding exactly one frame into an MCIMessage by reading twelve header
 * fields in sequence, each read advancing the reader index, and keeping the remainder as the
 * payload; objects that are not buffers pass through unchanged.
 */
package com.mb.mci.common.codec;

import com.mb.mci.common.constraint.MCIMessageConst;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.util.MTUtil;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One whole frame to an MCIMessage: the inverse of MCIMessageEncoder. The 12 header fields are read
 * in the encoder's order by MCIMessageConst widths and trimmed; the rest of the frame is the data.
 */
public class MCIMessageDecoder extends OneToOneDecoder {

	private static Logger logger = LoggerFactory.getLogger(MCIMessageDecoder.class);

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		if (!(msg instanceof ChannelBuffer)) {
			return msg;
		}

		ChannelBuffer buf = (ChannelBuffer) msg;

		MCIMessage mciMsg = new MCIMessage();
		// Each readField call consumes its width from the buffer, so reordering these calls shifts
		// every later field.
		mciMsg.setTran_code(readField(buf, MCIMessageConst.TRAN_CODE));
		mciMsg.setTran_len(readField(buf, MCIMessageConst.TRAN_LEN));
		mciMsg.setTran_seq(readField(buf, MCIMessageConst.TRAN_SEQ));
		mciMsg.setTran_date(readField(buf, MCIMessageConst.TRAN_DATE));
		mciMsg.setTime_out(readField(buf, MCIMessageConst.TIME_OUT));
		mciMsg.setTran_mode(readField(buf, MCIMessageConst.TRAN_MODE));
		mciMsg.setTran_channel(readField(buf, MCIMessageConst.TRAN_CHANNEL));
		mciMsg.setTran_source(readField(buf, MCIMessageConst.TRAN_SOURCE));
		mciMsg.setTran_dest(readField(buf, MCIMessageConst.TRAN_DEST));
		mciMsg.setTran_level(readField(buf, MCIMessageConst.TRAN_LEVEL));
		mciMsg.setTran_resp(readField(buf, MCIMessageConst.TRAN_RESP));
		mciMsg.setTran_resp_msg(readField(buf, MCIMessageConst.TRAN_RESP_MSG));

		// The payload may be empty; a frame shorter than the header fails before this point, since
		// readBytes throws when too few bytes remain.
		byte[] data = new byte[buf.readableBytes()];
		buf.readBytes(data);
		mciMsg.setData(data);

		logger.debug("[DECODER           ] {}", mciMsg);
		return mciMsg;
	}

	private static String readField(ChannelBuffer buf, int len) {
		byte[] field = new byte[len];
		buf.readBytes(field);
		// Fields are decoded as KSC5601 and trimmed, so space padding is lost on both sides.
		return new String(field, MTUtil.KSC5601).trim();
	}
}
