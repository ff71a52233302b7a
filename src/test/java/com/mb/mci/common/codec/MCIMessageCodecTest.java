/*
 * Covers MCIMessageDataDecoder and MCIMessageDataEncoder with the extractors that take tran_code
 * and tran_seq from raw bytes. It also checks the fixed-width header that MCIMessageEncoder and
 * MCIMessageUtil.toChannelBuffer write as KSC5601 text. Last, it checks that the
 * ObjectDecoderFactory decoder refuses other classes and oversized frames. The decode and encode
 * helpers pass one message through a fresh embedder each time.
 */
package com.mb.mci.common.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mb.mci.common.codec.factory.ObjectDecoderFactory;
import com.mb.mci.common.extractor.HexMappingExtractor;
import com.mb.mci.common.extractor.IDExtractor;
import com.mb.mci.common.extractor.MappingSeqExtractor;
import com.mb.mci.common.extractor.SeqExtractor;
import com.mb.mci.common.extractor.SimpleExtractor;
import com.mb.mci.common.extractor.TwoKindsExtractor;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.util.MCIMessageUtil;

import java.io.File;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelDownstreamHandler;
import org.jboss.netty.channel.ChannelUpstreamHandler;
import org.jboss.netty.handler.codec.embedder.CodecEmbedderException;
import org.jboss.netty.handler.codec.embedder.DecoderEmbedder;
import org.jboss.netty.handler.codec.embedder.EncoderEmbedder;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;
import org.jboss.netty.handler.codec.serialization.ObjectEncoder;
import org.junit.Test;

public class MCIMessageCodecTest {

	/**
	 * Needed because the Korean resp_msg bytes only read back correctly in this charset.
	 */
	static final Charset KSC5601 = Charset.forName("KSC5601");

	static MCIMessage decode(IDExtractor id, SeqExtractor seq, byte[] bytes) {
		MCIMessageDataDecoder decoder = new MCIMessageDataDecoder();
		decoder.setIdExtractor(id);
		// A null seq extractor is allowed, and tran_seq then stays null.
		decoder.setSeqExtractor(seq);
		DecoderEmbedder<MCIMessage> embedder = new DecoderEmbedder<MCIMessage>(decoder);
		embedder.offer(ChannelBuffers.wrappedBuffer(bytes));
		return embedder.poll();
	}

	static byte[] encode(ChannelDownstreamHandler handler, Object msg) {
		EncoderEmbedder<ChannelBuffer> embedder = new EncoderEmbedder<ChannelBuffer>(handler);
		embedder.offer(msg);
		ChannelBuffer cb = embedder.poll();
		byte[] out = new byte[cb.readableBytes()];
		cb.readBytes(out);
		return out;
	}

	@Test
	public void extractorsFillCodeAndSeqAndDataRoundTrips() {
		byte[] bytes = "TX01  SEQ1payload".getBytes();
		SimpleExtractor code = new SimpleExtractor();
		code.setStartIdx(0);
		code.setLength(6);
		SimpleExtractor seq = new SimpleExtractor();
		seq.setStartIdx(6);
		seq.setLength(4);
		// Bytes 0–5 "TX01  " come back trimmed as "TX01", and bytes 6–9 give "SEQ1".
		MCIMessage msg = decode(code, seq, bytes);
		assertEquals("TX01", msg.getTran_code());
		assertEquals("SEQ1", msg.getTran_seq());
		// The decoder fills in a channel even though the input carries none.
		assertNotNull(msg.getTran_channel());
		// The data encoder writes only data, and that is exactly the input bytes.
		assertArrayEquals(bytes, encode(new MCIMessageDataEncoder(), msg));

		TwoKindsExtractor two = new TwoKindsExtractor();
		two.setFirstStartIdx(0);
		two.setFirstLength(2);
		two.setSecondStartIdx(6);
		two.setSecondlength(3);
		// Bytes 0–1 "TX" and bytes 6–8 "SEQ" are joined.
		msg = decode(two, null, bytes);
		assertEquals("TXSEQ", msg.getTran_code());
		assertNull(msg.getTran_seq());

		// the byte at 0 as Integer.toHexString, mapped; the seq range looked up by that code
		HexMappingExtractor hex = new HexMappingExtractor();
		hex.setMapping(Collections.singletonMap("5", "TX05"));
		MappingSeqExtractor mapSeq = new MappingSeqExtractor();
		HashMap<String, String> ranges = new HashMap<String, String>();
		ranges.put("TX05", "1,4");
		ranges.put("default", "0,0");
		mapSeq.setTranCodeMap(ranges);
		// Byte 5 becomes "5" and maps to "TX05". That code's range "1,4" is read as start and
		// length, giving "ABCD".
		msg = decode(hex, mapSeq, new byte[] { 5, 'A', 'B', 'C', 'D', 'E' });
		assertEquals("TX05", msg.getTran_code());
		assertEquals("ABCD", msg.getTran_seq());
		// "7f" has no mapping, so it is kept as is. The "default" range "0,0" has length 0, giving
		// an empty seq.
		msg = decode(hex, mapSeq, new byte[] { 0x7f, 'A', 'B', 'C', 'D', 'E' });
		assertEquals("7f", msg.getTran_code());
		assertEquals("", msg.getTran_seq());
	}

