/*
 * Splits a byte stream into frames that each start with a 6-byte header and joins continued
 * payloads into one buffer. The header holds two fixed marker bytes, a big-endian payload length
 * in bytes 2–3, a continuation flag in byte 4 and a zero byte 5. decode peeks at the header,
 * validates it and waits until the whole payload is readable. It then emits the payload, or keeps
 * a copy in decodeDataList until a final-flagged frame arrives, when list2ChannelBuffer joins the
 * stored pieces.
 */
package com.mb.mci.common.codec;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

public class CISCOX25TranslationBasedFrameDecoder extends FrameDecoder {
	        
	private final Log log = LogFactory.getLog(CISCOX25TranslationBasedFrameDecoder.class);
	
	
	/**
	 * Fragments of a message whose final frame has not arrived yet, or null when none are pending.
	 * This list belongs to the decoder instance, so fragments from different connections would mix
	 * if one instance were shared.
	 */
	ArrayList<ChannelBuffer> decodeDataList;

	final int headerLength = 6;
	final byte headerMagic0 = (byte) 0xD7;	// D7 4A
	final byte headerMagic1 = (byte) 0x4A;
	
	final byte finalFlag = (byte) 0x00;
	final byte moreFlag = (byte) 0x01;
	
	// Last header byte
	final byte headerLastByte = (byte) 0x00;
	
	//More Data
	final int  moreDataIndex = 4;
	
	// Data Frame Start
	final int nextDataOffset = 0;
	
	/**
	 * Returns null both when more bytes are needed and when a non-final fragment was stored, which
	 * makes FrameDecoder wait for more input. A bad header throws with the reader index still at
	 * the frame start.
	 */
	protected Object decode(ChannelHandlerContext ctx, Channel channel,
			ChannelBuffer buffer) throws Exception {
		int startIdx = buffer.readerIndex();
		log.debug("get buffer" + buffer);
		if (buffer.readableBytes() >= headerLength) {
			
			log.debug("now buffer Length : " + buffer.readableBytes());
			
			byte[] header =  new byte[headerLength];
			buffer.readBytes(header);
			// The reader index is rewound after peeking, so a partial frame stays unread for the
			// next call.
			buffer.readerIndex(startIdx);
			
			if (!isheaderValidation(header)){
				throw new Exception("Header Validation Error");
			}
			
			int mtLength = getCISCOHeaderLength(header);
			log.debug("mt Length : " + mtLength );
			
			int totalMtLength = headerLength + mtLength;
			// For example, a payload length of 300 needs 306 readable bytes; with fewer, nothing
			// is consumed.
			if (totalMtLength  > buffer.readableBytes()) {
				return null;
			}
			
			buffer.readerIndex(startIdx + headerLength);
			
			ChannelBuffer sliceCB = buffer.readSlice(mtLength);
			
			buffer.readerIndex(startIdx+ mtLength + headerLength);
			
			if(isMoreDataFinal(header[moreDataIndex])){
				log.debug("final sign");
				if(decodeDataList == null){
					log.debug("#### return "  + sliceCB);
					return sliceCB;
				}else{
					// The copy keeps the stored fragment separate from the shared input buffer
					// once those bytes are consumed.
					decodeDataList.add(ChannelBuffers.copiedBuffer(sliceCB));
					ChannelBuffer sumCB = list2ChannelBuffer();  
					// Clearing the list lets the next message start a fresh fragment list.
					decodeDataList = null;
					log.debug("#### 연결해서 내려보냄");
					return sumCB;
				}
			}else{
				// more fragments follow: keep a copy until the final one arrives
				log.debug("more sign");
				if(decodeDataList == null){
					decodeDataList = new ArrayList<ChannelBuffer>();
				}
				decodeDataList.add(ChannelBuffers.copiedBuffer(sliceCB));
				return null;
			}
		}else{
			return null;
		}
	}

	private void print(ChannelBuffer sliceCB) {
		ChannelBuffer cb = ChannelBuffers.copiedBuffer(sliceCB);
		byte[] data = new byte[cb.readableBytes()];
		cb.readBytes(data);
		log.debug("data : " + new String(data));
	}

	/**
	 * Wraps the stored fragments in arrival order without copying them again, so fragments of 100
	 * and 40 bytes become one 140-byte buffer.
	 */
	protected ChannelBuffer list2ChannelBuffer() {
		int dataSize =  decodeDataList.size();
		ChannelBuffer[] buffers = new ChannelBuffer[dataSize];
		decodeDataList.toArray(buffers);
		ChannelBuffer merged = ChannelBuffers.wrappedBuffer(buffers);
		return merged;
	}

	// payload length is the big-endian value of header bytes 2 and 3
	protected static int getCISCOHeaderLength(byte[] header){
		int result = 0;
		
		// Masking with 0xFF stops bytes of 0x80 or more from sign-extending. For example, bytes
		// 0x01 and 0x2C give 256 + 44 = 300.
		result += ((header[2] & 0x000000FF)<<8) + (header[3] & 0x000000FF);
			
		return result;
	}
	
	/**
	 * Any flag other than 0x00 or 0x01 throws, though decode has already rejected such headers
	 * through isheaderValidation.
	 */
	protected boolean isMoreDataFinal(byte data) throws Exception{
		if (data == finalFlag){
			return true;
		}else if(data == moreFlag){
			return false;
		}
		throw new Exception();
	}
		 
	/**
	 * Returns false for a wrong marker, flag or last byte, and throws only when the array is not
	 * exactly headerLength long.
	 */
	protected boolean isheaderValidation(byte[] data) throws Exception{
		if (data.length == headerLength){
			if(data[0] !=  headerMagic0 ||
					data[1] !=  headerMagic1 ||
					(data[moreDataIndex] !=  finalFlag 	 && 
					data[moreDataIndex] !=  moreFlag) 	 ||
					data[5] !=  headerLastByte)
				return false;
			else {
				return true;
			}
		}else{
			throw new Exception();
		}
	}

}
