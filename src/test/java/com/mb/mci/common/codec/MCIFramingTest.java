/*
 * Encodes MCIMessages with MCIMessageEncoder and decodes them with MCIMessageDecoder, either alone
 * or behind the length-field frame decoder. The tests check that fields round-trip and are padded,
 * that frames are rebuilt across any read boundaries, and that the stream recovers after a frame
 * that is too long. With these fields the header is 185 bytes, since 192 minus 7 data bytes leaves
 * 185.
 */
package com.mb.mci.common.codec;

import static org.junit.Assert.*;

import com.mb.mci.common.codec.factory.LengthFieldBasedFrameDecoderFactory;
import com.mb.mci.common.constraint.MCIMessageConst;
import com.mb.mci.common.message.MCIMessage;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelUpstreamHandler;
import org.jboss.netty.handler.codec.embedder.CodecEmbedderException;
import org.jboss.netty.handler.codec.embedder.DecoderEmbedder;
import org.jboss.netty.handler.codec.embedder.EncoderEmbedder;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;
import org.junit.Test;

public class MCIFramingTest {

	/** ICommunicator's framing: 8 ASCII digits at offset 20 holding the whole frame length. */
	static LengthFieldBasedFrameDecoderFactory mciFraming(int maxFrameLength, boolean characterLength) {
		LengthFieldBasedFrameDecoderFactory f = new LengthFieldBasedFrameDecoderFactory();
		f.setMaxFrameLength(maxFrameLength);
		f.setLengthFieldOffset(20);
		f.setLengthFieldLength(8);
		// A field of 00000192 minus the 28 bytes already read leaves 164 bytes still to wait for.
		f.setLengthAdjustment(-28);
		// Nothing is stripped, so MCIMessageDecoder receives the frame including its header.
		f.setInitialBytesToStrip(0);
		f.setCharacterLength(characterLength);
		return f;
	}

	static MCIMessage message(String code, String seq, String data) {
		MCIMessage msg = new MCIMessage();
		msg.setTran_code(code);
		msg.setTran_seq(seq);
		msg.setTran_date("20261217120000");
		msg.setTime_out("5");
		msg.setTran_mode("S");
		msg.setTran_channel("CH1");
		msg.setTran_source("API");
		msg.setTran_dest("한글 DEST");
		msg.setTran_level("TEST");
		msg.setTran_resp("0");
		msg.setTran_resp_msg("OK");
		// Null data is allowed, and the decoder returns it as an empty array.
		msg.setData(data == null ? null : data.getBytes());
		return msg;
	}

	static ChannelBuffer encode(MCIMessage msg) {
		EncoderEmbedder<ChannelBuffer> enc = new EncoderEmbedder<ChannelBuffer>(new MCIMessageEncoder());
		enc.offer(msg);
		return enc.poll();
	}

	@Test
	public void decoderIsTheInverseOfTheEncoder() {
		ChannelBuffer frame = encode(message("TR001", "42", "payload"));
		assertEquals(MCIMessageConst.COMMON_MCI_HEADER + 7, frame.readableBytes());

		DecoderEmbedder<MCIMessage> dec = new DecoderEmbedder<MCIMessage>(new MCIMessageDecoder());
		dec.offer(frame);
		MCIMessage out = dec.poll();
		assertEquals("TR001", out.getTran_code());
		assertEquals("00000192", out.getTran_len());
		assertEquals("42", out.getTran_seq());
		assertEquals("20261217120000", out.getTran_date());
		// Short values come back padded: a time_out of "5" as "05" and a resp of "0" as "0000".
		assertEquals("05", out.getTime_out());
		assertEquals("S", out.getTran_mode());
		assertEquals("CH1", out.getTran_channel());
		assertEquals("API", out.getTran_source());
		assertEquals("한글 DEST", out.getTran_dest());
		assertEquals("TEST", out.getTran_level());
		assertEquals("0000", out.getTran_resp());
		assertEquals("OK", out.getTran_resp_msg());
		assertEquals("payload", new String(out.getData()));

		dec.offer(encode(message("TR002", "1", null)));
		assertEquals(0, dec.poll().getData().length);
	}

	@Test
	public void characterLengthFieldFramesSplitAndJoinedReads() {
		// The first frame is 185 + 5 = 190 bytes and the second 185 + 12 = 197.
		byte[] one = bytes(encode(message("A", "1", "first")));
		byte[] two = bytes(encode(message("B", "2", "second frame")));
		byte[] all = new byte[one.length + two.length];
		System.arraycopy(one, 0, all, 0, one.length);
		System.arraycopy(two, 0, all, one.length, two.length);

		DecoderEmbedder<MCIMessage> dec = new DecoderEmbedder<MCIMessage>(
				(ChannelUpstreamHandler) mciFraming(8192, true).createChannelHandler(), new MCIMessageDecoder());
		// a read ending inside the length field, one ending inside the first frame's data, then
		// the rest of the first frame together with the whole second frame
		dec.offer(ChannelBuffers.wrappedBuffer(all, 0, 24));
		// With 190 bytes in the first frame, the reads cover bytes 0–23, then 24–183, then 184 to
		// the end.
		dec.offer(ChannelBuffers.wrappedBuffer(all, 24, one.length - 30));
		// No message comes out until a whole frame is buffered.
		assertNull(dec.peek());
		dec.offer(ChannelBuffers.wrappedBuffer(all, one.length - 6, all.length - one.length + 6));
		assertEquals("first", new String(dec.poll().getData()));
		assertEquals("second frame", new String(dec.poll().getData()));
		assertNull(dec.poll());
	}

	@Test
	public void tooLongFrameIsDiscardedAndReported() {
		// 200 data bytes make a 385-byte frame, over the 300-byte limit.
		byte[] big = bytes(encode(message("BIG", "1", new String(new char[200]).replace('\0', 'x'))));
		DecoderEmbedder<ChannelBuffer> dec = new DecoderEmbedder<ChannelBuffer>(
				(ChannelUpstreamHandler) mciFraming(300, true).createChannelHandler());
		// This first part already holds the length field, but no failure is expected until the
		// rest of the frame arrives.
		dec.offer(ChannelBuffers.wrappedBuffer(big, 0, 100));
		try {
			dec.offer(ChannelBuffers.wrappedBuffer(big, 100, big.length - 100));
			fail("too long frame passed");
		} catch (CodecEmbedderException e) {
			assertTrue(e.getCause() instanceof TooLongFrameException);
		}
		// the whole oversized frame was skipped: the next one decodes
		dec.offer(encode(message("SMALL", "2", "ok")));
		// 187 is the 185-byte header plus "ok". Framing leaves the frame undecoded here.
		assertEquals(187, dec.poll().readableBytes());

		// a length field that is not a number fails as NumberFormatException, which the route
		// handlers answer by closing the channel
		try {
			// The 40 'x' bytes put non-digits where the length field is read, at offsets 20 to 27.
			new DecoderEmbedder<ChannelBuffer>((ChannelUpstreamHandler) mciFraming(300, true).createChannelHandler())
					.offer(ChannelBuffers.wrappedBuffer(new String(new char[40]).replace('\0', 'x').getBytes()));
			fail("garbage length field passed");
		} catch (CodecEmbedderException e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
	}

	static byte[] bytes(ChannelBuffer buf) {
		byte[] b = new byte[buf.readableBytes()];
		buf.readBytes(b);
		return b;
	}
}