	@Test
	public void encoderWritesFixedHeaderThenData() throws Exception {
		MCIMessage msg = new MCIMessage();
		msg.setTran_code("TC01");
		msg.setTran_seq("S1");
		msg.setTime_out("30");
		msg.setTran_dest("HOST");
		msg.setTran_resp("7");
		msg.setTran_resp_msg("\uc815\uc0c1");
		msg.setData("DATA".getBytes());
		// two Korean characters take 4 of the 20 bytes in KSC5601
		String header = String.format("%-20s%08d%-32s%-14s%-2s%-1s%-20s%-30s%-30s%-4s%-4s", "TC01", 189, "S1", "", "30",
				"", "", "", "HOST", "", "0007") + "\uc815\uc0c1" + String.format("%16s", "");
		byte[] out = encode(new MCIMessageEncoder(), msg);
		// The field widths add up to 185 header bytes, and 4 data bytes make 189, which the length
		// field holds. The resp "7" is zero-padded on the left, while the other fields are
		// space-padded on the right.
		assertEquals(189, out.length);
		assertEquals(header + "DATA", new String(out, KSC5601));

		// MCIMessageUtil writes the same header but counts 205 + data in the length field
		ChannelBuffer cb = MCIMessageUtil.toChannelBuffer(msg, ByteOrder.BIG_ENDIAN, 10);
		assertEquals(header.replace("00000189", "00000209") + "DATA", cb.toString(KSC5601));
	}

	static Object objectDecode(ChannelBuffer in) {
		// A new decoder is made for each call, so a refused input leaves nothing behind for the
		// next.
		DecoderEmbedder<Object> dec = new DecoderEmbedder<Object>(
				(ChannelUpstreamHandler) new ObjectDecoderFactory().createChannelHandler());
		dec.offer(in);
		return dec.poll();
	}

	@Test
	public void objectDecoderTakesMCIMessagesOnly() {
		MCIMessage msg = new MCIMessage();
		msg.setTran_code("TC01");
		msg.setData("DATA".getBytes());
		MCIMessage back = (MCIMessage) objectDecode(ChannelBuffers.wrappedBuffer(encode(new ObjectEncoder(), msg)));
		assertEquals("TC01", back.getTran_code());
		assertArrayEquals("DATA".getBytes(), back.getData());

		// another class, and a frame over 1 MiB
		ChannelBuffer big = ChannelBuffers.buffer(4 + 2000000);
		// The 4-byte prefix claims 2,000,000 bytes, more than 1 MiB's 1,048,576. Moving
		// writerIndex to capacity makes the whole body look present.
		big.writeInt(2000000);
		big.writerIndex(big.capacity());
		// A serialized File must fail with SecurityException, and the oversized frame with
		// TooLongFrameException.
		Object[][] refused = { { ChannelBuffers.wrappedBuffer(encode(new ObjectEncoder(), new File("x"))), SecurityException.class },
				{ big, TooLongFrameException.class } };
		for (Object[] r : refused) {
			try {
				// objectDecode has to throw here. fail's AssertionError is not a
				// CodecEmbedderException, so it escapes the catch and fails the test.
				fail("decoded " + objectDecode((ChannelBuffer) r[0]));
			} catch (CodecEmbedderException e) {
				assertTrue(e.getCause().toString(), ((Class<?>) r[1]).isInstance(e.getCause()));
			}
		}
	}
}
