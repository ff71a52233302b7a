/*
 * Creates a fresh frame decoder for each pipeline from the values given to its setters, which are
 * copied at creation, so later setter calls only affect decoders made afterwards. The nested
 * decoder reads an ASCII-digit length prefix and keeps state across the decode calls of one
 * connection: a frame above maxFrameLength is skipped as its bytes arrive, and the
 * TooLongFrameException is fired only once all of it is gone.
 */
package com.mb.mci.common.codec.factory;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.CorruptedFrameException;
import org.jboss.netty.handler.codec.frame.FrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;
import org.jboss.netty.util.CharsetUtil;

public class LengthFieldBasedFrameDecoderFactory implements ChannelHandlerFactory {

	private int maxFrameLength;
	private int lengthFieldOffset;
	private int lengthFieldLength;
	private int lengthAdjustment;
	private int initialBytesToStrip;
	private boolean characterLength;

	public void setMaxFrameLength(int maxFrameLength) {
		this.maxFrameLength = maxFrameLength;
	}

	public void setLengthFieldOffset(int lengthFieldOffset) {
		this.lengthFieldOffset = lengthFieldOffset;
	}

	public void setLengthFieldLength(int lengthFieldLength) {
		this.lengthFieldLength = lengthFieldLength;
	}

	public void setLengthAdjustment(int lengthAdjustment) {
		this.lengthAdjustment = lengthAdjustment;
	}

	public void setInitialBytesToStrip(int initialBytesToStrip) {
		this.initialBytesToStrip = initialBytesToStrip;
	}

	public void setCharacterLength(boolean characterLength) {
		this.characterLength = characterLength;
	}

	/**
	 * A new decoder per pipeline: with characterLength the length field is read as ASCII decimal
	 * digits, otherwise as Netty's binary length field.
	 */
	@Override
	public ChannelHandler createChannelHandler() {
		if (characterLength) {
			return new CharacterLengthFieldBasedFrameDecoder(maxFrameLength, lengthFieldOffset, lengthFieldLength,
					lengthAdjustment, initialBytesToStrip);
		}
		return new LengthFieldBasedFrameDecoder(maxFrameLength, lengthFieldOffset, lengthFieldLength,
				lengthAdjustment, initialBytesToStrip);
	}

	/**
	 * Netty's LengthFieldBasedFrameDecoder (failFast off) over a length field of ASCII digits: the
	 * frame is the field value + lengthAdjustment + lengthFieldOffset + lengthFieldLength bytes. A
	 * field that is not a number throws NumberFormatException.
	 */
	static class CharacterLengthFieldBasedFrameDecoder extends FrameDecoder {
		private final int maxFrameLength;
		private final int lengthFieldOffset;
		private final int lengthFieldLength;
		/**
		 * The end of the prefix; until this many bytes are readable the length cannot be parsed,
		 * and decode waits.
		 */
		private final int lengthFieldEndOffset;
		private final int lengthAdjustment;
		private final int initialBytesToStrip;
		private boolean discardingTooLongFrame;
		private long tooLongFrameLength;
		private long bytesToDiscard;

		CharacterLengthFieldBasedFrameDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength,
				int lengthAdjustment, int initialBytesToStrip) {
			this.maxFrameLength = maxFrameLength;
			this.lengthFieldOffset = lengthFieldOffset;
			this.lengthFieldLength = lengthFieldLength;
			this.lengthFieldEndOffset = lengthFieldOffset + lengthFieldLength;
			this.lengthAdjustment = lengthAdjustment;
			this.initialBytesToStrip = initialBytesToStrip;
		}

		@Override
		protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
			if (discardingTooLongFrame) {
				// Drops what has arrived of an oversized frame, never more than is left of it,
				// then reports once the remaining count reaches zero.
				int localBytesToDiscard = (int) Math.min(bytesToDiscard, buffer.readableBytes());
				buffer.skipBytes(localBytesToDiscard);
				bytesToDiscard -= localBytesToDiscard;
				failIfDiscarded(ctx);
				return null;
			}

			if (buffer.readableBytes() < lengthFieldEndOffset) {
				return null;
			}

			// Peeks at the digits without moving the reader index, so a frame that is still
			// incomplete is parsed again from its start on the next call.
			String field = buffer.toString(buffer.readerIndex() + lengthFieldOffset, lengthFieldLength,
					CharsetUtil.US_ASCII);
			long frameLength = Long.parseLong(field.trim());
			if (frameLength < 0) {
				buffer.skipBytes(lengthFieldEndOffset);
				throw new CorruptedFrameException("negative pre-adjustment length field: " + frameLength);
			}

			// Example: offset 0, a 4-byte field holding "0010" and adjustment 0 give 10 + 0 + 4 =
			// 14, so the prefix is counted in the frame.
			frameLength += lengthAdjustment + lengthFieldEndOffset;
			if (frameLength < lengthFieldEndOffset) {
				// Only a negative lengthAdjustment can reach this branch; skipping the prefix
				// keeps the next call from rereading the same field.
				buffer.skipBytes(lengthFieldEndOffset);
				throw new CorruptedFrameException("Adjusted frame length (" + frameLength + ") is less "
						+ "than lengthFieldEndOffset: " + lengthFieldEndOffset);
			}

			if (frameLength > maxFrameLength) {
				// Discards the whole frame, then reports it, as Netty does without failFast.
				discardingTooLongFrame = true;
				tooLongFrameLength = frameLength;
				// This is negative when the buffer holds more than the frame; at most frameLength
				// bytes are skipped, and failIfDiscarded then fires at once.
				bytesToDiscard = frameLength - buffer.readableBytes();
				buffer.skipBytes((int) Math.min(frameLength, buffer.readableBytes()));
				failIfDiscarded(ctx);
				return null;
			}

			int frameLengthInt = (int) frameLength;
			if (buffer.readableBytes() < frameLengthInt) {
				return null;
			}

			if (initialBytesToStrip > frameLengthInt) {
				// The frame is consumed before throwing, so decoding resumes at the next frame.
				buffer.skipBytes(frameLengthInt);
				throw new CorruptedFrameException("Adjusted frame length (" + frameLength + ") is less "
						+ "than initialBytesToStrip: " + initialBytesToStrip);
			}
			buffer.skipBytes(initialBytesToStrip);

			int readerIndex = buffer.readerIndex();
			// Example: the 14-byte frame above with initialBytesToStrip 4 drops the four digits
			// and yields 10 bytes.
			int actualFrameLength = frameLengthInt - initialBytesToStrip;
			ChannelBuffer frame = extractFrame(buffer, readerIndex, actualFrameLength);
			// extractFrame leaves the reader index alone, so it is moved past the frame here.
			buffer.readerIndex(readerIndex + actualFrameLength);
			return frame;
		}

		private void failIfDiscarded(ChannelHandlerContext ctx) {
			if (bytesToDiscard <= 0) {
				// The discard state is cleared before firing, so the next decode call starts a
				// fresh frame.
				long length = tooLongFrameLength;
				tooLongFrameLength = 0;
				discardingTooLongFrame = false;
				Channels.fireExceptionCaught(ctx.getChannel(), new TooLongFrameException("Adjusted frame length exceeds "
						+ maxFrameLength + ": " + length + " - discarded"));
			}
		}
	}
}
