/*
 * Runs CISCOBufferUtils.CISCOMTConverter output through CISCOX25TranslationBasedFrameDecoder in a
 * DecoderEmbedder. The first test checks that converted messages come back whole, whatever the
 * read sizes. The second checks that malformed headers are rejected.
 */
package com.mb.mci.common.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static java.nio.charset.StandardCharsets.US_ASCII;

import com.mb.mci.common.util.CISCOBufferUtils;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.embedder.CodecEmbedderException;
import org.jboss.netty.handler.codec.embedder.DecoderEmbedder;
import org.junit.Test;

public class CISCOX25TranslationBasedFrameDecoderTest {

	@Test
	public void joinsFragmentsArrivingInPieces() {
		String text = "1234567890abcdefghijklmnopqrstuvwxyz1234567890";
		// Two converted messages are joined in one stream: the 46-byte text and "short", each
		// converted with argument 16.
		ChannelBuffer stream = ChannelBuffers.wrappedBuffer(CISCOBufferUtils.CISCOMTConverter(text.getBytes(), 16),
				CISCOBufferUtils.CISCOMTConverter("short".getBytes(), 16));
		DecoderEmbedder<ChannelBuffer> embedder = new DecoderEmbedder<ChannelBuffer>(new CISCOX25TranslationBasedFrameDecoder());
		// 7-byte reads cut headers and data anywhere
		while (stream.readable()) {
			// Math.min lets the last piece be shorter than 7 bytes. readBytes moves the reader
			// index forward.
			embedder.offer(stream.readBytes(Math.min(7, stream.readableBytes())));
		}
		// After finish, the polls return each original message in order and then null.
		embedder.finish();
		assertEquals(text, embedder.poll().toString(US_ASCII));
		assertEquals("short", embedder.poll().toString(US_ASCII));
		assertNull(embedder.poll());
	}

	@Test
	public void rejectsHeaderWhenAnyTestFails() {
		byte[][] headers = { { 0x41, 0x42, 0, 3, 0, 0 }, { (byte) 0xD7, 0x4A, 0, 3, 2, 0 }, { (byte) 0xD7, 0x4A, 0, 3, 0, 9 } };
		for (byte[] header : headers) {
			// A fresh embedder per header keeps one failure from leaving state behind for the
			// next.
			DecoderEmbedder<ChannelBuffer> embedder = new DecoderEmbedder<ChannelBuffer>(new CISCOX25TranslationBasedFrameDecoder());
			try {
				embedder.offer(ChannelBuffers.wrappedBuffer(header, "xyz".getBytes()));
				fail("decoded " + embedder.poll());
			} catch (CodecEmbedderException e) {
				// The embedder wraps the decoder's exception, so its cause holds the message.
				assertEquals("Header Validation Error", e.getCause().getMessage());
			}
		}
	}
}
