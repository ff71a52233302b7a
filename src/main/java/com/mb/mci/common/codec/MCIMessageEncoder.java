package com.mb.mci.common.codec;

import com.mb.mci.common.constraint.MCIMessageConst;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.util.MTUtil;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MCIMessageEncoder extends OneToOneEncoder {

	private static Logger logger = LoggerFactory.getLogger(MCIMessageEncoder.class);
	
	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		if (!(msg instanceof MCIMessage)) {
			return msg;
		}
		
		MCIMessage mciMsg = (MCIMessage) msg;
		
		int dataLen = mciMsg.getData() == null ? 0 : mciMsg.getData().length;
		int totalLen = MCIMessageConst.COMMON_MCI_HEADER + dataLen;
		
		ChannelBuffer buf = ChannelBuffers.dynamicBuffer(totalLen);
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_code(),"A",MCIMessageConst.TRAN_CODE));
		buf.writeBytes(MTUtil.makeMTBytes(Integer.toString(totalLen),"N",MCIMessageConst.TRAN_LEN));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_seq(),"A",MCIMessageConst.TRAN_SEQ));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_date(),"A",MCIMessageConst.TRAN_DATE));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTime_out(),"N",MCIMessageConst.TIME_OUT));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_mode(),"A",MCIMessageConst.TRAN_MODE));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_channel(),"A",MCIMessageConst.TRAN_CHANNEL));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_source(),"A",MCIMessageConst.TRAN_SOURCE));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_dest(),"A",MCIMessageConst.TRAN_DEST));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_level(),"A",MCIMessageConst.TRAN_LEVEL));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_resp(),"N",MCIMessageConst.TRAN_RESP));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_resp_msg(),"A",MCIMessageConst.TRAN_RESP_MSG));
		
		if (mciMsg.getData() != null) {
		    buf.writeBytes(mciMsg.getData());
		}
		
		if (logger.isDebugEnabled()) {
			int nativeMtLen = buf.readableBytes();
			byte[] nativeMt = new byte[nativeMtLen];
			buf.getBytes(0, nativeMt);
			logger.debug("ENCODER : [" + nativeMtLen + "]|" + new String(nativeMt).replace('\u0000', '_') + "|");
		}
		
		return buf;
	}

}
