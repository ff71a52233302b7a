/*
 * String keys, each equal to its own name, for length-field-based frame settings: maximum frame
 * length, length-field offset, length and end offset, length adjustment, initial bytes to strip,
 * and a character-length flag.
 */
package com.mb.mci.common.constraint;

public class LengthFieldBasedConst {
	public static final String MAX_FRAME_LENGTH = "MAX_FRAME_LENGTH";
	public static final String LENGTH_FIELD_OFFSET = "LENGTH_FIELD_OFFSET";
	public static final String LENGTH_FIELD_LENGTH = "LENGTH_FIELD_LENGTH";
	public static final String LENGTH_FIELD_END_OFFSET = "LENGTH_FIELD_END_OFFSET";
	public static final String LENGTH_ADJUSTMENT = "LENGTH_ADJUSTMENT";
	public static final String INITIAL_BYTES_TO_STRIP = "INITIAL_BYTES_TO_STRIP";
	public static final String IS_CHARACTER_LENGTH = "IS_CHARACTER_LENGTH";
}
