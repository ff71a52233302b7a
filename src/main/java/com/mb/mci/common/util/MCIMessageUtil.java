package com.mb.mci.common.util;

import com.mb.mci.common.constraint.MCIMessageConst;
import com.mb.mci.common.message.MCIMessage;

import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * MCIMessage를 ChannelBuffer로 변환하는 Util.
 * 메시지는 기본헤더 + 전문부(가변)로 구성
 */
public class MCIMessageUtil {

	private static final Log logger = LogFactory.getLog(MCIMessageUtil.class);

	/**
	 * @param msg MCIMessage로부터 채널버퍼 변환
	 */
	public static ChannelBuffer toChannelBuffer(MCIMessage msg, ByteOrder endianess, int estimatedLength) {
		logger.info("length:"+estimatedLength);
		// estimatedLength only sizes the first allocation; the dynamic buffer grows if the message
		// is longer.
		ChannelBuffer buf = ChannelBuffers.dynamicBuffer(endianess, estimatedLength);
		// Header fields are written in this fixed order and width and the receiver parses them by
		// position, so reordering or resizing any field shifts every later field.
		buf.writeBytes(MTUtil.makeMTBytes(msg.getTran_code(), "A", MCIMessageConst.TRAN_CODE));
		// The length field holds 205 plus the body length, so a 100-byte body writes 305.
		buf.writeBytes(MTUtil.makeMTBytes(Integer.toString(205+msg.getData().length), "N", MCIMessageConst.TRAN_LEN));
		buf.writeBytes(MTUtil.makeMTBytes(msg.getTran_seq(), "A", MCIMessageConst.TRAN_SEQ));
		buf.writeBytes(MTUtil.makeMTBytes(msg.getTran_date(), "A", MCIMessageConst.TRAN_DATE));
		buf.writeBytes(MTUtil.makeMTBytes(msg.getTime_out(), "N", MCIMessageConst.TIME_OUT));
		buf.writeBytes(MTUtil.makeMTBytes(msg.getTran_mode(), "A", MCIMessageConst.TRAN_MODE));
		buf.writeBytes(MTUtil.makeMTBytes(msg.getTran_channel(), "A", MCIMessageConst.TRAN_CHANNEL));
		buf.writeBytes(MTUtil.makeMTBytes(msg.getTran_source(), "A", MCIMessageConst.TRAN_SOURCE));
		buf.writeBytes(MTUtil.makeMTBytes(msg.getTran_dest(), "A", MCIMessageConst.TRAN_DEST));
		buf.writeBytes(MTUtil.makeMTBytes(msg.getTran_level(), "A", MCIMessageConst.TRAN_LEVEL));
		buf.writeBytes(MTUtil.makeMTBytes(msg.getTran_resp(), "N", MCIMessageConst.TRAN_RESP));
		buf.writeBytes(MTUtil.makeMTBytes(msg.getTran_resp_msg(), "A", MCIMessageConst.TRAN_RESP_MSG));
		buf.writeBytes(msg.getData());
		logger.info(buf);
		return buf;
	}

}
