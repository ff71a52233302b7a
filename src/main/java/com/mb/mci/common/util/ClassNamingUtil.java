package com.mb.mci.common.util;

/**
 * Short class names for log lines.
 */
public class ClassNamingUtil {

	/**
	 * The simple class name of the object, or "null".
	 */
	public static String LastName(Object obj) {
		return obj == null ? "null" : obj.getClass().getSimpleName();
	}
}
