package com.mb.mci.common.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LineIgnoreBufferedInputStream extends BufferedInputStream {

	public LineIgnoreBufferedInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Fills b with up to b.length bytes, dropping every CR and LF, so a fixed-length record split
	 * across lines reads as one block. Returns the number of bytes stored, or -1 when nothing but
	 * line breaks was left.
	 */
	public int readIgnoreLine(byte[] b) throws IOException {
		int off = 0;
		int len = (b == null) ? 0 : b.length;
		if (b == null) {
			throw new NullPointerException();
		} else if (off < 0 || off > b.length || len < 0
				|| (off + len) > b.length || (off + len) < 0) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return 0;
		}

		// The first byte is read on its own so that end of stream before any data gives -1 rather
		// than 0.
		int c = this.read();
		if (c == -1) {
			return -1;
		}

		// -1이 아닐 경우
		while( c =='\n' || c == '\r' ) {
			c = this.read();
		}
		// 줄바꿈만 남아 있다가 스트림이 끝난 경우
		if (c == -1) {
			return -1;
		}
		b[off] = (byte)c;

		int i = 1;
		try {
			for (; i < len; i++) {
				c = this.read();
				if (c == -1) {
					break;
				}
				
				if ( b != null ) { 
					if (c != '\n' && c != '\r') {
						b[off + i] = (byte) c;
					} else {
						// Undoes the coming i++, so a line break takes no slot and the loop ends
						// only after len data bytes or end of stream.
						i--;
					}
				}
			}
		} catch (IOException ee) {
		}
		return i;
	}
	public static void main( String[] args ) {
		try {
			FileInputStream in = new FileInputStream("C:/TEMP/KFTC/OUT/EA13888x") ;
			LineIgnoreBufferedInputStream libis = new LineIgnoreBufferedInputStream(in);
			while(true) {
				// A new buffer each pass keeps a short last record from showing bytes left over
				// from the previous one.
				byte[] b = new byte[4064];
				int cnt = libis.readIgnoreLine(b);
				if ( cnt == -1 ) {
					break;
				}
				System.out.println("|"+new String(b)+"|\n\n");
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
}
