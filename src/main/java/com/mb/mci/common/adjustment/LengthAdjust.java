/*
 * Rewrites a message byte array; the implementations here patch its length field.
 */
package com.mb.mci.common.adjustment;

public interface LengthAdjust {

	public byte[] write(byte[] buffArray);
	
}
