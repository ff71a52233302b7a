package com.mb.mci.common.codec;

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
		int totalLen = 185 + dataLen;
		
		ChannelBuffer buf = ChannelBuffers.dynamicBuffer(totalLen);
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_code(),"A",20));
		buf.writeBytes(MTUtil.makeMTBytes(Integer.toString(totalLen),"N",8));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_seq(),"A",32));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_date(),"A",14));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTime_out(),"N",2));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_mode(),"A",1));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_channel(),"A",20));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_source(),"A",30));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_dest(),"A",30));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_level(),"A",4));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_resp(),"N",4));
		buf.writeBytes(MTUtil.makeMTBytes(mciMsg.getTran_resp_msg(),"A",20));
		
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
