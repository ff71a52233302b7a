package com.mb.mci.common.constraint;

/**
 * Fixed-length (MT) field types: A is text, N is a number.
 */
public enum MCIMTMappingTypeEnum {
	A, N
}
