/*
 * Unboxes an Integer, falling back to a given value when it is null.
 */
package com.mb.mci.common.util;

public class Default {
	
    public static int toInt(Integer obj, int defaultVal) {
        if(obj == null)
        	return defaultVal;
        return obj.intValue();
    }
}
