package com.mb.mci.common.constraint;

/**
 * C-type (native) field types.
 */
public enum MCINativeMappingTypeEnum {
	SHORT, INT, LONG, MEDIUM, CHAR, FLOAT, DOUBLE
}
