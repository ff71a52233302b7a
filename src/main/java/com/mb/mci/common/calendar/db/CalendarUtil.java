package com.mb.mci.common.calendar.db;

public interface CalendarUtil {
	
	/**
	 * Without a file, days are inserted with no names.
	 */
	boolean insertYear(int year);
	
	boolean insertYear(int year, String filename);
	
	/**
	 * Dates are yyyyMMdd strings; rank is passed to the query unchanged.
	 */
	String nextBusinessDay(String dateValue, int rank);
	
	
	/*
	 * Value가 영업일인 경우 -> Value 리턴
	 * Value가 영업일이 아닌 경우 -> 다음영업일 리턴
	 */
	String useBusinessDay(String dateValue);
	
	/**
	 * Overloads without dateValue use the current date.
	 */
	String nextBusinessDay(int rank);
	
	String previousBusinessDay(String dateValue, int rank);
	
	String previousBusinessDay(int rank);
	
	/*
	 * Default Systems Time
	 */
	boolean isBusinessDay();
	
	boolean isBusinessDay(String dateValue);
}
