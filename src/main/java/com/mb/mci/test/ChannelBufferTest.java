/*
 * Holds an empty main method, so running it does nothing.
 */
package com.mb.mci.test;

import java.io.UnsupportedEncodingException;

public class ChannelBufferTest {
	public static void main(String[] args) throws UnsupportedEncodingException {
	}
}
