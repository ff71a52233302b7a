package com.mb.mci.common.jms.converter;

/**
 * The message types TypeTransduceConverter converts between.
 */
public enum ConvertType {
	ASCII, CTYPE, JSON
}
