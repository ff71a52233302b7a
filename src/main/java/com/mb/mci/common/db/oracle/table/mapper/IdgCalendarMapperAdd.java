package com.mb.mci.common.db.oracle.table.mapper;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

//날자 관련 함수 
//nextBusinessDay : 해당 일자에 다음 영업일자 구하는 함수 
//previousBusinessDay : 해당 일자에 이전 영업일자 구하는 함수 
public interface IdgCalendarMapperAdd {
	
	/**
	 * Returns the rank-th business day strictly after dateValue, so rank 1 is the next one. It
	 * returns null when fewer rows follow. The CHAR ordering works only if the date format sorts
	 * chronologically.
	 */
	@Select({"SELECT DATE_VALUE ", "FROM (" 
		+"\tSELECT DATE_VALUE , RANK() OVER (ORDER BY DATE_VALUE ASC) RANK FROM IDG_CALENDAR"
		+"\tWHERE DATE_VALUE > #{dateValue,jdbcType=CHAR} AND BUSINESS_DAY = 'Y' ) "
		,"WHERE RANK = #{rank}" })
	String nextBusinessDay(@Param("dateValue")String dateValue, @Param("rank")int rank);
	
	/**
	 * Same as above but in descending order: rank 1 is the nearest business day before dateValue.
	 */
	@Select({"SELECT DATE_VALUE ", "FROM (" 
		+"\tSELECT DATE_VALUE , RANK() OVER (ORDER BY DATE_VALUE DESC) RANK FROM IDG_CALENDAR"
		+"\tWHERE DATE_VALUE < #{dateValue,jdbcType=CHAR} AND BUSINESS_DAY = 'Y' ) "
		,"WHERE RANK = #{rank}" })
	String previousBusinessDay(@Param("dateValue")String dateValue, @Param("rank")int rank);
}
